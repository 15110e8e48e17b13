/*
 * The constructor builds an AlertDialog from the invitation's share config, and show() displays
 * it. The positive button sends the config's content and url as plain text through a system
 * chooser titled with the config's title, and the negative button only closes.
 */
package com.brivovan.live.love.my.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;

import com.brivovan.live.keep.bean.http.InvitationShareResponse;

/** Shows the invitation and hands its text and link to the system share sheet. */
public class InvitationShareDialog {

    private final AlertDialog dialog;

    public InvitationShareDialog(final Context context, InvitationShareResponse.DataBean data) {
        // Final so the button's lambda can still read it when tapped, after the constructor has
        // returned.
        final InvitationShareResponse.ShareCfg cfg = data.getShareCfg();
        dialog = new AlertDialog.Builder(context)
                .setTitle(cfg.getTitle())
                .setMessage(cfg.getContent())
                .setPositiveButton(android.R.string.ok, (d, which) -> {
                    Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain")
                            .putExtra(Intent.EXTRA_TEXT, cfg.getContent() + " " + cfg.getUrl());
                    context.startActivity(Intent.createChooser(send, cfg.getTitle()));
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }

    public void show() {
        dialog.show();
    }
}
