package com.brivovan.live.keep.bean.http.pay;

import com.brivovan.live.keep.bean.pay.Pay;
import com.mt.http.bean.HttpBaseResponse;

import java.util.List;

/**
 * Answer of the pay list: the coin items for the app's channel, the pay config, the banners of
 * the wallet screen and the first-recharge promotion.
 */
public class PayListResponse extends HttpBaseResponse {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<Pay> list;
        private PayConfig pay_config;
        private BannerDialog dialog;
        private List<BannerBean> banner;

        public List<Pay> getList() {
            return list;
        }

        public PayConfig getPay_config() {
            return pay_config;
        }

        public BannerDialog getDialog() {
            return dialog;
        }

        public List<BannerBean> getBanner() {
            return banner;
        }

        public static class BannerBean {
            private String img;
            private String url;

            public String getImg() {
                return img;
            }

            public String getUrl() {
                return url;
            }
        }
    }

    /** The first-recharge promotion: its image and the milliseconds left. */
    public static class BannerDialog {
        private String img;
        private long regtime;

        public String getImg() {
            return img;
        }

        public long getRegtime() {
            return regtime;
        }
    }
}
