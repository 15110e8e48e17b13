// Stand-in for the Shumei anti-fraud SDK (com.ishumei.smantifraud), whose device id comes from its
// own service: none can be had here, so create keeps the options and there is no device id.
package com.ishumei.smantifraud;

import android.content.Context;

public class SmAntiFraud {
    private static SmOption option;

    public static class SmOption {
        String organization, appId, area;

        public void setOrganization(String organization) {
            this.organization = organization;
        }

        public void setAppId(String appId) {
            this.appId = appId;
        }

        public void setArea(String area) {
            this.area = area;
        }
    }

    public static synchronized void create(Context context, SmOption smOption) {
        option = smOption;
    }

    public static String getDeviceId() {
        return null;
    }
}
