/*
 * Gson model of one user record; every field is a boxed type, so a key missing from the reply
 * gives null rather than zero or an empty value.
 */
package com.ixvador.client.bean;

/**
 * 用户信息：checkLogin.php、userRegist.php、userInfo.php 返回的 data[0]。
 */
public class User {
    private Integer id;
    private String nickName;
    private Integer gender;
    private String userIcon;
    private Integer integral;

    public Integer getId() {
        return id;
    }

    public String getNickName() {
        return nickName;
    }

    public Integer getGender() {
        return gender;
    }

    public String getUserIcon() {
        return userIcon;
    }

    public Integer getIntegral() {
        return integral;
    }
}
