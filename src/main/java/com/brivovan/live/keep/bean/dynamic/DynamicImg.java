package com.brivovan.live.keep.bean.dynamic;

import java.io.Serializable;

/**
 * One picture or video of a post: url (the picture, or the video file), url2 (the full-size
 * picture), post (a video's cover) and the size.
 */
public class DynamicImg implements Serializable {

    private String url;
    private String url2;
    private String post;
    private int width;
    private int height;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrl2() {
        return url2;
    }

    public void setUrl2(String url2) {
        this.url2 = url2;
    }

    public String getPost() {
        return post;
    }

    public void setPost(String post) {
        this.post = post;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}
