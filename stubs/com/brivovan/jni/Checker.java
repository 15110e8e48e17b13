// Stand-in for the app's native integrity/auth check (libchecker's JNI methods), whose library
// can't be had: like a build without that library it yields nothing, so the start refuses
// (LoveClubApplication.initServices) and no HTTP security key exists.
package com.brivovan.jni;

public class Checker {

    public static String getAuth() {
        return "";
    }

    public static String getSecurityKey() {
        return "";
    }
}
