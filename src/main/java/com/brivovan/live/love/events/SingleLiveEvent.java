package com.brivovan.live.love.events;

import android.util.Log;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * @describe LiveData的实现: each value set is delivered to the observer only once
 */

public class SingleLiveEvent<T> extends MutableLiveData<T> {

    /**
     * Set to true in setValue before delegating. Each wrapped observer consumes it with compareAndSet, so
     * at most one observer receives each value.
     */
    private final AtomicBoolean pending = new AtomicBoolean(false);

    @Override
    public void observe(LifecycleOwner owner, final Observer<? super T> observer) {
        if (hasActiveObservers()) {
            Log.w("SingleLiveEvent", "Multiple observers registered but only one will be notified of changes.");
        }

        Observer<T> wrapper = new Observer<T>() {
            @Override
            public void onChanged(T t) {
                // A wrapper that loses the race sees false and drops the value.
                if (pending.compareAndSet(true, false)) {
                    observer.onChanged(t);
                }
            }
        };
        forever.put(observer, wrapper);
        super.observe(owner, wrapper);
    }

    /** Observers registered forever get the same once-only delivery (none of the value set before). */
    private final Map<Observer<? super T>, Observer<T>> forever = new HashMap<>();

    @Override
    public void observeForever(final Observer<? super T> observer) {
        Observer<T> once = t -> {
            if (pending.compareAndSet(true, false)) {
                observer.onChanged(t);
            }
        };
        forever.put(observer, once);
        super.observeForever(once);
    }

    @Override
    public void removeObserver(final Observer<? super T> observer) {
        Observer<T> once = forever.remove(observer);
        if (once == null) forever.values().remove(observer);
        super.removeObserver(once != null ? once : observer);
    }

    @Override
    public void setValue(T t) {
        pending.set(true);
        super.setValue(t);
    }
}
