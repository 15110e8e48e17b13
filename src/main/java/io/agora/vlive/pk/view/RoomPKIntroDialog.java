/*
 * Builds a dialog that explains two PK play modes, each shown as a tab with a title, an underline
 * and its own WebView. init sizes the window, installs the tab listeners, loads both intro URLs
 * from the session's pay settings and wires the close button. A click on tab two swaps the
 * highlight and the visible WebView inline, while tab one hands the same views to
 * PkIntroClickListener. selectFirstTab mirrors the inline tab-two handler and also replaces both
 * WebViewClients with ones that reload clicked links in place.
 */
package io.agora.vlive.pk.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.brivovan.live.R;
import com.brivovan.live.love.UserSession;

public class RoomPKIntroDialog extends Dialog {

    /**
     * Applies the msDialogTheme style and then builds everything in init, so the views exist as
     * soon as the dialog is constructed.
     */
    public RoomPKIntroDialog(Context context) {
        super(context, R.style.msDialogTheme);
        init(context);
    }

    private void init(Context context) {
        Window window = getWindow();
        // Without a window, no views, listeners or URLs are set up and the dialog stays empty.
        if (window != null) {
            window.setContentView(R.layout.dialog_room_pk_intro);
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            // Both dimensions wrap content, so the dialog's size comes from the layout itself.
            layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setAttributes(layoutParams);

            // 第一玩法
            View dialog_room_pk_tab1 = findViewById(R.id.dialog_room_pk_tab1);
            // 第二玩法
            View dialog_room_pk_tab2 = findViewById(R.id.dialog_room_pk_tab2);
            // 第一玩法文字
            final TextView dialog_room_pk_tab1_text = (TextView) findViewById(R.id.dialog_room_pk_tab1_text);
            // 第二玩法文字
            final TextView dialog_room_pk_tab2_text = (TextView) findViewById(R.id.dialog_room_pk_tab2_text);
            // 第一玩法下划线
            final View dialog_room_pk_tab1_line = findViewById(R.id.dialog_room_pk_tab1_line);
            // 第二玩法下划线
            final View dialog_room_pk_tab2_line = findViewById(R.id.dialog_room_pk_tab2_line);
            // 第一玩法webview
            final WebView dialog_room_pk_webview1 = (WebView) findViewById(R.id.dialog_room_pk_webview1);
            // 第二玩法webview
            final WebView dialog_room_pk_webview2 = (WebView) findViewById(R.id.dialog_room_pk_webview2);
            // A plain WebViewClient keeps page navigation inside these WebViews instead of handing
            // it to another app.
            dialog_room_pk_webview1.setWebViewClient(new WebViewClient());
            dialog_room_pk_webview2.setWebViewClient(new WebViewClient());

            // 点击第一个玩法
            dialog_room_pk_tab1.setOnClickListener(new PkIntroClickListener(this,
                    dialog_room_pk_tab1_text, context, dialog_room_pk_tab1_line,
                    dialog_room_pk_tab2_text, dialog_room_pk_tab2_line,
                    dialog_room_pk_webview1, dialog_room_pk_webview2));
            // 点击第二个玩法
            dialog_room_pk_tab2.setOnClickListener(v -> {
                // The first title goes back to dark grey and loses its underline, the second takes
                // the highlight colour and underline, and only the second WebView stays visible.
                dialog_room_pk_tab1_text.setTextColor(context.getResources().getColor(R.color.color_black_333333));
                dialog_room_pk_tab1_line.setVisibility(View.GONE);

                dialog_room_pk_tab2_text.setTextColor(context.getResources().getColor(R.color.live_pk_intro_title_color));
                dialog_room_pk_tab2_line.setVisibility(View.VISIBLE);

                dialog_room_pk_webview1.setVisibility(View.GONE);
                dialog_room_pk_webview2.setVisibility(View.VISIBLE);
            });

            // 存在初始化未完成的情况
            if (UserSession.getInstance().getUserConfig() != null &&
                    UserSession.getInstance().getPayBean() != null) {
                // Both URLs load only when the user config and the pay bean are both present.
                // Otherwise the WebViews stay blank, and nothing in this dialog retries later.
                dialog_room_pk_webview1.loadUrl(UserSession.getInstance().getPayBean().getFirstIntroUrl());
                dialog_room_pk_webview2.loadUrl(UserSession.getInstance().getPayBean().getSecondIntroUrl());
            }

            // 关闭
            View dialog_close = findViewById(R.id.dialog_close);
            dialog_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();
                }
            });
        }
    }

    /**
     * Highlights the first tab and shows its WebView. It also installs the WebViewClients on both
     * views.
     */
    public void selectFirstTab(TextView tvFirst, Context context,
                               View lineFirst, TextView tvSecond, View lineSecond,
                               WebView webFirst, WebView webSecond, View btn) {
        // These colours and visibilities are the exact inverse of the tab-two handler, so either
        // one leaves one tab highlighted and one WebView visible.
        tvFirst.setTextColor(context.getResources().getColor(R.color.live_pk_intro_title_color));
        lineFirst.setVisibility(View.VISIBLE);

        tvSecond.setTextColor(context.getResources().getColor(R.color.color_black_333333));
        lineSecond.setVisibility(View.GONE);

        webFirst.setVisibility(View.VISIBLE);
        webSecond.setVisibility(View.GONE);

        // 链接在当前WebView内打开
        webFirst.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, final String url) {
                // Returning true after loading into the same view cancels the default handling, so
                // a clicked link opens inside the tab it came from.
                view.loadUrl(url);
                return true;
            }
        });
        webSecond.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, final String url) {
                view.loadUrl(url);
                return true;
            }
        });
    }
}
