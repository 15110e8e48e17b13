// Stand-in for the Facebook SDK (com.facebook): no Facebook account or network here; sign-in answers cancelled.
// No one is signed in: there is no current token. Names as the app calls them: q() the token
// string, t() whether it has expired.
package com.facebook;

public class AccessToken {
    private final String token;
    private final long expires;

    private AccessToken(String token, long expires) {
        this.token = token;
        this.expires = expires;
    }

    public static AccessToken getCurrentAccessToken() {
        return null;
    }

    public String q() {
        return token;
    }

    public boolean t() {
        return System.currentTimeMillis() >= expires;
    }
}
