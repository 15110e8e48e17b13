/*
 * Holds a list response: an HttpBaseResponse subclass whose data is a DataBean wrapping a list of
 * ShopInfo entries. Each ShopInfo nests a list of SkuBean entries, one PriceDesBean, one
 * UserInfoBean and one BuyEntityBean. Every class here is a plain holder: nothing is computed,
 * validated or copied, so each getter returns exactly the value or reference last set. Reading
 * goes through getData, then getList, then the nested getters of each item, and any step can
 * return null when that part was never set.
 */
package com.brivovan.live.shopping.bean;

import com.mt.http.bean.HttpBaseResponse;
import com.brivovan.live.keep.bean.RoomHonor;

import java.io.Serializable;
import java.util.List;

public class ShopListResponse extends HttpBaseResponse implements Serializable {

    /**
     * Null until set, so getData().getList() throws a NullPointerException unless the caller
     * checks data first.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * Held by reference and null rather than empty when never set. A caller that loops over
         * getList must handle both null and an empty list.
         */
        private List<ShopInfo> list;

        /**
         * Returns the stored List itself, not a copy. Adding or removing items through the result
         * changes this bean.
         */
        public List<ShopInfo> getList() {
            return list;
        }

        /**
         * Keeps the caller's list reference, so later changes to that list also show through
         * getList.
         */
        public void setList(List<ShopInfo> list) {
            this.list = list;
        }

        /**
         * ShopInfo combines flat scalar fields with four nested holder types. The nested types are
         * static, so each one can be created without a ShopInfo instance.
         */
        public static class ShopInfo {
            private String bubble_text;
            private BuyEntityBean buy_entity;
            /**
             * buy_status is a list of Strings, kept apart from the int status inside
             * BuyEntityBean. The two are stored independently, and nothing here keeps them in
             * step.
             */
            private List<String> buy_status;
            private int category_id;
            /**
             * currency appears at three levels: on ShopInfo, on each SkuBean and on PriceDesBean.
             * Each one is an independent int, and nothing links them.
             */
            private int currency;
            private String des;
            /**
             * id is an int, while uid in UserInfoBean is a String, so comparing the two needs a
             * conversion by the caller.
             */
            private int id;
            private String name;
            private String preview;
            /**
             * price_info is a single PriceDesBean while sku is a list. One item therefore has one
             * PriceDesBean but can hold several SkuBean entries, each with its own price_des and
             * ori_price_des strings.
             */
            private PriceDesBean price_info;
            /**
             * show_tag, tag_id and type_id are plain ints with no range check, and each reads as 0
             * when never set.
             */
            private int show_tag;
            private List<SkuBean> sku;
            private int tag_id;
            private int type_id;
            private UserInfoBean user_info;

            public String getBubble_text() {
                return bubble_text;
            }

            public BuyEntityBean getBuy_entity() {
                return buy_entity;
            }

            public List<String> getBuy_status() {
                return buy_status;
            }

            public int getCategory_id() {
                return category_id;
            }

            public int getCurrency() {
                return currency;
            }

            public String getDes() {
                return des;
            }

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getPreview() {
                return preview;
            }

            public PriceDesBean getPrice_info() {
                return price_info;
            }

            public int getShow_tag() {
                return show_tag;
            }

            /**
             * Returns the stored list itself. It is null when never set, which is not the same as
             * an empty list.
             */
            public List<SkuBean> getSku() {
                return sku;
            }

            public int getTag_id() {
                return tag_id;
            }

            public int getType_id() {
                return type_id;
            }

            public UserInfoBean getUser_info() {
                return user_info;
            }

            /**
             * Every setter in ShopInfo and its nested classes assigns the argument directly. Null,
             * empty or out-of-range values are stored as given.
             */
            public void setBubble_text(String bubble_text) {
                this.bubble_text = bubble_text;
            }

            public void setBuy_entity(BuyEntityBean buy_entity) {
                this.buy_entity = buy_entity;
            }

            public void setBuy_status(List<String> buy_status) {
                this.buy_status = buy_status;
            }

            public void setCategory_id(int category_id) {
                this.category_id = category_id;
            }

            public void setCurrency(int currency) {
                this.currency = currency;
            }

            public void setDes(String des) {
                this.des = des;
            }

