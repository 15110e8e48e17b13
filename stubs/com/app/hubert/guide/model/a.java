// Stand-in for NewbieGuide (com.app.hubert.guide) guide page, under the obfuscated names the app
// calls (model.a): highlighted areas with their click options, background colour, the page
// layout and its inflated listener, tap-anywhere-to-close, enter/exit animations.
package com.app.hubert.guide.model;

import android.graphics.RectF;
import android.view.animation.Animation;

import java.util.ArrayList;
import java.util.List;

import g.b.a.a.c.d;

public class a {

    public final List<RectF> highLights = new ArrayList<>();
    public final List<RectF> clickAreas = new ArrayList<>();
    public final List<b> clickOptions = new ArrayList<>();
    public boolean everywhereCancelable = true;
    public int backgroundColor = 0xb2000000;
    public int layoutResId;
    public d onLayoutInflatedListener;
    public Animation enterAnimation;
    public Animation exitAnimation;

    /** A new page. */
    public static a n() {
        return new a();
    }

    /** A clickable highlight area. */
    public a d(RectF rectF, b options) {
        clickAreas.add(rectF);
        clickOptions.add(options);
        return this;
    }

    /** Tap anywhere closes the guide. */
    public a q(boolean cancelable) {
        everywhereCancelable = cancelable;
        return this;
    }

    public a o(int color) {
        backgroundColor = color;
        return this;
    }

    /** A highlighted (uncovered) area. */
    public a a(RectF rectF, HighLight.Shape shape) {
        highLights.add(rectF);
        return this;
    }

    public a s(int layoutResId) {
        this.layoutResId = layoutResId;
        return this;
    }

    public a t(d listener) {
        onLayoutInflatedListener = listener;
        return this;
    }

    public a p(Animation animation) {
        enterAnimation = animation;
        return this;
    }

    public a r(Animation animation) {
        exitAnimation = animation;
        return this;
    }
}
