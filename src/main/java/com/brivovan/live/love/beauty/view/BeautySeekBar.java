/*
 * Builds a titled slider from an inflated layout, reading a required title and a level from XML
 * attributes and throwing at construction if the title is empty or the level falls outside 1 to 5.
 * Touches on the surrounding container that land within 500 pixels above or below the bar are
 * re-mapped onto the bar and passed to it, which makes a thin slider easier to drag. Progress goes
 * to a single listener with end=false on each change, including changes made through setProgress,
 * and with end=true carrying the final value when a drag stops.
 */
package com.brivovan.live.love.beauty.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.brivovan.live.AppStyleables;
import com.brivovan.live.R;

public class BeautySeekBar extends LinearLayout implements View.OnClickListener {

    /**
     * tips:美颜进度条优化
     * 进度条触摸范围上下各延伸500像素
     */

    private TextView titleView;
    private SeekBar seekBar;
    private View parentView;
    //seek的等级
    private int maxLevel = 5;
    //xml文件中获得的值
    private String title;
    private int level;


    private ProgressListener listener;

    /**
     * This goes through the SeekBar itself, so a registered listener hears about the new value
     * with end=false when it differs from the current one.
     */
    public void setProgress(int progress) {
        this.seekBar.setProgress(progress);
    }

    public void setProgressListener(ProgressListener listener) {
        this.listener = listener;
    }

    public BeautySeekBar(Context context) {
        this(context, null);
    }

    public BeautySeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BeautySeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // LinearLayout skips its own drawing by default; turning that off lets this view draw.
        setWillNotDraw(false);
        // Attributes are read by position in the BeautyProgressStyle array: index 1 is the title
        // and index 0 is the level. The level falls back to 0 when it is missing, so a missing
        // level fails the range check in initView.
        TypedArray ta = context.obtainStyledAttributes(attrs, AppStyleables.BeautyProgressStyle, defStyleAttr, 0);
        this.title = ta.getString(1);
        this.level = ta.getInteger(0, 0);
        ta.recycle();
        // Must run after the attributes are read, because initView validates title and level.
        initView(context);

    }

    private void initView(Context context) {

        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.beauty_progress, this, true);
        titleView = view.findViewById(R.id.beauty_progress_title);
        parentView = view.findViewById(R.id.beauty_seekbar_parent);
        seekBar = view.findViewById(R.id.beauty_seekbar);
        seekBar.setProgress(0);
        if (TextUtils.isEmpty(this.title)) {
            throw new RuntimeException("the title is Empty");
        } else {
            titleView.setText(this.title);
        }
        // Only levels 1 to maxLevel are accepted; for example, 0 and 6 both throw.
        if (this.level > maxLevel || this.level <= 0)
            throw new RuntimeException("the level is illegal");

        parentView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Rect rect = new Rect();
                seekBar.getHitRect(rect);
                // Touches more than 500 px beyond the bar's hit rect are left unhandled. With a
                // rect top of 100 and a bottom of 140, any y from -400 to 640 is accepted.
                if (event.getY() < (rect.top - 500) || event.getY() > (rect.bottom + 500)) {
                    return false;
                }
                // Y is pinned to the bar's vertical middle, using integer halving of the height. X
                // is moved into the bar's own coordinates and clamped to the range 0 to width;
                // with left 20 and width 300, a touch at x 400 becomes 300 and one at x 10 becomes
                // 0.
                float y = rect.top + rect.height() / 2;
                float x = event.getX() - rect.left;
                if (x < 0) {
                    x = 0;
                } else if (x > rect.width()) {
                    x = rect.width();
                }
                // The synthetic event keeps the original down time, event time, action and meta
                // state but carries the mapped coordinates; recycling returns it to the
                // MotionEvent pool once the bar has consumed it.
                MotionEvent event1 = MotionEvent.obtain(event.getDownTime(), event.getEventTime(), event.getAction(), x, y, event.getMetaState());
                boolean handled = seekBar.onTouchEvent(event1);
                event1.recycle();
                return handled;
            }
        });

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (listener != null) {
                    listener.onProgressChanged2(progress, false);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Reports the resting value once more with end=true, so callers can commit it only
                // at the end of a drag.
                int progress = seekBar.getProgress();
                if (listener != null) {
                    listener.onProgressChanged2(progress, true);
                }
            }
        });

    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

    public interface ProgressListener {
        void onProgressChanged2(int progress, boolean end);
    }
}
