/*
 * The envelope that RegisterBean extends. Because data stays a raw string, a payload inside it
 * needs a second parse, as ConfigCallback's escaped test input shows.
 */
package in.dormeno.model.bean;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * The server's envelope: a code, 0 on success, and its data as a JSON string.
 */
public class Response {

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
