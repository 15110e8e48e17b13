/*
 * Holds app-wide constants: an app id, a file-provider authority, cache directory paths built once
 * in the static block, and small enums that pair each constant with its int or string value. The
 * paths come from the IM SDK cache dir for AppContextHolder's context, so first use of this class
 * depends on that holder already having a context; LoveClubApplication.onCreate sets it early.
 * Only the picture directory is created on demand, through ensurePicDir.
 */
package com.brivovan.live.love;

import com.netease.nim.uikit.NimSDKOptionConfig;
import com.brivovan.live.app.context.AppContextHolder;
import com.brivovan.live.rpc.Constants;

import java.io.File;

public class AppConstants
{

    public static String appId;

    public enum FindTabType
    {
        ALL(0, "all"), NEARBY(1, "nearby"), NEWER(2, "newer");

        String name;

        int value;

        private FindTabType(int value, String name)
        {
            this.value = value;
            this.name = name;
        }

        public String getName()
        {
            return name;
        }

        public int getValue()
        {
            return value;
        }

    }


    public static final String fileProviderAuthority;
    public static final String appDir;
    public static final String picDir;
    public static final String videoDir;

    /**
     * Example: with appDir "<cache>/app/", this returns "<cache>/app/pic/live_detection.jpg",
     * creating the pic directory first if it is missing.
     */
    public static final String getLiveDetectionImagePath()
    {
        return ensurePicDir() + "live_detection.jpg";
    }

    public static final String ensurePicDir()
    {
        File file = new File(picDir);
        if (!file.exists())
        {
            // mkdirs also creates missing parents such as appDir itself.
            file.mkdirs();
        }
        return picDir;
    }

    /**
     * Runs once at class load, and each final field is assigned here exactly once. Every directory
     * path ends with File.separator so that file names can be appended directly, e.g. picDir is
     * "<cache>/app/pic/".
     */
    static
    {
        String secondaryAuthority = "com.example.app" + Constants.SECONDARY_PACKAGE_SUFFIX;
        fileProviderAuthority = "com.example.app" + Constants.FILE_PROVIDER_SUFFIX;
        String tertiaryAuthority = "com.example.app" + Constants.TERTIARY_PACKAGE_SUFFIX;
        appId = "50014";
        appDir = NimSDKOptionConfig.getAppCacheDir(AppContextHolder.getContext()) + File.separator + "app" + File.separator;
        picDir = appDir + "pic" + File.separator;
        videoDir = appDir + "video" + File.separator;
        String videoFilterDir = appDir + "st_beauty" + File.separator;
        String videoCacheDir = videoDir + "cache";
        String videoRecordPath = videoDir + "recode.mp4";
    }

    public enum UserInfoTrackingType
    {
        UNKNOW(0),
        RECOMMEND(1),
        NEARBY(2),
        RECENT(3),
        SEARCH(4),
        VIDEOBTN(5),
        FEEDVIDEOBTN(6);

        int value;

        private UserInfoTrackingType(int value)
        {
            this.value = value;
        }

        public int getValue()
        {
            return value;
        }
    }

    public enum Sex
    {
        /**
         * Carries the values 1 and 2; StrangerActivityRouter compares getSex() against 1.
         */
        MALE(1), FEMALE(2);

        int value;

        private Sex(int value)
        {
            this.value = value;
        }

        public int getValue()
        {
            return value;
        }
    }

    public enum RealPersonVerify
    {
        NOT(0), YES(1);

        int value;

        private RealPersonVerify(int value)
        {
            this.value = value;
        }

        public int getValue()
        {
            return value;
        }
    }

    public enum SetterGroup
    {
        MASTERE("head"), FERQUENTLY("common"), OTHER("setting");
        private String name;

        private SetterGroup(String name)
        {
            this.name = name;
        }

        public String getName()
        {
            return name;
        }
    }
}
