// Stand-in for the Twitter Kit SDK (com.twitter.sdk.android.core), not served here: no account or network; sign-in fails.
package com.twitter.sdk.android.core;

public class Result<T> {
    public final T data;

    public Result(T data) {
        this.data = data;
    }
}
