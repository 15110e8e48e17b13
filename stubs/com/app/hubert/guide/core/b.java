// Stand-in for NewbieGuide (com.app.hubert.guide) guide controller, under the obfuscated name the
// app uses (core.b): shows the pages one by one over the window as a covering layer with the
// highlighted areas left open; k() removes the guide.
package com.app.hubert.guide.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.FrameLayout;


public class b {

    private static final String PREFS = "NewbieGuide";

    private final a builder;
    private ViewGroup parent;
    private Layer layer;
    private int index = -1;

    b(a builder) {
        this.builder = builder;
    }

    void show() {
        SharedPreferences prefs = builder.activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        // Here a label stops the guide after its first showing, kept as a boolean under that label
        // in the NewbieGuide preferences. NewbieGuide itself keeps an int show count there and
        // compares it with the builder's show count, which this stub has no setting for.
        if (builder.pages.isEmpty() || (!builder.alwaysShow && builder.label != null && prefs.getBoolean(builder.label, false))) {
            return;
        }
        parent = builder.anchor instanceof ViewGroup ? (ViewGroup) builder.anchor
                : (ViewGroup) builder.activity.getWindow().getDecorView();
        if (builder.label != null) {
            prefs.edit().putBoolean(builder.label, true).apply();
        }
        if (builder.onGuideChangedListener != null) {
            builder.onGuideChangedListener.a(this);
        }
        showPage(0);
    }

    private void showPage(int page) {
        if (layer != null) {
            parent.removeView(layer);
        }
        index = page;
        com.app.hubert.guide.model.a guidePage = builder.pages.get(page);
        layer = new Layer(parent.getContext(), guidePage);
        parent.addView(layer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (guidePage.layoutResId != 0) {
            View view = LayoutInflater.from(parent.getContext()).inflate(guidePage.layoutResId, layer, false);
            layer.addView(view);
            if (guidePage.onLayoutInflatedListener != null) {
                guidePage.onLayoutInflatedListener.a(view, this);
            }
        }
        if (guidePage.enterAnimation != null) {
            layer.startAnimation(guidePage.enterAnimation);
        }
        if (builder.onPageChangedListener != null) {
            builder.onPageChangedListener.a(page);
        }
    }

    /** Next page, or removes the guide after the last. */
    private void next() {
        if (index + 1 < builder.pages.size()) {
            showPage(index + 1);
        } else {
            k();
        }
    }

    /** Removes the guide. */
    public void k() {
        if (layer == null) {
            return;
        }
        final Layer removed = layer;
        layer = null;
        Animation exit = builder.pages.get(index).exitAnimation;
        if (exit != null) {
            exit.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    removed.post(() -> parent.removeView(removed));
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            removed.startAnimation(exit);
        } else {
            parent.removeView(removed);
        }
        if (builder.onGuideChangedListener != null) {
            builder.onGuideChangedListener.b(this);
        }
    }

    private class Layer extends FrameLayout {
        private final com.app.hubert.guide.model.a page;

        Layer(Context context, com.app.hubert.guide.model.a page) {
            super(context);
            this.page = page;
            setWillNotDraw(false);
            setClickable(true);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            canvas.save();
            for (RectF rect : page.highLights) {
                canvas.clipOutRect(rect);
            }
            canvas.drawColor(page.backgroundColor);
            canvas.restore();
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                for (int i = 0; i < page.clickAreas.size(); i++) {
                    com.app.hubert.guide.model.b options = page.clickOptions.get(i);
                    if (page.clickAreas.get(i).contains(event.getX(), event.getY()) && options != null && options.getOnClickListener() != null) {
                        options.getOnClickListener().onClick(this);
                        return true;
                    }
                }
                if (page.everywhereCancelable) {
                    next();
                }
            }
            return true;
        }
    }
}
