/*
 * JSON model for news, used for both the list and the detail responses: a code plus resData items
 * with id, title, a millisecond date and content; any field a response leaves out stays null.
 */
package com.ixvador.client.bean;

import java.util.ArrayList;

/**
 * 资讯：news-list.php、news-detail.php。
 */
public class DataNews {
    private String code;
    private ArrayList<resData> data;

    public String getCode() {
        return code;
    }

    public ArrayList<resData> getData() {
        return data;
    }

    public static class resData {
        private Integer id;
        private String title;
        /** 毫秒 */
        private Long date;
        private String content;

        public Integer getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public Long getDate() {
            return date;
        }

        public String getContent() {
            return content;
        }
    }
}
