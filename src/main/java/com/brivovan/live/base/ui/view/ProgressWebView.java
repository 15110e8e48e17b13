/*
 * Adds a horizontal ProgressBar as a child of the WebView itself, 6 px high at the top, and it
 * only tracks loading once setWebChromeClientListener installs the chrome client that drives it.
 */
package com.brivovan.live.base.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

/** A WebView with a thin loading bar on top; its listener answers the page's JS alerts. */
public class ProgressWebView extends WebView {

    public interface WebChromeClientListener {
        boolean onJsAlert(WebView view, String url, String message, JsResult result);
    }

    private final ProgressBar progressBar;

    public ProgressWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        // WebView takes AbsoluteLayout-style params: width MATCH_PARENT, height 6 px, placed at x
        // 0, y 0.
        addView(progressBar, new LayoutParams(LayoutParams.MATCH_PARENT, 6, 0, 0));
    }

    public void setWebChromeClientListener(final WebChromeClientListener listener) {
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressBar.setProgress(newProgress);
                // Hides at 100 and shows again when a new load reports lower progress.
                progressBar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                // The listener's answer is returned as is: true tells the WebView the alert was
                // handled and its default dialog is skipped.
                return listener.onJsAlert(view, url, message, result);
            }
        });
    }
}
