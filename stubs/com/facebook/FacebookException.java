// Stand-in for the Facebook SDK (com.facebook): no Facebook account or network here; sign-in answers cancelled.
package com.facebook;

public class FacebookException extends RuntimeException {
    public FacebookException(String message) {
        super(message);
    }
}
