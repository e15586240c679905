/*
 * Gson fills this flat object directly from the reply; each field is read from the JSON key with
 * exactly the same name, including aaccessKeySecret, so renaming a field stops it from being
 * filled.
 */
package com.ixvador.client.bean;

/**
 * 阿里云短信认证配置：oauth/aliyun/smsConfigInfo.php（平铺对象，无 code/data）。
 */
public class SmsConfig {
    private String accessKeyId;
    private String aaccessKeySecret;
    private String securityToken;
    private String regionId;
    private String appSignature;
    private String packageName;
    private String sceneCode;
    private String smsTemplateCode;
    /** 秒 */
    private Integer smsCodeValidTime;

    public String getAccessKeyId() {
        return accessKeyId;
    }

    public String getAaccessKeySecret() {
        return aaccessKeySecret;
    }

    public String getSecurityToken() {
        return securityToken;
    }

    public String getRegionId() {
        return regionId;
    }

    public String getAppSignature() {
        return appSignature;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getSceneCode() {
        return sceneCode;
    }

    public String getSmsTemplateCode() {
        return smsTemplateCode;
    }

    public Integer getSmsCodeValidTime() {
        return smsCodeValidTime;
    }
}
