package com.brivovan.live.love.find.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.brivovan.live.R;
import com.brivovan.live.love.util.CommonUtils;

/** The new-user pay guide entry on the discover home; shows the guide's time left. */
public class HomeNewGuidePayVIew extends TextView {

    public HomeNewGuidePayVIew(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Seconds left of the offer; 0 clears it. */
    public void setData(long time) {
        setText(time > 0 ? CommonUtils.getString(R.string.new_guide_time_left, time / 60, time % 60) : "");
    }
}
