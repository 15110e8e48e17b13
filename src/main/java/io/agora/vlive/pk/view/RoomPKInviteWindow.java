/*
 * Shows a non-focusable bottom popup for an incoming PK invitation. It places the local user's
 * avatar beside the inviter's avatar, flag, age and level, all taken from a SystemTipsAttachment.
 * setData must be called before showAtLocation, which reads that attachment to fill the views.
 * showAtLocation also starts a countdown that shows the remaining seconds by the refuse button and
 * dismisses the popup when it runs out. Refuse and accept taps reach the registered listener as
 * view ids, and dismiss cancels any running timer.
 */
package io.agora.vlive.pk.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.netease.nim.uikit.common.ui.imageview.CircleImageView;
import com.brivovan.live.R;
import com.brivovan.live.keep.bean.UserLoginInfo;
import com.brivovan.live.love.msg.session.extension.SystemTipsAttachment;
import com.brivovan.live.love.util.ImageLoader;
import com.brivovan.live.love.util.CommonUtils;

public class RoomPKInviteWindow extends PopupWindow implements View.OnClickListener {
    private View view;
    private Context context;
    /**
     * At most one countdown runs at a time, because showAtLocation cancels the previous one and
     * dismiss cancels and clears it.
     */
    private CountDownTimer timer;
    private TextView refuseTime;
    private TextView mInviteAge;
    private TextView mInviteLevel;
    private SimpleDraweeView mInviteArea;
    private CircleImageView mInviteMyImg;
    private CircleImageView mInviteRightImg;
    private LinearLayout refuse;
    private TextView accept;
    private OnItemClickLister listener;
    private SystemTipsAttachment attachment;

    public RoomPKInviteWindow(Context context) {
        super(context);
        this.context = context;
        view = LayoutInflater.from(context).inflate(R.layout.pw_room_pk_invite,null);
        init(view);
        setContentView(view);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // The popup is neither focusable nor outside-touchable, so it stays open until the caller
        // or the timer closes it.
        setFocusable(false);
        setOutsideTouchable(false);
        setBackgroundDrawable(new ColorDrawable(0));
        setAnimationStyle(R.style.FlowerAnimBottom);
    }

    private void init(View view) {
        mInviteMyImg = (CircleImageView) view.findViewById(R.id.pw_room_pk_invite_my_img);
        mInviteRightImg = (CircleImageView) view.findViewById(R.id.room_pk_content_item_right_img);
        mInviteArea = (SimpleDraweeView) view.findViewById(R.id.room_pk_content_item_area);
        mInviteAge = (TextView) view.findViewById(R.id.room_pk_content_item_age);
        mInviteLevel = (TextView) view.findViewById(R.id.room_pk_content_item_level);
        refuse = (LinearLayout) view.findViewById(R.id.room_pk_content_item_refuse);
        refuseTime = (TextView) view.findViewById(R.id.room_pk_content_item_refuse_time);
        accept = (TextView) view.findViewById(R.id.room_pk_content_item_accept);
        refuse.setOnClickListener(this);
        accept.setOnClickListener(this);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Cancelling here stops onFinish from calling dismiss again once the popup is already
        // closed.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    @Override
    public void onClick(View v) {
        // Only the refuse and accept ids reach the listener. Each returns early when no listener
        // is registered, and any other id is ignored.
        switch (v.getId()) {
            case R.id.room_pk_content_item_refuse:
                if (listener == null) {
                    return;
                }
                break;
            case R.id.room_pk_content_item_accept:
                if (listener == null) {
                    return;
                }
                break;
            default:
                return;
        }
        // The popup does not close itself here; closing it after a choice is left to the listener
        // or the timer.
        listener.onItemClick(v.getId());
    }

    public void setData(SystemTipsAttachment att) {
        attachment = att;
    }

    public void setOnItemClickLister(OnItemClickLister listener) {
        this.listener = listener;
    }

    public interface OnItemClickLister {
        void onItemClick(int id);
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
        ImageLoader.loadImage(mInviteMyImg, UserLoginInfo.getInstance().getAppface());
        // The attachment is read here without a null check, so setData has to be called before the
        // popup is shown.
        ImageLoader.loadImage(mInviteRightImg, attachment.getAppface());

        // The flag image is shown only when the flag string is non-empty; otherwise its view is
        // hidden.
        if (!TextUtils.isEmpty(attachment.getFlag())) {
            mInviteArea.setVisibility(View.VISIBLE);
            ImageLoader.loadImage(mInviteArea, attachment.getFlag());
        } else {
            mInviteArea.setVisibility(View.GONE);
        }
        CommonUtils.setSexAndAge(mInviteAge, attachment.getSex(), attachment.getAge());
        CommonUtils.setSexAndLevel(mInviteLevel, attachment.getSex(), attachment.getLevel());

        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        // The timeout is in seconds and is converted to milliseconds, with a one-second tick. For
        // example, a 10-second timeout gives 10000 ms, and integer division shows 9500 ms left as
        // "(9s)".
        timer = new CountDownTimer(attachment.getTimeout() * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                refuseTime.setVisibility(View.VISIBLE);
                refuseTime.setText("(" + millisUntilFinished / 1000 + "s)");
            }

            @Override
            public void onFinish() {
                refuseTime.setVisibility(View.GONE);
                // When time runs out, the popup just closes without notifying the listener.
                dismiss();
            }
        }.start();
    }
}
