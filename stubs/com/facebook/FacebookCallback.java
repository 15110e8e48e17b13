// Stand-in for the Facebook SDK (com.facebook): no Facebook account or network here; sign-in answers cancelled.
package com.facebook;

public interface FacebookCallback<RESULT> {
    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}
