/*
 * Holds the device facts that ApiClient.updateDeviceInfo fills and fillCommonParams sends as
 * request parameters; it is a plain mutable bean with no checks.
 */
package com.brivovan.live.love.net;

public class DeviceInfo {
    private String timeZone;
    /**
     * Replaced on every updateDeviceInfo call, unlike the other fields.
     */
    private String gaid;
    private String osVersion;
    /**
     * The int fields stay 0 until set, so fillCommonParams sends "0" for them if they were never
     * filled.
     */
    private int osSdk;
    /**
     * An empty value tells updateDeviceInfo that the fixed fields still need filling.
     */
    private String androidId;
    private int pixelWidth;
    private int pixelHeight;

    public String getAndroidId() {
        return this.androidId;
    }

    public String getGaid() {
        return this.gaid;
    }

    public int getOsSdk() {
        return this.osSdk;
    }

    public String getOsVersion() {
        return this.osVersion;
    }

    public int getPixelHeight() {
        return this.pixelHeight;
    }

    public int getPixelWidth() {
        return this.pixelWidth;
    }

    public String getTimeZone() {
        return this.timeZone;
    }

    public void setAndroidId(String androidId) {
        this.androidId = androidId;
    }

    public void setGaid(String gaid) {
        this.gaid = gaid;
    }

    public void setOsSdk(int osSdk) {
        this.osSdk = osSdk;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public void setPixelHeight(int pixelHeight) {
        this.pixelHeight = pixelHeight;
    }

    public void setPixelWidth(int pixelWidth) {
        this.pixelWidth = pixelWidth;
    }

    public void setTimeZone(String timeZone) {
        this.timeZone = timeZone;
    }
}
