/*
 * A fastjson bean that keeps only the answer's code; fastjson skips any other fields in the body.
 */
package in.dormeno.model.bean;

import com.alibaba.fastjson.annotation.JSONField;

public class RequestResult {

    @JSONField(name = "code")
    private int code;

    public void setCode(int code){
        this.code = code;
    }

    public int getCode(){
        return code;
    }
}
