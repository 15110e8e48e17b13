/*
 * Shows text clipped to a set number of lines, with a toggle label under it that expands to all
 * lines or collapses back. setText registers a one-shot pre-draw check: once the text is laid out,
 * it compares the line count with the limit and shows the toggle only when the text overflows. The
 * toggle's click handler and setText both use the shared expanded flag, so a reused view keeps its
 * last expanded state for new text. An optional listener hears every toggle.
 */
package com.brivovan.live.love.dynamic.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivovan.live.AppStyleables;
import com.brivovan.live.R;
import com.brivovan.live.love.text.SpanClickMovement;
import com.brivovan.live.love.util.CommonUtils;

/**
 * 动态详情文本
 */

public class ExpandTextView extends LinearLayout {
    private ExpandStatusListener statusListener;
    private TextView contentText, plusText;
    private int maxLines;
    private int lineSpacing;
    private boolean expanded;//是否展开

    /**
     * 收起文案
     */
    private String collapseLabel = CommonUtils.getString(R.string.collapse);
    /**
     * 全文文案
     */
    private String fullTextLabel = CommonUtils.getString(R.string.full_text);

    /**
     * Without attributes maxLines stays 0, so initView applies no line limit here.
     */
    public ExpandTextView(Context context) {
        super(context);
        initView();
    }

    public ExpandTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(attrs);
        initView();
    }

    public ExpandTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(attrs);
        initView();
    }

    private void readAttributes(AttributeSet attrs) {
        TypedArray a = getContext().getTheme()
                .obtainStyledAttributes(attrs, AppStyleables.ExpandTextView, 0, 0);
        try {
            // index 1: collapsed line count, index 0: line spacing
            maxLines = a.getInt(1, 3);
            lineSpacing = a.getDimensionPixelOffset(0, 0);
        } finally {
            a.recycle();
        }
    }

    private void initView() {
        setOrientation(VERTICAL);
        LayoutInflater.from(getContext()).inflate(R.layout.layout_magic_text, this);
        contentText = (TextView) findViewById(R.id.contentText);
        // Zero values leave the TextView's own defaults untouched.
        if (maxLines > 0) contentText.setMaxLines(maxLines);
        if (lineSpacing > 0) contentText.setLineSpacing(lineSpacing, 1);

        plusText = (TextView) findViewById(R.id.textPlus);
        plusText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current label, not the expanded flag, decides the direction: if the trimmed
                // text equals the full-text label the view is collapsed and now opens, and any
                // other label collapses it.
                if (plusText.getText().toString().trim().equals(fullTextLabel)) {
                    contentText.setMaxLines(Integer.MAX_VALUE);
                    plusText.setText(collapseLabel);
                    setExpand(true);
                } else {
                    contentText.setMaxLines(maxLines);
                    plusText.setText(fullTextLabel);
                    setExpand(false);
                }

                // Fires after the flag has changed, so the listener receives the new state.
                if (statusListener != null) statusListener.onExpandChanged(isExpanded());
            }
        });
    }

    public boolean isExpanded() {
        return expanded;
    }

    /**
     * Only stores the flag; the line limit and label follow it on the next setText layout pass,
     * not immediately.
     */
    public void setExpand(boolean expanded) {
        this.expanded = expanded;
    }

    public void setExpandStatusListener(ExpandStatusListener listener) {
        this.statusListener = listener;
    }

    public void setText(CharSequence cs) {
        // The line count is only known after layout, so the check waits for the next pre-draw
        // instead of running right after the setText below.
        contentText.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // Removed first so the check runs once per setText call instead of on every frame.
                contentText.getViewTreeObserver().removeOnPreDrawListener(this);
                // Example: with maxLines 3, a 5-line text shows the toggle and a 3-line text hides
                // it.
                if (maxLines > 0 && contentText.getLineCount() > maxLines) {
                    if (expanded) {
                        contentText.setMaxLines(Integer.MAX_VALUE);
                        plusText.setText(collapseLabel);
                    } else {
                        contentText.setMaxLines(maxLines);
                        plusText.setText(fullTextLabel);
                    }
                    plusText.setVisibility(View.VISIBLE);
                } else {
                    plusText.setVisibility(View.GONE);
                }
                // Returning true lets this frame draw; the changed max lines request a new layout
                // afterward.
                return true;
            }
        });

        contentText.setText(cs);
        // Set on every call, replacing the previous movement method with a new SpanClickMovement
        // built from the gray_cc color.
        contentText.setMovementMethod(new SpanClickMovement(getResources().getColor(R.color.gray_cc)));
    }

    public interface ExpandStatusListener {
        void onExpandChanged(boolean expanded);
    }
}
