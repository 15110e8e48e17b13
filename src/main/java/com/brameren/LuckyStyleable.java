/*
 * Copies the game views' styleable attribute arrays from R, together with their attribute indices.
 */
package com.brameren;

/**
 * The game views' styleables (attribute arrays and indices), taken from the generated R.
 */
public final class LuckyStyleable {

    /**
     * Each int[] lists one view's attributes. The index fields under it give positions within that
     * array, so they only make sense when reading a TypedArray obtained with the same array.
     */
    public static final int[] LuckyNumberView = R.styleable.LuckyNumberView;
    public static final int LuckyNumberView_luck_numberTextColor = R.styleable.LuckyNumberView_luck_numberTextColor;
    public static final int LuckyNumberView_luck_numberTextSize = R.styleable.LuckyNumberView_luck_numberTextSize;
    public static final int[] LuckCustomFontTextView = R.styleable.LuckCustomFontTextView;
    public static final int LuckCustomFontTextView_luck_font_path = R.styleable.LuckCustomFontTextView_luck_font_path;
    public static final int[] luck_RoundedImageView = R.styleable.luck_RoundedImageView;
    public static final int luck_RoundedImageView_luck_roundHeight = R.styleable.luck_RoundedImageView_luck_roundHeight;
    public static final int luck_RoundedImageView_luck_roundWidth = R.styleable.luck_RoundedImageView_luck_roundWidth;
}
