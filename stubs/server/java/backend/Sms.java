package backend;

import java.security.SecureRandom;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The Aliyun "Dypnsapi" SMS-verification side of the stand-in, at https://dypnsapi.aliyuncs.com/
 * (POST, parameters in the query string or a form body; the request signature is not checked).
 * GetSmsAuthTokens issues a BizToken with STS credentials; SendSmsVerifyCode (called by the SMS
 * SDK stand-in with PhoneNumber and BizToken) makes a 6-digit code for that phone, prints it to
 * the server log (this is how the code "reaches the phone") and answers the SmsVerifyToken;
 * VerifySmsCode (PhoneNumber, SmsCode, SmsToken) answers Data true only for that code; the shop's
 * own endpoints ask verified() the same before they change an account.
 */
public class Sms {

    /** The long-term key: it stays here; the app gets short-lived STS credentials (Api.smsConfigInfo). */
    static final String ACCESS_KEY_ID = "StandInAccessKeyId";
    static final String ACCESS_KEY_SECRET = "StandInAccessKeySecret";

    private final SecureRandom random = new SecureRandom();
    /** BizToken → expiry (ms). */
    private final Map<String, Long> bizTokens = new ConcurrentHashMap<>();
    /** phone + "|" + SmsVerifyToken → the code and its expiry. */
    private final Map<String, String[]> codes = new ConcurrentHashMap<>();
    private final Map<String, String> lastCode = new ConcurrentHashMap<>();

    String lastCode(String phone) {
        return lastCode.get(phone);
    }

    /** Whether the code was issued to the phone under the SmsVerifyToken and is still valid. */
    boolean verified(String phone, String token, String code) {
        String[] issued = codes.get(phone + "|" + token);
        return issued != null && issued[0].equals(code) && Long.parseLong(issued[1]) >= System.currentTimeMillis();
    }

    Api.Reply handle(Http q) {
        String requestId = UUID.randomUUID().toString().toUpperCase();
        switch (q.get("Action")) {
            case "GetSmsAuthTokens": {
                long expire = q.longNum("Expire") > 0 ? q.longNum("Expire") : 3600;
                long expireTime = System.currentTimeMillis() + expire * 1000;
                String biz = UUID.randomUUID().toString().replace("-", "");
                bizTokens.put(biz, expireTime);
                return Api.Reply.json(Api.obj("RequestId", requestId, "Code", "OK", "Message", "OK",
                        "Data", Api.obj("BizToken", biz, "StsAccessKeyId", "STS." + biz.substring(0, 12),
                                "StsAccessKeySecret", UUID.randomUUID().toString().replace("-", ""),
                                "StsToken", UUID.randomUUID().toString().replace("-", ""),
                                "ExpireTime", expireTime, "ExpiredTime", expireTime)));
            }
            case "SendSmsVerifyCode": {
                String phone = q.get("PhoneNumber");
                Long until = bizTokens.get(q.get("BizToken"));
                if (until == null || until < System.currentTimeMillis()) {
                    return Api.Reply.json(Api.obj("RequestId", requestId, "Code", "isv.InvalidBizToken",
                            "Message", "BizToken is invalid or expired"));
                }
                if (!phone.matches("1\\d{10}")) {
                    return Api.Reply.json(Api.obj("RequestId", requestId, "Code", "isv.MOBILE_NUMBER_ILLEGAL",
                            "Message", "invalid phone number"));
                }
                String code = String.format("%06d", random.nextInt(1_000_000));
                String token = UUID.randomUUID().toString().replace("-", "");
                long validMs = 5 * 60_000L;
                codes.put(phone + "|" + token, new String[]{code, String.valueOf(System.currentTimeMillis() + validMs)});
                lastCode.put(phone, code);
                System.out.println("[backend sms] verification code for " + phone + ": " + code);
                return Api.Reply.json(Api.obj("RequestId", requestId, "Code", "OK", "Message", "OK",
                        "SmsVerifyToken", token));
            }
            case "VerifySmsCode": {
                boolean ok = verified(q.get("PhoneNumber"), q.get("SmsToken"), q.get("SmsCode"));
                return Api.Reply.json(Api.obj("RequestId", requestId, "Code", "OK", "Message", "OK", "Data", ok));
            }
            default:
                return Api.Reply.json(Api.obj("RequestId", requestId, "Code", "InvalidAction.NotFound",
                        "Message", "unknown Action " + q.get("Action")));
        }
    }
}
