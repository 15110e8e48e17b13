package com.brivovan.live.keep.bean.pay;

import java.util.List;

/**
 * A gift package for sale: a title on a coloured header and the items it holds.
 */
public class PayPkg extends PayBase {
    private String title;
    private String bgcolor;
    private List<PayPkgDetail> detail;

    public String getTitle() {
        return title;
    }

    public String getBgcolor() {
        return bgcolor;
    }

    public List<PayPkgDetail> getDetail() {
        return detail;
    }
}
