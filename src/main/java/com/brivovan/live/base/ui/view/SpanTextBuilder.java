/*
 * Appends parts to one SpannableStringBuilder, spanning each part with a colour and an absolute
 * pixel size read from resources at append time; build returns that same builder.
 */
package com.brivovan.live.base.ui.view;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;

import androidx.core.content.ContextCompat;

/** Builds a text of parts, each with its own colour and size resource. */
public class SpanTextBuilder {
    private final Context context;
    private final SpannableStringBuilder text = new SpannableStringBuilder();

    public SpanTextBuilder(Context context) {
        this.context = context;
    }

    public SpanTextBuilder appendText(CharSequence part, int colorRes, int dimenRes) {
        // Marks where this part begins so its spans cover only it; after "ab", appending "cd"
        // spans 2 to 4.
        int start = text.length();
        text.append(part);
        // EXCLUSIVE_EXCLUSIVE keeps text appended later outside this part's spans.
        text.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, colorRes)), start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        text.setSpan(new AbsoluteSizeSpan(context.getResources().getDimensionPixelSize(dimenRes)), start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return this;
    }

    public CharSequence build() {
        return text;
    }
}
