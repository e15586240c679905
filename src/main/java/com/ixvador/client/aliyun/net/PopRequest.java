/*
 * Builds the signed query string for an HMAC-SHA1 signed POST to the service at baseUrl.
 * Subclasses add fields annotated with SerializedName. buildSign gathers every annotated, non-null
 * field up the class chain by reflection and sorts them by parameter name. It then encodes them,
 * signs the canonical string with accessKeySecret plus "&", and appends the signature. The nonce
 * and timestamp are fixed when the object is created, so signing the same object twice reuses
 * them.
 */
package com.ixvador.client.aliyun.net;

import android.util.Base64;

import com.google.gson.annotations.SerializedName;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.net.URLEncoder;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.TreeMap;
import java.util.UUID;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Pop请求封装类
 */
public abstract class PopRequest {

    @SerializedName("SignatureMethod")
    private String signatureMethod = "HMAC-SHA1";
    /**
     * A fresh random UUID for each instance.
     */
    @SerializedName("SignatureNonce")
    private String signatureNonce = UUID.randomUUID().toString();
    /**
     * 签名密钥（只用于计算签名，不作为参数发送）
     */
    private String accessKeySecret;
    /**
     * 访问键
     */
    @SerializedName("AccessKeyId")
    private String accessKeyId = null;
    @SerializedName("SignatureVersion")
    private String signatureVersion = "1.0";
    /**
     * 请求时间
     */
    @SerializedName("Timestamp")
    private String timeStamp = POP_REQUEST_DATE_FORMAT.format(new Date());
    /**
     * Asks for JSON replies, which HttpRequestUtils parses with Gson.
     */
    @SerializedName("Format")
    private String format = "JSON";
    /**
     * 业务的地域ID，默认值"cn-hangzhou"
     */
    @SerializedName("RegionId")
    private String regionId = "cn-hangzhou";
    /**
     * StsToken
     */
    @SerializedName("SecurityToken")
    private String stsToken;
    /**
     * 版本号，默认值"2017-05-25"
     */
    @SerializedName("Version")
    private String version = "2017-05-25";
    /**
     * 签名
     */
    @SerializedName("Signature")
    private String sign = null;


    /**
     * Protected so that subclasses can set the operation name. While it is null it is left out of
     * the signed parameters.
     */
    @SerializedName("Action")
    protected String action = null;

    /**
     * Has no SerializedName, so buildSign never includes it among the signed parameters.
     */
    private String baseUrl = "https://dypnsapi.aliyuncs.com/?";


    /**
     * The GMT zone makes the literal Z in the pattern correct whatever the device's own time zone
     * is.
     */
    public static final SimpleDateFormat POP_REQUEST_DATE_FORMAT;

    static {
        POP_REQUEST_DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
        POP_REQUEST_DATE_FORMAT.setTimeZone(TimeZone.getTimeZone("GMT"));
    }

