/*
 * Wraps only the root of the single-room layout. No child views are looked up, so callers must
 * search the root themselves. inflate returns that root detached unless attachToParent asks for
 * addView, which needs a non-null parent.
 */
package com.brivovan.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import com.brivovan.live.R;

/**
 * Binds live_single, the single-room view.
 */
public final class LiveSingleBinding {
    private final View root;

    private LiveSingleBinding(View root) {
        this.root = root;
    }

    public View getRoot() {
        return root;
    }

    public static LiveSingleBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.live_single, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    public static LiveSingleBinding bind(View root) {
        return new LiveSingleBinding(root);
    }
}
