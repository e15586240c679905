/*
 * Stand-in for the Aliyun SMS auth SDK (com.nirvana.prd.sms.auth, a sign-in service not served
 * by any registry; plain stand-in): result of sending a code. Code "600000" means sent, and
 * getSmsVerifyToken() is then the token that VerifySmsCode wants with the typed code; any other
 * code is a failure described by getMsg(): see SmsAuthHelper.
 */
package com.nirvana.prd.sms.auth;

public class Ret {

    private final String code;
    private final String msg;
    private final String smsVerifyToken;

    public Ret(String code, String msg, String smsVerifyToken) {
        this.code = code;
        this.msg = msg;
        this.smsVerifyToken = smsVerifyToken;
    }

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getSmsVerifyToken() {
        return smsVerifyToken;
    }

    @Override
    public String toString() {
        return "Ret{code='" + code + "', msg='" + msg + "', smsVerifyToken='" + smsVerifyToken + "'}";
    }
}
