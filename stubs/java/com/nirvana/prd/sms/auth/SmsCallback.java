/*
 * Stand-in for the Aliyun SMS auth SDK (com.nirvana.prd.sms.auth, a sign-in service not served
 * by any registry; plain stand-in): the outcome of SmsAuthHelper.sendVerifyCode, delivered on
 * the main thread.
 */
package com.nirvana.prd.sms.auth;

public interface SmsCallback {
    void onResult(Ret ret);
}