    /**
     * 生成签名
     *
     * @return 生成签名成功后url
     */
    String buildSign() {
        // Includes the fields of this class and of each superclass up to PopRequest.
        List<Field> fields = getAllDeclaredFields(this.getClass());
        StringBuilder queryUrl = new StringBuilder();
        StringBuilder sortedQueryStringTmp = new StringBuilder();
        TreeMap<String, Object> paramsMap = new TreeMap<String, Object>();
        for (Field field : fields) {
            SerializedName parameter = field.getAnnotation(SerializedName.class);
            if (parameter != null) {
                String key = parameter.value();
                // Signature is skipped because it is the value being computed. Without the skip, a
                // value left by an earlier call would be signed too.
                if (key == "Signature") {
                    continue;
                }
                // Required because the parameter fields are private.
                field.setAccessible(true);
                try {
                    Object value = field.get(this);
                    // Null fields are omitted, so optional parameters that were never set, such as
                    // SecurityToken, are not sent.
                    if (value != null) {
                        paramsMap.put(key, value);
                    }
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        }

        // TreeMap iterates in key order, which gives the sorted query string; for example,
        // AccessKeyId comes before Action. Each key and value is encoded, and each pair is
        // prefixed with "&".
        for (Map.Entry<String, Object> entry : paramsMap.entrySet()) {
            sortedQueryStringTmp.append("&")
                    .append(specialUrlEncode((entry.getKey())))
                    .append("=")
                    .append(specialUrlEncode(
                            entry.getValue() == null ? "" : entry.getValue().toString()));
        }

        // substring(1) drops the leading "&". The whole query is then encoded again, so inside the
        // string to sign "=" becomes %3D and "&" becomes %26.
        final String stringToSign = "POST" + "&" + specialUrlEncode("/") + "&"
                + specialUrlEncode(sortedQueryStringTmp.toString().substring(1));
        // The key is the secret followed by "&". The Base64 result is URL-encoded because it can
        // contain +, / and =.
        sign = specialUrlEncode(sign(stringToSign, accessKeySecret + "&"));
        // The returned string starts with "&" and ends with the Signature pair.
        queryUrl.append(sortedQueryStringTmp).append("&Signature=").append(sign);
        return queryUrl.toString();
    }

    /**
     * Adds the fields declared by clz, then recurses into its superclass. Recursion stops after
     * PopRequest or at Object, so classes above PopRequest are never read.
     */
    private List<Field> getAllDeclaredFields(Class clz) {
        List<Field> fields = new ArrayList<Field>();// 保存属性对象
        fields.addAll(Arrays.asList(clz.getDeclaredFields()));// 添加自身声明属性
        // 递归得到所有父类中声明属性
        if (!clz.getName().equals(PopRequest.class.getName())) {
            Class superClz = clz.getSuperclass();// 递归父类
            if (superClz != null && !superClz.getName().equals(Object.class.getName())) {
                fields.addAll(getAllDeclaredFields(superClz));
            }
        }
        return fields;
    }

    /**
     * 按照 RFC 3986
     * %xy的编码所有字符，+替换成%20，*替换成%2A，%7E替换成~。
     *
     * @param input 待转换字符串
     * @return RFC 3986字符串
     */
    public static String specialUrlEncode(final String input) {
        // URLEncoder produces form encoding, and the replacements turn it into RFC 3986 form. For
        // example, "a b*~" becomes a%20b%2A~. A literal + in the input is already %2B at this
        // point, so the first replacement does not touch it.
        try {
            return URLEncoder.encode(input, "UTF-8")
                    .replace("+", "%20")
                    .replace("*", "%2A")
                    .replace("%7E", "~");
        } catch (Exception ex) {
            // Any exception, including one from a null input, yields an empty string.
            return "";
        }
    }

    /**
     * 获得签名
     * 以HmacSHA1生成
     *
     * @param stringToSign   待加密字符
     * @param accessKeySecet 密钥
     * @return 加密后字符串
     */
    private String sign(String stringToSign, String accessKeySecet) {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(accessKeySecet.getBytes("utf-8"), "HmacSHA1"));
            byte[] signData = mac.doFinal(stringToSign.getBytes("utf-8"));
            return Base64.encodeToString(signData, Base64.NO_WRAP);
        } catch (NoSuchAlgorithmException ex) {
            throw new IllegalArgumentException(ex.toString());
        } catch (InvalidKeyException ex) {
            throw new IllegalArgumentException(ex.toString());
        } catch (UnsupportedEncodingException ex) {
            // An encoding error falls through to the null return below.
            ex.printStackTrace();
        }
        return null;
    }

    public void setAccessKeyId(String accessKeyId) {
        this.accessKeyId = accessKeyId;
    }

    public void setStsToken(String stsToken) {
        this.stsToken = stsToken;
    }

    public void setAccessKeySecret(String accessKeySecret) {
        this.accessKeySecret = accessKeySecret;
    }

    public void setRegionId(String regionId) {
        this.regionId = regionId;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setBaseUrl(String url) {
        this.baseUrl = url;
    }

    public String getBaseUrl() {
        return baseUrl;
    }
}
