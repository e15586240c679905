/*
 * JSON model of the conversation list: a code plus resData entries, one per shop conversation,
 * with the shop's name and icon and a preview of the last message with its time, read flag and
 * type.
 */
package com.ixvador.client.bean;

import java.util.ArrayList;

/**
 * 会话列表：appchat-list.php。
 */
public class AppChatMessageList {
    private String code;
    private ArrayList<resData> data;

    public String getCode() {
        return code;
    }

    public ArrayList<resData> getData() {
        return data;
    }

    public static class resData {
        /** userId 与 shopId 拼成的字符串 */
        private String messageId;
        /**
         * Boxed, so null when absent, unlike the String messageId.
         */
        private Integer shopId;
        private String shopName;
        private String shopIcon;
        /** 毫秒 */
        private Long lastCreateDate;
        /** 0 未读 */
        private Integer userIsRead;
        /** 0 文字，其他为图片 */
        private Integer messageType;
        private String lastMessage;

        public String getMessageId() {
            return messageId;
        }

        public Integer getShopId() {
            return shopId;
        }

        public String getShopName() {
            return shopName;
        }

        public String getShopIcon() {
            return shopIcon;
        }

        /**
         * Boxed milliseconds; check for null before passing it to new Date(long).
         */
        public Long getLastCreateDate() {
            return lastCreateDate;
        }

        /**
         * A missing field gives null, which differs from 0 (unread).
         */
        public Integer getUserIsRead() {
            return userIsRead;
        }

        public Integer getMessageType() {
            return messageType;
        }

        public String getLastMessage() {
            return lastMessage;
        }
    }
}
