package com.brivovan.live.rpc;

/**
 * One tab of a pager: its title.
 */
public class LiveTabItem {
    private String title;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
