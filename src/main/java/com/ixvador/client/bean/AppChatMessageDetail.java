/*
 * JSON model of one conversation's messages: a code plus resData entries. Each message carries
 * both the user's and the shop's names and icons, a sender side and a message type.
 */
package com.ixvador.client.bean;

import java.util.ArrayList;

/**
 * 会话消息：appchat-message.php。
 */
public class AppChatMessageDetail {
    private String code;
    private ArrayList<resData> data;

    public String getCode() {
        return code;
    }

    public ArrayList<resData> getData() {
        return data;
    }

    /**
     * Both parties' display fields are present in every message, so a view can use orderBy to pick
     * the name and icon of the side that sent it.
     */
    public static class resData {
        /**
         * The numeric fields are boxed Integers and stay null when absent; comparing one with ==
         * to an int unboxes it and throws on null.
         */
        private Integer id;
        /** 0 我发的，1 店铺发的 */
        private Integer orderBy;
        private Integer userId;
        private String nickName;
        private String userIcon;
        private String shopName;
        private String shopIcon;
        /** 0 文字，1、11 图片 */
        private Integer messageType;
        /**
         * Message content; its reading depends on messageType as documented above.
         */
        private String message;

        public Integer getId() {
            return id;
        }

        public Integer getOrderBy() {
            return orderBy;
        }

        public Integer getUserId() {
            return userId;
        }

        public String getNickName() {
            return nickName;
        }

        public String getUserIcon() {
            return userIcon;
        }

        public String getShopName() {
            return shopName;
        }

        public String getShopIcon() {
            return shopIcon;
        }

        public Integer getMessageType() {
            return messageType;
        }

        public String getMessage() {
            return message;
        }
    }
}
