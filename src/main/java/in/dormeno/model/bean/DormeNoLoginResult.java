/*
 * A plain fastjson bean for the login answer. A missing ac_code leaves acCode null, and a missing
 * code leaves the int at its default of 0.
 */
package in.dormeno.model.bean;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * The answer to a mobile login: its ac_code is exchanged for a game token.
 */
public class DormeNoLoginResult {

    @JSONField(name = "code")
    private int code;

    @JSONField(name = "ac_code")
    private String acCode;

    public void setCode(int code){
        this.code = code;
    }

    public int getCode(){
        return code;
    }

    public void setAcCode(String acCode){
        this.acCode = acCode;
    }

    public String getAcCode(){
        return acCode;
    }
}
