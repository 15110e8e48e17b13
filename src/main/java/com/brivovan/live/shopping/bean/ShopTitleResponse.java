/*
 * Bean for the shop tab list reply: data.list holds entries of an int id, a title and an icon
 * string. There are getters only, and data and list stay null until something fills them, so
 * callers must handle null.
 */
package com.brivovan.live.shopping.bean;

import com.mt.http.bean.HttpBaseResponse;

import java.util.List;

/**
 * Shop tab list reply: data.list of {id, title, icon}.
 */
public class ShopTitleResponse extends HttpBaseResponse {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {
            private int id;
            private String title;
            private String icon;

            public int getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }

            public String getIcon() {
                return icon;
            }
        }
    }
}
