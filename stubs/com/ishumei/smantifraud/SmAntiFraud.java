// Stand-in for the Shumei anti-fraud SDK (com.ishumei.smantifraud), whose device id comes from its
// own service: none can be had here, so there is no device id.
package com.ishumei.smantifraud;

public class SmAntiFraud {
    public static String getDeviceId() {
        return null;
    }
}
