/*
 * Gson model of the my-orders reply, nested three deep: the envelope holds one resData per shop
 * order, and each of those holds its goods lines as datas. Prices and counts arrive as Strings
 * except discountPrice, so any arithmetic must parse them first. Gson fills each field from the
 * JSON key of the same name, so renaming a field leaves it null.
 */
package com.ixvador.client.bean;

import java.util.ArrayList;

/**
 * 我的订单：myorder.php（orderTag = daifahuo / peisongzhong / daipingjia ...），
 * 每个 resData 是一个店铺的订单，datas 是其中的商品；datas 也是评价页 orderIdArr 的元素。
 */
public class OrderList {
    private String code;
    private ArrayList<resData> data;

    public String getCode() {
        return code;
    }

    public ArrayList<resData> getData() {
        return data;
    }

    public static class resData {
        /**
         * id is a String while shopId is an Integer, so comparing or passing them between each
         * other needs a conversion.
         */
        private String id;
        private Integer shopId;
        private String shopName;
        private String shopIcon;
        private String orderStatus;
        private String totalNums;
        private String totalPrice;
        /**
         * The only numeric price field; a missing or null key leaves it null, so unboxing it
         * directly would throw.
         */
        private Double discountPrice;
        private String realPrice;
        private String beizhu;
        /**
         * The field and the nested class share the name datas: the field is the list of goods
         * lines in this shop order, the class is one such line.
         */
        private ArrayList<datas> datas;

        public String getId() {
            return id;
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

        public String getOrderStatus() {
            return orderStatus;
        }

        public String getTotalNums() {
            return totalNums;
        }

        public String getTotalPrice() {
            return totalPrice;
        }

        public Double getDiscountPrice() {
            return discountPrice;
        }

        public String getRealPrice() {
            return realPrice;
        }

        public String getBeizhu() {
            return beizhu;
        }

        public ArrayList<datas> getDatas() {
            return datas;
        }

        /**
         * One goods line; it carries its own shopId, so a line can be passed on without its parent
         * resData.
         */
        public static class datas {
            private Integer goodId;
            private Integer shopId;
            private Integer orderGoodId;
            private String orderNumber;
            private String goodTitle;
            private String sskuName;
            private String skuPrice;
            private Integer saleNums;
            private String skuPicture;
            /**
             * skuStatus is the one field this line has that OrderPingjiaList.resData lacks.
             */
            private String skuStatus;

            public Integer getGoodId() {
                return goodId;
            }

            public Integer getShopId() {
                return shopId;
            }

            public Integer getOrderGoodId() {
                return orderGoodId;
            }

            public String getOrderNumber() {
                return orderNumber;
            }

            public String getGoodTitle() {
                return goodTitle;
            }

            public String getSskuName() {
                return sskuName;
            }

            public String getSkuPrice() {
                return skuPrice;
            }

            public Integer getSaleNums() {
                return saleNums;
            }

            public String getSkuPicture() {
                return skuPicture;
            }

            public String getSkuStatus() {
                return skuStatus;
            }
        }
    }
}
