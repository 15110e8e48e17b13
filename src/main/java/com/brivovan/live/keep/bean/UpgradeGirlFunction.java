package com.brivovan.live.keep.bean;

/**
 * The function a female user unlocks on levelling up (system tip 209, "_function"): its title and
 * its tips line in the upgrade dialog.
 */
public class UpgradeGirlFunction {

    private String content;
    private String tips;

    public String getContent() {
        return content;
    }

    public String getTips() {
        return tips;
    }
}
