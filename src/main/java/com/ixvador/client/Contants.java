/*
 * Holds app-wide constants, such as request codes, preference and intent keys, and the server and
 * socket base addresses. The nested API class adds mutable static fields shared across the whole
 * process, holding values like the current goods, cart, order, address and screen metrics. These
 * statics start at the values shown and last only as long as the process.
 */
package com.ixvador.client;

/**
 * 存储常量的类
 */
public class Contants {
    public static final int REQUEST_CODE = 0;
    public static final String COMPAINGAIN_ID = "compaigin_id";
    public static final String WARE = "ware";
    public static final int REQUEST_CODE_PAYMENT = 1;
    public static final String DES_KEY = "YOUR_DES_KEY";

    public static final String USER_JSON = "user_json";
    public static final String TOKEN = "token";



    public static class API {

        /**
         * Prefix for every endpoint path used by the activities, for example "/api/category.php".
         */
        public static final String BASE_URL = "https://www.shop.example";
        /**
         * Socket connection address, on its own port.
         */
        public static final String SOCKET_IO_URL = "https://www.shop.example:333";
        public static final String WEBCHAT_PAY_APP_ID = "YOUR_WECHAT_APP_ID";

        /**
         * These Integer fields start as null, so unboxing one before it is assigned throws a
         * NullPointerException.
         */
        public static Integer SCREEN_WIDTH;
        public static Integer STATUSBAR_HEIGHT;
        public static Integer DENSITY;
        public static Integer WINDOWS_WIDTH;
        public static Integer USER_ID;

        public static Integer SMSCODEVALIDTIME=0;

        /**
         * These strings start empty rather than null, unlike CURRENT_GOOD_DETAIL_PRICE, TITLE and
         * XBANNER_URI_DATA.
         */
        public static String REGIONID="";
        public static String ACCESSKEYID="";
        public static String ACCESSKEYSECRET="";
        public static String STSTOKEN="";
        public static String APPSIGNATURE="";
        public static String PACKAGENAME="";
        public static String SMSTEMPLATECODE="";
        public static String REGSMSTOKEN="";
        public static String SCENECODE="";

        public static String CURRENT_GOOD_DETAIL_ID="";
        public static String CURRENT_GOOD_DETAIL_PRICE;


        public static String CURRENT_CART_ID_ARR="";

        public static String CURRENT_ORDER_NUMBER_ID="";
        public static String CURRENT_ADDRESS_ID="";
        public static String CURRENT_ADDRESS_USERNAME="";
        public static String CURRENT_ADDRESS_USERPHONE="";
        public static String CURRENT_ADDRESS="";

        /**
         * Starts true until some code assigns a different value.
         */
        public static boolean CURRENT_ADDRESS_ISNULL =true;
        public static String CURRENT_GOOD_DETAIL_TITLE;
        public static String CURRENT_GOOD_DETAIL_XBANNER_URI_DATA;

        public static String CURRENT_ALIPAY_CALLBACK_ORDERINFO="";

        public static String TUNSHU_GOODS_INFO="";

        public static boolean CURRENT_USER_SETTING_TUIJIAN_ISDEFAULT=true;

        /**
         * SHOPPING_CART_DATA is null until assigned, and SHOPPING_CART_STORESIZE starts at 0.
         */
        public static String SHOPPING_CART_DATA;
        public static int SHOPPING_CART_STORESIZE;
    }

}
