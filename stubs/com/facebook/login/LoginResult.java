// Stand-in for the Facebook SDK (com.facebook): no Facebook account or network here; sign-in answers cancelled.
// A successful login's result: never made here.
package com.facebook.login;

public class LoginResult {
    private LoginResult() {
    }
}
