package com.mt.http.iface;

/**
 * A loading indicator shown while a request runs.
 */
public interface ILoading {
    void delayShow();

    void dismiss();
}
