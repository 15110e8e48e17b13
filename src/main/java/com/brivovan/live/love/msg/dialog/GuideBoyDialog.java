/*
 * Builds a guide dialog that cannot be cancelled and wraps its content. Its title, tip text and
 * button label are chosen from the logged-in user's sex and the type argument. Three controls
 * close it. The help title opens a help page in CacheWebViewActivity. The close icon and the main
 * button both store true under the "chat_reward" settings key when the checkbox is ticked, then
 * dismiss. For female users the main button also opens SuperiorGirlActivity. Views are looked up
 * and wired only when the dialog has a window.
 */
package com.brivovan.live.love.msg.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivovan.live.R;
import com.brivovan.live.common.keys.IntentKeys;
import com.brivovan.live.common.config.language.LanguageHelper;
import com.brivovan.live.keep.bean.UserLoginInfo;
import com.brivovan.live.love.UserSession;
import com.brivovan.live.love.core.api.ApiUrls;
import com.brivovan.live.love.live.activity.CacheWebViewActivity;
import com.brivovan.live.love.my.price.SuperiorGirlActivity;
import com.brivovan.live.love.util.CommonUtils;

public class GuideBoyDialog extends Dialog {

    public GuideBoyDialog(final Context context, int type) {
        super(context, R.style.msDialogTheme);

        Window window = this.getWindow();
        if (window != null) {

            window.setContentView(R.layout.dialog_guide_boy);

            WindowManager.LayoutParams lp = window.getAttributes();

            lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);


            final TextView addBtn = findViewById(R.id.guide_im_boy_dialog_btn);
            final TextView tips = findViewById(R.id.guide_im_boy_tips);
            final CheckBox checkBox = findViewById(R.id.dialog_checkbox);
            // Unticked on every construction, so the "chat_reward" flag is written only if the
            // user ticks it during this showing.
            checkBox.setChecked(false);
            ImageView ivClose = findViewById(R.id.iv_close);
            TextView tvRewardHelp = findViewById(R.id.tv_reward_help);
            // sex: 1 = male, 2 = female
            if (UserLoginInfo.getInstance().getSex() == 2 && type == 0) {
                tvRewardHelp.setText(CommonUtils.getString(R.string.chat_guide_girl_earnings_title));
                tips.setText(CommonUtils.getString(R.string.chat_guide_girl_earnings_content));
                addBtn.setText(CommonUtils.getString(R.string.to_verify));
            } else if (UserLoginInfo.getInstance().getSex() == 2 && type == 1) {
                tvRewardHelp.setText(CommonUtils.getString(R.string.chat_guide_boy_pay_title));
                tips.setText(CommonUtils.getString(R.string.chat_guide_girl_pay_content));
                addBtn.setText(CommonUtils.getString(R.string.to_verify));
                // With the close icon gone and cancelling disabled below, the user can leave only
                // through the main button or the help title.
                ivClose.setVisibility(View.GONE);
            } else if (UserLoginInfo.getInstance().getSex() == 1 && type == 1) {
                tvRewardHelp.setText(CommonUtils.getString(R.string.chat_guide_boy_pay_title));
                tips.setText(CommonUtils.getString(R.string.chat_guide_boy_pay_content));
                addBtn.setText(CommonUtils.getString(R.string.iknow));
                ivClose.setVisibility(View.GONE);
            }

            // The help page depends on the app language and the user's sex
            tvRewardHelp.setOnClickListener(v -> {
                Intent intent = new Intent(context, CacheWebViewActivity.class);
                String url;
                // The tag must match exactly and case-sensitively; any other language, such as
                // "en", falls to the default pair of URLs. Inside each pair, sex 1 picks the male
                // page and every other value picks the female one.
                if (LanguageHelper.getInstance().getLanguage().equals("zh-TW")) {
                    if (UserLoginInfo.getInstance().getSex() == 1) {
                        url = ApiUrls.HELP_URL_MALE_ZH_TW;
                    } else {
                        url = ApiUrls.HELP_URL_FEMALE_ZH_TW;
                    }
                } else if (LanguageHelper.getInstance().getLanguage().equals("ms")) {
                    if (UserLoginInfo.getInstance().getSex() == 1) {
                        url = ApiUrls.HELP_URL_MALE_MS;
                    } else {
                        url = ApiUrls.HELP_URL_FEMALE_MS;
                    }
                } else if (LanguageHelper.getInstance().getLanguage().equals("zh-CN")) {
                    if (UserLoginInfo.getInstance().getSex() == 1) {
                        url = ApiUrls.HELP_URL_MALE_ZH_CN;
                    } else {
                        url = ApiUrls.HELP_URL_FEMALE_ZH_CN;
                    }
                } else {
                    if (UserLoginInfo.getInstance().getSex() == 1) {
                        url = ApiUrls.HELP_URL_MALE;
                    } else {
                        url = ApiUrls.HELP_URL_FEMALE;
                    }
                }

                intent.putExtra(IntentKeys.URL, url);
                intent.putExtra("title", CommonUtils.getString(R.string.help));
                context.startActivity(intent);
                // Closes after starting the help activity, without writing the checkbox flag.
                dismiss();
            });

            ivClose.setOnClickListener(v -> {
                if (checkBox.isChecked()) {
                    UserSession.getInstance().getSettings().putBoolean("chat_reward", true);
                }

                dismiss();
            });

            addBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only sex 2 is sent to SuperiorGirlActivity; for everyone else the button
                    // just records the flag and closes.
                    if (UserLoginInfo.getInstance().getSex() == 2) {
                        context.startActivity(new Intent(context, SuperiorGirlActivity.class));
                    }
                    if (checkBox.isChecked()) {
                        UserSession.getInstance().getSettings().putBoolean("chat_reward", true);
                    }
                    dismiss();
                }
            });


            // Back presses and outside taps are ignored, so one of the listeners above is the only
            // way out.
            setCancelable(false);
            setCanceledOnTouchOutside(false);
        }
    }

}
