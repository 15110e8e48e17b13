/*
 * Level-up dialog with two variants filled in after construction. showBoyUpgrade and
 * showGirlUpgrade each set the top image and put the level into the title and tips. Each shows its
 * own button layout, hides the other, and binds the help row to close the dialog and open a help
 * web page. initViews, run from the constructor, looks up every view only when the window is
 * non-null, and the show methods use those views. openHelpPage starts CacheWebViewActivity with
 * the url and a fixed title.
 */
package com.brivovan.live.love.msg.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivovan.live.R;
import com.brivovan.live.common.keys.IntentKeys;
import com.brivovan.live.keep.bean.UpgradeGirlFunction;
import com.brivovan.live.love.live.activity.CacheWebViewActivity;
import com.brivovan.live.love.util.CommonUtils;

public class UpgradeTipsDialog extends Dialog {

    /**
     * Kept to build and start the help page intent from openHelpPage.
     */
    private Context context;
    private Window window;
    private ImageView topImage;
    private TextView titleText, tipsText,girlBtn1Title,girlBtn1Tips,boyBtn1Tips,boyBtn2Tips,girlTips;
    private LinearLayout girlLayout, boyLayout,helpLayout;

    public UpgradeTipsDialog(Context context) {
        super(context, R.style.msDialogTheme);
        this.context = context;
        initViews();
    }

    /**
     * The url is passed through as given and the title always comes from the how-to-upgrade string
     * resource.
     */
    private void openHelpPage(String url) {
        Intent intent = new Intent(context, CacheWebViewActivity.class);
        intent.putExtra(IntentKeys.URL, url);
        intent.putExtra(IntentKeys.TITLE, CommonUtils.getString(R.string.how_to_upgrade_quickly));
        context.startActivity(intent);
    }

    private void initViews() {
        window = getWindow();
        if (window != null) {
            window.setContentView(R.layout.dialog_user_upgrade_tips);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
            topImage = (ImageView) findViewById(R.id.dialog_user_upgrade_top_img);
            titleText = (TextView) findViewById(R.id.dialog_user_upgrade_title);
            tipsText = (TextView) findViewById(R.id.dialog_user_upgrade_tips);
            girlLayout = (LinearLayout) findViewById(R.id.dialog_user_upgrade_girl_layout);
            boyLayout = (LinearLayout) findViewById(R.id.dialog_user_upgrade_boy_layout);
            girlBtn1Title = (TextView) findViewById(R.id.dialog_user_upgrade_girl_btn1_title);
            girlBtn1Tips = (TextView) findViewById(R.id.dialog_user_upgrade_girl_btn1_tips);
            boyBtn1Tips = (TextView) findViewById(R.id.dialog_user_upgrade_boy_btn1_tips);
            boyBtn2Tips = (TextView) findViewById(R.id.dialog_user_upgrade_boy_btn2_tips);
            helpLayout = (LinearLayout)findViewById(R.id.dialog_user_upgrade_help);
            girlTips = (TextView)findViewById(R.id.dialog_user_upgrade_girl_tips);
            findViewById(R.id.dialog_close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
    }

    /**
     * The level fills the format strings for title and tips, and each button text gets "↑"
     * appended, so "20" shows as "20↑". Both show methods set both layouts' visibility and replace
     * the help listener, so after two calls the second one decides what is shown.
     */
    public void showBoyUpgrade(int level, String btn1, String btn2, final String helpUrl) {
        topImage.setImageResource(R.drawable.icon_popup_energy);
        titleText.setText(String.format(CommonUtils.getString(R.string.boy_upgrade_title), level));
        tipsText.setText(String.format(CommonUtils.getString(R.string.boy_upgrade_tips), level));
        girlLayout.setVisibility(View.GONE);
        boyLayout.setVisibility(View.VISIBLE);
        boyBtn1Tips.setText(btn1 + "↑");
        boyBtn2Tips.setText(btn2 + "↑");
        helpLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                openHelpPage(helpUrl);
            }
        });
    }

    /**
     * function must be non-null, because its content and tips are read directly into the girl
     * button texts.
     */
    public void showGirlUpgrade(int level, UpgradeGirlFunction function, final String helpUrl) {
        topImage.setImageResource(R.drawable.dialog_upgrade_girl_top);
        titleText.setText(String.format(CommonUtils.getString(R.string.girl_upgrade_title), level));
        tipsText.setText(String.format(CommonUtils.getString(R.string.girl_upgrade_tips), level));
        girlLayout.setVisibility(View.VISIBLE);
        boyLayout.setVisibility(View.GONE);
        girlBtn1Title.setText(function.getContent());
        girlBtn1Tips.setText(function.getTips());
        // Dismisses first, then starts the help page, so the web view does not open with this
        // dialog still on screen.
        helpLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                openHelpPage(helpUrl);
            }
        });
    }


}
