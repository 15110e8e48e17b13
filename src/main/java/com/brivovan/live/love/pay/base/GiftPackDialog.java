/*
 * Dialog that lists what a PayPkg holds: onCreate sets the title, labels the button and adds one
 * inflated row per detail with its icon and info. The callback decides the button: with one, it
 * shows the package price, and a tap dismisses the dialog and then starts paying for the package;
 * with null, it reads OK and only dismisses.
 */
package com.brivovan.live.love.pay.base;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivovan.live.R;
import com.brivovan.live.keep.bean.pay.PayPkg;
import com.brivovan.live.keep.bean.pay.PayPkgDetail;
import com.brivovan.live.love.util.ImageLoader;

/**
 * Shows what a gift package holds. With a callback the buy button starts paying for the package;
 * without one (after a purchase) the button only closes the dialog.
 */
public class GiftPackDialog extends Dialog implements View.OnClickListener {
    private final PayPkg pkg;
    private final PayEngineCallback callback;

    public GiftPackDialog(Context context, PayPkg pkg, PayEngineCallback callback) {
        super(context, R.style.msDialogTheme);
        this.pkg = pkg;
        this.callback = callback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_pay_gift_pkg_layout);
        ((TextView) findViewById(R.id.gift_pkg_title)).setText(pkg.getTitle());
        TextView buy = findViewById(R.id.gift_pkg_buy);
        // For example, with a callback the button reads the package's price text, and with null it
        // reads the ok string.
        buy.setText(callback != null ? pkg.getPrice() : getContext().getString(R.string.ok));
        buy.setOnClickListener(this);
        LinearLayout details = findViewById(R.id.gift_pkg_details);
        // A null detail list leaves the details area empty, and the loop never runs.
        if (pkg.getDetail() != null) {
            for (PayPkgDetail detail : pkg.getDetail()) {
                // Inflated against the container without attaching it, so the row takes its layout
                // params from the container and the addView below attaches it once.
                View row = LayoutInflater.from(getContext()).inflate(R.layout.dialog_pay_gift_pkg_detail, details, false);
                ImageLoader.loadImage((ImageView) row.findViewById(R.id.gift_pkg_detail_icon), detail.getPic(), R.drawable.default_im_gift_icon);
                ((TextView) row.findViewById(R.id.gift_pkg_detail_info)).setText(detail.getInfo());
                details.addView(row);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Dismissed before paying starts, so the dialog is already gone when startPay runs, and a
        // null callback makes the tap only close it.
        dismiss();
        if (callback != null) {
            callback.startPay(pkg);
        }
    }
}
