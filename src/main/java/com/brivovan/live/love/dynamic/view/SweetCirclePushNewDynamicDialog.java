/*
 * Bottom sheet offering camera, video and album choices. Each choice dismisses the sheet and opens
 * picture selection with a numeric take type, while cancel only dismisses. One shared listener
 * handles all four views and maps the tapped view id to the type.
 */
package com.brivovan.live.love.dynamic.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.brivovan.live.R;
import com.brivovan.live.love.navigation.Navigator;

public class SweetCirclePushNewDynamicDialog extends Dialog {

    /**
     * 时光轴进行新的动态
     */
    public SweetCirclePushNewDynamicDialog(Context context) {
        super(context, R.style.DynamicDialogStyle);
        Window window = getWindow();
        if (null == window) {
            return;
        }
        window.setContentView(R.layout.pulish_dynamic_menu_layout);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setGravity(Gravity.BOTTOM);
        window.setAttributes(lp);
        setCancelable(true);
        setCanceledOnTouchOutside(true);

        View takePictures = findViewById(R.id.dynamic_select_take_picture);
        View takeVideo = findViewById(R.id.sweet_circle_select_video);
        View selectFromAlbum = findViewById(R.id.dynamic_select_picture);
        View cancel = findViewById(R.id.dynamic_close);
        View.OnClickListener onClickListener = v -> {
            // Dismissed before the id check, so cancel, which matches no branch, still closes the
            // sheet.
            dismiss();
            // 1: camera, 3: video, 2: album
            int takeType;
            if (v.getId() == R.id.dynamic_select_take_picture) {
                takeType = 1;
            } else if (v.getId() == R.id.sweet_circle_select_video) {
                takeType = 3;
            } else if (v.getId() == R.id.dynamic_select_picture) {
                takeType = 2;
            } else {
                // Reached by the cancel view; returns without opening selection.
                return;
            }
            // Example: tapping the video view passes takeType 3; the false and null arguments are
            // the same for every choice.
            Navigator.openPictureSelect(false, takeType, null);
        };
        takePictures.setOnClickListener(onClickListener);
        takeVideo.setOnClickListener(onClickListener);
        selectFromAlbum.setOnClickListener(onClickListener);
        cancel.setOnClickListener(onClickListener);
    }
}
