package com.brivovan.live.keep.bean.pay;

/**
 * One item inside a gift package: its picture and a line of text.
 */
public class PayPkgDetail {
    private String pic;
    private String info;

    public String getPic() {
        return pic;
    }

    public String getInfo() {
        return info;
    }
}
