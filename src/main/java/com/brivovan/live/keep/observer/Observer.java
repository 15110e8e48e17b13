/*
 * Serializable single-method listener that receives one event value of type T.
 */
package com.brivovan.live.keep.observer;

import java.io.Serializable;

public interface Observer<T> extends Serializable {
    void onEvent(T t);
}
