package com.brivovan.live;

/**
 * The sign-in platforms; UserSession.setLoginType maps each to its login type.
 */
public class PlatformFactory {

    public enum PlatFormType {
        GOOGLE, TWITTER, FACEBOOK, LINE, WX
    }
}
