/*
 * Builds a non-cancelable, full-width dialog whose image, button label and close-view visibility
 * depend on the LianMaiState it is given. The constructor sets up the views once, so that state
 * stays fixed for the dialog's lifetime. Two checkboxes write into audioMuted and videoMuted, and
 * the main button later hands both flags to the RoomDialogAction. That action must be set through
 * setIRoomDialogAction before the tap, or the tap only dismisses.
 */
package io.agora.vlive.ui.dialogs.lianmai;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivovan.live.R;
import com.brivovan.live.love.util.CommonUtils;
import com.brivovan.live.vlive.ui.dialog.RoomDialogAction;

public class LianMaiApplyDialog extends Dialog implements ILianmai {


    /**
     * Stays null until setIRoomDialogAction is called.
     */
    RoomDialogAction mILianMaiAction;
    /**
     * Both flags start true, so both checkboxes open checked and an untouched apply sends true for
     * audio and video.
     */
    boolean audioMuted = true;
    boolean videoMuted = true;

    public LianMaiApplyDialog(Context context, LianMaiState type) {
        super(context, R.style.msDialogTheme);
        init(type);
    }


    /**
     * Views and listeners are set up only when the dialog has a window. Turning off cancel and
     * outside touches leaves the buttons as the only way to close it.
     */
    private void init(LianMaiState type) {
        Window window = getWindow();
        if (window != null) {
            window.setContentView(R.layout.dialog_lianmai_apply);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
            initView(type);
            setCancelable(false);
            setCanceledOnTouchOutside(false);
        }
    }

    /**
     * The click listener reads type later, which is why it is final. It sends whatever values the
     * checkboxes last set.
     */
    private void initView(final LianMaiState type) {
        ImageView img = (ImageView) findViewById(R.id.dialog_lianmai_apply_img);
        CheckBox cbVideo = (CheckBox) findViewById(R.id.check_video);
        cbVideo.setChecked(videoMuted);
        cbVideo.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                videoMuted = isChecked;
            }
        });

        CheckBox cbAudio = (CheckBox) findViewById(R.id.dialog_cover_checkbox);
        cbAudio.setChecked(audioMuted);
        cbAudio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                audioMuted = isChecked;
            }
        });

        mApplyBtn = (TextView) findViewById(R.id.dialog_lianmai_apply_btn);
        // Outside the Wait and Refuse states this button calls applyParty with the current
        // checkbox values. With no action set, it only dismisses.
        mApplyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(mILianMaiAction!=null && type != LianMaiState.Wait && type != LianMaiState.Refuse){
                    mILianMaiAction.applyParty(audioMuted,videoMuted);
                }
                dismiss();
            }
        });
        final View closeView= findViewById(R.id.dialog_lianmai_apply_close);
            closeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();
                }
            });

            // Apply is the only state that shows the close view. A state outside these four keeps
            // the layout's own image, label and close view.
            if (type == LianMaiState.Apply) {
                img.setImageResource(R.drawable.dialog_lianmai_apply_icon);
                mApplyBtn.setText(CommonUtils.getString(R.string.live_invitation_request_invitation));
                closeView.setVisibility(View.VISIBLE);
            } else if (type == LianMaiState.Wait) {
                img.setImageResource(R.drawable.dialog_lianmai_apply_icon);
                // Wait uses a fixed literal label instead of a string resource. Tapping it only
                // dismisses, because the click listener skips applyParty for Wait.
                mApplyBtn.setText("取消连麦");
                closeView.setVisibility(View.GONE);
            } else if (type == LianMaiState.Accept) {
                img.setImageResource(R.drawable.dialog_lianmai_apply_icon);
                mApplyBtn.setText(CommonUtils.getString(R.string.ok));
                closeView.setVisibility(View.GONE);
            } else if (type == LianMaiState.Refuse) {
                img.setImageResource(R.drawable.dialog_she_huang);
                mApplyBtn.setText(CommonUtils.getString(R.string.ok));
                closeView.setVisibility(View.GONE);
            }
        }

        @Override
        public void setIRoomDialogAction (RoomDialogAction iRoomDialogAction){
            mILianMaiAction = iRoomDialogAction;
        }

        /**
         * Assigned in initView, which runs from the constructor, so it is only set when the dialog
         * has a window.
         */
        private TextView mApplyBtn;
    }
