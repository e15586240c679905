/*
 * JSON model of goods reviews grouped by tag: a code plus resData tags, each with its count and
 * reviews, where a review has the author's nickname and icon, a millisecond date, text and
 * comma-separated picture paths.
 */
package com.ixvador.client.bean;

import java.util.ArrayList;

/**
 * 商品评价：good-detail-evaluate-data.php、good-evaluate-data.php。
 * 每个 resData 是一个标签（all / picture / haoping / zhongping / chaping）及其评价。
 */
public class GoodEvaluate {
    private String code;
    private ArrayList<resData> data;

    public String getCode() {
        return code;
    }

    public ArrayList<resData> getData() {
        return data;
    }

    public static class resData {
        private String tagValue;
        /**
         * Boxed, so null when the tag has no count key.
         */
        private Integer count;
        private ArrayList<datas> datas;

        public String getTagValue() {
            return tagValue;
        }

        public Integer getCount() {
            return count;
        }

        public ArrayList<datas> getDatas() {
            return datas;
        }

        public static class datas {
            private String nickName;
            /** 毫秒 */
            private Long createDate;
            private String content;
            private String userIcon;
            /** 逗号分隔的图片路径，可为 "" */
            private String picture;

            public String getNickName() {
                return nickName;
            }

            public Long getCreateDate() {
                return createDate;
            }

            public String getContent() {
                return content;
            }

            public String getUserIcon() {
                return userIcon;
            }

            /**
             * Check for "" before splitting: "".split(",") returns one empty element, not zero,
             * while "a.png,b.png" gives two.
             */
            public String getPicture() {
                return picture;
            }
        }
    }
}
