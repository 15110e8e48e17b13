package com.brivovan.live.love.my.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/** A profile row: its label (the layout's android:tag) and a value. */
public class UserInfoKVView extends TextView {

    public UserInfoKVView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setValueStr(String value) {
        setText(getTag() + "  " + value);
    }
}
