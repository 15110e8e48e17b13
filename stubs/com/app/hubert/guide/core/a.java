// Stand-in for NewbieGuide (com.app.hubert.guide) guide builder, under the obfuscated names the
// app calls (core.a): label, always-show, listeners, anchor view, pages; h() shows the guide.
package com.app.hubert.guide.core;

import android.app.Activity;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import g.b.a.a.c.e_2;

public class a {

    final Activity activity;
    String label;
    boolean alwaysShow;
    g.b.a.a.c.b onGuideChangedListener;
    e_2 onPageChangedListener;
    View anchor;
    final List<com.app.hubert.guide.model.a> pages = new ArrayList<>();

    public a(Activity activity) {
        this.activity = activity;
    }

    /** The guide's label: without always-show, a label shows once per install. */
    public a e(String label) {
        this.label = label;
        return this;
    }

    public a b(boolean alwaysShow) {
        this.alwaysShow = alwaysShow;
        return this;
    }

    public a f(g.b.a.a.c.b listener) {
        onGuideChangedListener = listener;
        return this;
    }

    public a g(e_2 listener) {
        onPageChangedListener = listener;
        return this;
    }

    /** The view whose frame holds the guide; null: the activity's window. */
    public a c(View anchor) {
        this.anchor = anchor;
        return this;
    }

    public a a(com.app.hubert.guide.model.a page) {
        pages.add(page);
        return this;
    }

    public b h() {
        b controller = new b(this);
        controller.show();
        return controller;
    }
}
