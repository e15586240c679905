/*
 * Stand-in for the Aliyun SMS auth SDK (com.nirvana.prd.sms.auth, a sign-in service not served
 * by any registry; plain stand-in): SmsAuthHelper asks it, off the main thread, for fresh
 * tokens when it has none that are still valid. Null means none could be had.
 */
package com.nirvana.prd.sms.auth;

public interface TokenUpdater {
    Tokens updateToken();
}
