/*
 * Fills the photo, name and message from a system tip attachment; either button dismisses the
 * dialog first, then passes the attachment's uid to the seat listener, accepting through
 * acceptApply and refusing through refuseInvite. Until setTipsAttachment runs, the buttons have no
 * click handlers.
 */
package com.brivovan.live.vlive.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivovan.live.R;
import com.brivovan.live.love.msg.session.extension.SystemTipsAttachment;
import com.brivovan.live.love.util.ImageLoader;
import com.brivovan.live.vlive.seat.adapter.SeatUserActionListener;

/** The host's invitation to take a seat (system tip 32): accept joins, refuse answers no. */
public class InviteDialog extends Dialog {

    private final SeatUserActionListener listener;

    public InviteDialog(Activity activity, SeatUserActionListener listener) {
        super(activity, R.style.DialogStyleBottomTranslucent);
        this.listener = listener;
        setContentView(R.layout.dialog_live_invite);
    }

    public void setTipsAttachment(SystemTipsAttachment attachment) {
        ImageLoader.loadImage((ImageView) findViewById(R.id.live_invite_photo), attachment.getAppface());
        ((TextView) findViewById(R.id.live_invite_name)).setText(attachment.getNickname());
        ((TextView) findViewById(R.id.live_invite_msg)).setText(attachment.getMsg());
        // Calling setTipsAttachment again replaces both handlers with ones bound to the new uid.
        findViewById(R.id.live_invite_accept).setOnClickListener(v -> {
            dismiss();
            listener.acceptApply(attachment.getUid());
        });
        findViewById(R.id.live_invite_refuse).setOnClickListener(v -> {
            dismiss();
            listener.refuseInvite(attachment.getUid());
        });
    }
}
