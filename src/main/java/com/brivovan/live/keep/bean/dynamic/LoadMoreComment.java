package com.brivovan.live.keep.bean.dynamic;

import java.io.Serializable;

/**
 * The "show N replies / more / collapse" row under a top comment: the next reply page to fetch,
 * how many replies are shown of allNum, whether the row offers to expand (isShow), and which
 * text it shows (data 1 the count, 2 "more").
 */
public class LoadMoreComment implements Serializable {

    private int nowPage;
    private int comment_id;
    private int allNum;
    private int showNum;
    private int data;
    private boolean isShow;

    public LoadMoreComment(int nowPage, int comment_id, int allNum, int showNum, int data) {
        this.nowPage = nowPage;
        this.comment_id = comment_id;
        this.allNum = allNum;
        this.showNum = showNum;
        this.data = data;
    }

    public int getNowPage() {
        return nowPage;
    }

    public void setNowPage(int nowPage) {
        this.nowPage = nowPage;
    }

    public int getComment_id() {
        return comment_id;
    }

    public int getAllNum() {
        return allNum;
    }

    public int getShowNum() {
        return showNum;
    }

    public void setShowNum(int showNum) {
        this.showNum = showNum;
    }

    public int getData() {
        return data;
    }

    public void setData(int data) {
        this.data = data;
    }

    public boolean isShow() {
        return isShow;
    }

    public void setShow(boolean show) {
        isShow = show;
    }
}
