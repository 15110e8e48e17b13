package com.mz.brameren.view.d;

/**
 * Answer of a verification (captcha-style) check, under the names the app calls: a() with the
 * ticket, the random string and the page URL when it passes, b() with the error code when it fails.
 */
public interface a {

    void a(String ticket, String randstr, String url);

    void b(String errorCode);
}
