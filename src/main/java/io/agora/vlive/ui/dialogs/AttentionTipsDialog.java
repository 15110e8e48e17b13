package io.agora.vlive.ui.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivovan.live.R;
import com.brivovan.live.love.util.ImageLoader;

/** Asks a viewer who has watched a while to follow the host; the button runs the follow action. */
public class AttentionTipsDialog extends Dialog {

    public AttentionTipsDialog(Activity activity, String appface, String nickname, View.OnClickListener onFollow) {
        super(activity, R.style.DialogStyleBottomTranslucent);
        setContentView(R.layout.dialog_attention_tips);
        ImageLoader.loadImage((ImageView) findViewById(R.id.attention_tips_photo), appface);
        ((TextView) findViewById(R.id.attention_tips_name)).setText(nickname);
        findViewById(R.id.attention_tips_follow).setOnClickListener(v -> {
            dismiss();
            onFollow.onClick(v);
        });
    }
}
