// Stand-in for the beauty/effects module com.senser.agora.beauty (not in the tree; its engine is native).
// A downloadable effect resource: its url, the md5 of its file and where the file is cached.
package com.senser.agora.beauty.bean;

public class SenseFile {
    private String url;
    private String md5;
    private String cachePath;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public String getCachePath() {
        return cachePath;
    }

    public void setCachePath(String cachePath) {
        this.cachePath = cachePath;
    }
}
