/*
 * A fastjson bean for the game token answer, mapping "code" and "token". RulesTest shows that code
 * 0 with a token is delivered and that code 1 becomes an error.
 */
package in.dormeno.model.bean;

import com.alibaba.fastjson.annotation.JSONField;

public class GameToken {

    @JSONField(name = "code")
    private int code;

    @JSONField(name = "token")
    private String token;

    public void setCode(int code){
        this.code = code;
    }

    public int getCode(){
        return code;
    }

    public void setToken(String token){
        this.token = token;
    }

    public String getToken(){
        return token;
    }
}