            public void setId(int id) {
                this.id = id;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setPreview(String preview) {
                this.preview = preview;
            }

            public void setPrice_info(PriceDesBean price_info) {
                this.price_info = price_info;
            }

            public void setShow_tag(int show_tag) {
                this.show_tag = show_tag;
            }

            public void setSku(List<SkuBean> sku) {
                this.sku = sku;
            }

            public void setTag_id(int tag_id) {
                this.tag_id = tag_id;
            }

            public void setType_id(int type_id) {
                this.type_id = type_id;
            }

            public void setUser_info(UserInfoBean user_info) {
                this.user_info = user_info;
            }

            /**
             * SkuBean keeps price_des, ori_price_des and discount only as Strings, so any
             * arithmetic on them needs parsing by the caller.
             */
            public static class SkuBean {
                private String coin_url;
                private int currency;
                private String discount;
                private int group_id;
                private int id;
                private String name;
                private String ori_price_des;
                private String price_des;
                /**
                 * select is an int rather than a boolean, so any value, not just 0 or 1, is kept
                 * as given.
                 */
                private int select;
                private String title;

                public String getCoin_url() {
                    return coin_url;
                }

                public int getCurrency() {
                    return currency;
                }

                public String getDiscount() {
                    return discount;
                }

                public int getGroup_id() {
                    return group_id;
                }

                public int getId() {
                    return id;
                }

                public String getName() {
                    return name;
                }

                public String getOri_price_des() {
                    return ori_price_des;
                }

                public String getPrice_des() {
                    return price_des;
                }

                public int getSelect() {
                    return select;
                }

                public String getTitle() {
                    return title;
                }

                public void setCoin_url(String coin_url) {
                    this.coin_url = coin_url;
                }

                public void setCurrency(int currency) {
                    this.currency = currency;
                }

                public void setDiscount(String discount) {
                    this.discount = discount;
                }

                public void setGroup_id(int group_id) {
                    this.group_id = group_id;
                }

                public void setId(int id) {
                    this.id = id;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public void setOri_price_des(String ori_price_des) {
                    this.ori_price_des = ori_price_des;
                }

                public void setPrice_des(String price_des) {
                    this.price_des = price_des;
                }

                public void setSelect(int select) {
                    this.select = select;
                }

                public void setTitle(String title) {
                    this.title = title;
                }
            }

            /**
             * PriceDesBean holds int fields (price, ori_price) alongside String fields with
             * matching names (price_des, ori_price_des). Each form is set on its own, and neither
             * is derived from the other here.
             */
            public static class PriceDesBean {

                private int currency;
                /**
                 * date and format_date are both plain Strings; this class does no date parsing or
                 * formatting.
                 */
                private String date;
                private String des;
                private String format_date;
                /**
                 * limit_discount is the only double among these classes. Being binary floating
                 * point, a decimal such as 0.1 may not be held exactly, so equality checks on it
                 * can fail.
                 */
                private double limit_discount;
                private int ori_price;
                private String ori_price_des;
                private int price;
                private String price_des;

                public int getCurrency() {
                    return currency;
                }

                public String getDate() {
                    return date;
                }

                public String getDes() {
                    return des;
                }

                public String getFormat_date() {
                    return format_date;
                }

                public double getLimit_discount() {
                    return limit_discount;
                }

                public int getOri_price() {
                    return ori_price;
                }

                public String getOri_price_des() {
                    return ori_price_des;
                }

                public int getPrice() {
                    return price;
                }

                public String getPrice_des() {
                    return price_des;
                }

                public void setCurrency(int currency) {
                    this.currency = currency;
                }

                public void setDate(String date) {
                    this.date = date;
                }

                public void setDes(String des) {
                    this.des = des;
                }

                public void setFormat_date(String format_date) {
                    this.format_date = format_date;
                }

                public void setLimit_discount(double limit_discount) {
                    this.limit_discount = limit_discount;
                }

                public void setOri_price(int ori_price) {
                    this.ori_price = ori_price;
                }

                public void setOri_price_des(String ori_price_des) {
                    this.ori_price_des = ori_price_des;
                }

                public void setPrice(int price) {
                    this.price = price;
                }

                public void setPrice_des(String price_des) {
                    this.price_des = price_des;
                }
            }

            /**
             * UserInfoBean stores nickname, sex, uid and both location fields as Strings, so
             * nothing restricts their values to a fixed set.
             */
            public static class UserInfoBean {

                private String appface;
                private String default_location;
                /**
                 * honor uses RoomHonor from another package instead of a nested type, so its
                 * contents are defined outside this file.
                 */
                private RoomHonor honor;
                private String location;
                private String nickname;
                private String sex;
                private String uid;

                public String getAppface() {
                    return appface;
                }

                public String getDefault_location() {
                    return default_location;
                }

                public RoomHonor getHonor() {
                    return honor;
                }

                public String getLocation() {
                    return location;
                }

                public String getNickname() {
                    return nickname;
                }

                public String getSex() {
                    return sex;
                }

                public String getUid() {
                    return uid;
                }

                public void setAppface(String appface) {
                    this.appface = appface;
                }

                public void setDefault_location(String default_location) {
                    this.default_location = default_location;
                }

                /**
                 * Stores the given RoomHonor reference, not a copy; changes to that object show
                 * through getHonor.
                 */
                public void setHonor(RoomHonor honor) {
                    this.honor = honor;
                }

                public void setLocation(String location) {
                    this.location = location;
                }

                public void setNickname(String nickname) {
                    this.nickname = nickname;
                }

                public void setSex(String sex) {
                    this.sex = sex;
                }

                public void setUid(String uid) {
                    this.uid = uid;
                }
            }

            /**
             * BuyEntityBean stores status as an int and uri_type and uri_param as Strings. It only
             * holds them and never builds or opens anything from them.
             */
            public static class BuyEntityBean {
                private String icon;
                private String identification;
                /**
                 * status defaults to 0 when never set, the same as an explicit 0.
                 */
                private int status;
                private String tips;
                private String title;
                private String uri_param;
                private String uri_type;

                public String getIcon() {
                    return icon;
                }

                public String getIdentification() {
                    return identification;
                }

                public int getStatus() {
                    return status;
                }

                public String getTips() {
                    return tips;
                }

                public String getTitle() {
                    return title;
                }

                public String getUri_param() {
                    return uri_param;
                }

                public String getUri_type() {
                    return uri_type;
                }

                public void setIcon(String icon) {
                    this.icon = icon;
                }

                public void setIdentification(String identification) {
                    this.identification = identification;
                }

                public void setStatus(int status) {
                    this.status = status;
                }

                public void setTips(String tips) {
                    this.tips = tips;
                }

                public void setTitle(String title) {
                    this.title = title;
                }

                public void setUri_param(String uri_param) {
                    this.uri_param = uri_param;
                }

                public void setUri_type(String uri_type) {
                    this.uri_type = uri_type;
                }
            }
        }
    }
}
