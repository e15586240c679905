/*
 * JSON model of the address list response: a code plus resData entries, each a saved address with
 * name, phone, text and default flag, where even the id and the flag are strings.
 */
package com.ixvador.client.bean;

import java.util.ArrayList;

/**
 * 收货地址：address-manage.php（AddressManageActivity、AddressChangeActivity 及其适配器）。
 */
public class Address {
    private String code;
    private ArrayList<resData> data;

    public String getCode() {
        return code;
    }

    public ArrayList<resData> getData() {
        return data;
    }

    /**
     * One saved address; it has getters only, so its values come solely from parsing.
     */
    public static class resData {
        /** 地址 id，编辑/删除时作为 userAddressId 提交 */
        private String id;
        /**
         * Recipient name, phone and full address text are kept as separate strings.
         */
        private String addressName;
        private String addressPhone;
        private String addressText;
        /** "1" 默认地址，"0" 否 */
        private String addressIsDefault;

        public String getId() {
            return id;
        }

        public String getAddressName() {
            return addressName;
        }

        public String getAddressPhone() {
            return addressPhone;
        }

        public String getAddressText() {
            return addressText;
        }

        public String getAddressIsDefault() {
            return addressIsDefault;
        }
    }
}
