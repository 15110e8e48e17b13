/*
 * Bottom sheet of actions for a dynamic. For the user's own dynamic only delete shows; otherwise
 * the noun and report actions show instead. Callers attach one shared click listener to all three
 * action views and tell them apart by view id, while the close view simply dismisses.
 */
package com.brivovan.live.love.dynamic.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.brivovan.live.R;
import com.brivovan.live.keep.bean.UserLoginInfo;

/**
 * 举报删除对话框
 */
public class OptionsDialog extends Dialog {
    private View nounButton;
    private View reportButton;
    private View deleteButton;

    public OptionsDialog(Context context, String dynamicId) {
        super(context, R.style.DialogStyleBottom);
        Window window = getWindow();
        // setOptionClickListener relies on the button fields assigned below, so it needs this
        // early return not to have been taken.
        if (window == null) return;

        window.setContentView(R.layout.dialog_dynamic_item_options_layout);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setGravity(Gravity.BOTTOM);
        window.setAttributes(lp);

        nounButton = findViewById(R.id.dialog_dynamic_item_options_noun);
        reportButton = findViewById(R.id.dialog_dynamic_item_options_report);
        deleteButton = findViewById(R.id.dialog_dynamic_item_options_delete);
        View closeButton = findViewById(R.id.dialog_close_btn);

        // The id given to the constructor is checked with isSelf; true selects the delete-only
        // layout.
        boolean is_self_dynamic = UserLoginInfo.getInstance().isSelf(dynamicId);

        // 自己的动态
        if (is_self_dynamic) {
            nounButton.setVisibility(View.GONE);
            reportButton.setVisibility(View.GONE);
            deleteButton.setVisibility(View.VISIBLE);

        } else {    // 不是自己的动态
            nounButton.setVisibility(View.VISIBLE);
            reportButton.setVisibility(View.VISIBLE);
            deleteButton.setVisibility(View.GONE);
        }

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Hidden buttons get the listener too but can't be tapped while GONE; the listener does not
     * dismiss the dialog by itself.
     */
    public void setOptionClickListener(View.OnClickListener optionClickListener) {
        nounButton.setOnClickListener(optionClickListener);
        reportButton.setOnClickListener(optionClickListener);
        deleteButton.setOnClickListener(optionClickListener);
    }
}
