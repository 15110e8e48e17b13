package com.brivovan.live;

/**
 * The attribute sets of the app's custom views (res/values/attrs.xml), read by index.
 */
public final class AppStyleables {

    /** 0 level (1..5), 1 title. */
    public static final int[] BeautyProgressStyle = R.styleable.BeautyProgressStyle;
    /** 0 line spacing, 1 collapsed line count. */
    public static final int[] ExpandTextView = R.styleable.ExpandTextView;
    /** 0 horizontal spacing, 1 span, 2 vertical spacing. */
    public static final int[] LiveSeatLayout = R.styleable.LiveSeatLayout;

    private AppStyleables() {
    }
}
