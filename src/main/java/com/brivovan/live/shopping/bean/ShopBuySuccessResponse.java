/*
 * Holds a response object that extends HttpBaseResponse and carries one GoodsBean payload made of
 * String and int fields, read and written through plain getters and setters.
 */
package com.brivovan.live.shopping.bean;

import com.mt.http.bean.HttpBaseResponse;

import java.io.Serializable;

public class ShopBuySuccessResponse extends HttpBaseResponse implements Serializable {

    /**
     * Stays null until setData is called or the field is filled some other way; getData returns
     * that null unchanged, so callers must check it.
     */
    private GoodsBean data;

    public GoodsBean getData() {
        return data;
    }

    public void setData(GoodsBean data) {
        this.data = data;
    }

    /**
     * GoodsBean has only String and int fields, so it can be written with Java serialization on
     * its own. Unset ints read as 0 and unset Strings read as null.
     */
    public static class GoodsBean implements Serializable {

        private String bubble_text;
        private int category_id;
        /**
         * pay_action and category_id are plain ints with no range check. A missing value reads as
         * 0, which cannot be told apart from an explicit 0.
         */
        private int pay_action;
        private String preview;
        private String product_name;
        private String sku_name;
        private String title;
        private String user_avatar;
        private String user_nickname;

        public String getBubble_text() {
            return bubble_text;
        }

        public int getCategory_id() {
            return category_id;
        }

        public int getPay_action() {
            return pay_action;
        }

        public String getPreview() {
            return preview;
        }

        public String getProduct_name() {
            return product_name;
        }

        public String getSku_name() {
            return sku_name;
        }

        public String getTitle() {
            return title;
        }

        public String getUser_avatar() {
            return user_avatar;
        }

        public String getUser_nickname() {
            return user_nickname;
        }

        /**
         * Each setter here stores the argument exactly as given, with no trimming, null check or
         * range check.
         */
        public void setBubble_text(String bubble_text) {
            this.bubble_text = bubble_text;
        }

        public void setCategory_id(int category_id) {
            this.category_id = category_id;
        }

        public void setPay_action(int pay_action) {
            this.pay_action = pay_action;
        }

        public void setPreview(String preview) {
            this.preview = preview;
        }

        public void setProduct_name(String product_name) {
            this.product_name = product_name;
        }

        public void setSku_name(String sku_name) {
            this.sku_name = sku_name;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setUser_avatar(String user_avatar) {
            this.user_avatar = user_avatar;
        }

        public void setUser_nickname(String user_nickname) {
            this.user_nickname = user_nickname;
        }
    }
}
