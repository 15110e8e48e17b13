/*
 * Click listener that holds the views of a PK introduction dialog's two tabs and their web views,
 * and on a click hands them all to RoomPKIntroDialog.selectFirstTab with the clicked view; it
 * keeps no state beyond these final references.
 */
package io.agora.vlive.pk.view;

import android.content.Context;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

public final class PkIntroClickListener implements View.OnClickListener {
    public final RoomPKIntroDialog dialog;
    public final TextView firstTextView;
    public final Context context;
    public final View firstView;
    public final TextView secondTextView;
    public final View secondView;
    public final WebView firstWebView;
    public final WebView secondWebView;

    public PkIntroClickListener(RoomPKIntroDialog dialog, TextView firstTextView, Context context, View firstView, TextView secondTextView, View secondView, WebView firstWebView, WebView secondWebView) {
        this.dialog = dialog;
        this.firstTextView = firstTextView;
        this.context = context;
        this.firstView = firstView;
        this.secondTextView = secondTextView;
        this.secondView = secondView;
        this.firstWebView = firstWebView;
        this.secondWebView = secondWebView;
    }

    @Override
    public final void onClick(View view) {
        // The captured references are passed in constructor order, with the clicked view added
        // last, so any change to selectFirstTab's parameter list must be matched here.
        this.dialog.selectFirstTab(this.firstTextView, this.context, this.firstView, this.secondTextView, this.secondView, this.firstWebView, this.secondWebView, view);
    }
}
