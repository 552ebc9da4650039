package in.dormeno.model.bean;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * The answer to a registration; on a refusal data holds the server's message.
 */
public class RegisterBean {

    @JSONField(name = "code")
    private int code;

    @JSONField(name = "data")
    private String data;

    public void setCode(int code){
        this.code = code;
    }

    public int getCode(){
        return code;
    }

    public void setData(String data){
        this.data = data;
    }

    public String getData(){
        return data;
    }
}
