/*
 * A text view that sets the sans-serif-medium family in normal style after construction, replacing
 * any typeface its XML attributes gave.
 */
package com.brivovan.live.love.my.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/** Text in medium weight, for titles. */
public class MediumTextView extends AppCompatTextView {

    public MediumTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL));
    }
}
