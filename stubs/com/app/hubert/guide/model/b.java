// Stand-in for NewbieGuide (com.app.hubert.guide) highlight options, under the obfuscated names
// the app calls: model.b, built by model.b.a (b(listener) = click listener, a() = build).
package com.app.hubert.guide.model;

import android.view.View;

public class b {

    private final View.OnClickListener onClickListener;

    b(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public View.OnClickListener getOnClickListener() {
        return onClickListener;
    }

    public static class a {
        private View.OnClickListener onClickListener;

        public a b(View.OnClickListener listener) {
            onClickListener = listener;
            return this;
        }

        public b a() {
            return new b(onClickListener);
        }
    }
}
