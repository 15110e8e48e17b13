/*
 * Shows a wrap-content, non-cancelable prompt that asks the user to send one specific gift to
 * another user, with a title chosen by type. initDialog builds the window, binds the buttons and
 * loads the gift image from GiftCache. onClick routes the three buttons to sending, closing or
 * opening a web page. Sending posts to the gift endpoint behind a loading dialog. A result of 1
 * notifies the caller through OnGiftSentListener, other results show a payment dialog or an error
 * toast, and both dialogs close afterwards.
 */
package com.brivovan.live.love.my.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.loopj.android.http.RequestParams;
import com.mt.http.bean.HttpBaseResponse;
import com.mt.http.net.JSONHttpResponseHandler;
import com.netease.nim.uikit.bean.IMGiftBean;
import com.netease.nim.uikit.bean.IMSendGiftNewResponse;
import com.netease.nim.uikit.impl.cache.GiftCache;
import com.brivovan.live.R;
import com.brivovan.live.base.ui.view.LoadingDialog;
import com.brivovan.live.common.keys.IntentKeys;
import com.brivovan.live.app.context.AppContextHolder;
import com.brivovan.live.love.core.api.ApiUrls;
import com.brivovan.live.love.live.activity.CacheWebViewActivity;
import com.brivovan.live.love.navigation.Navigator;
import com.brivovan.live.love.net.ApiClient;
import com.brivovan.live.love.util.CommonUtils;
import com.brivovan.live.love.util.track.EventTracker;

import java.lang.ref.WeakReference;
import java.util.Map;

public class SweetTipsDialog extends Dialog implements View.OnClickListener {

    private ImageView giftImage, closeButton;
    private TextView titleText, btnText, toSweetPageText;


    /**
     * Created on the first send and reused by later sends.
     */
    private LoadingDialog loadingDialog;
    /**
     * Supplies the Activity for the loading dialog, the failure toast text and the started web
     * page.
     */
    private WeakReference<Activity> activityRef;
    private String userId;
    private OnGiftSentListener callback;

    /**
     * Cache entry for gift id 50014, or null if the cache has no such gift; used only for the
     * image.
     */
    private IMGiftBean.IMGift gift;

    /**
     * 1 and 2 select the title text; any other value keeps the layout's title.
     */
    private int type;


    public SweetTipsDialog(WeakReference<Activity> context, String userId, final int type, OnGiftSentListener callback) {
        // The Activity is read from the weak reference once, as the dialog's context; initDialog
        // runs here, so the dialog is fully built on construction.
        super(context.get(), R.style.msDialogTheme);
        this.type = type;
        this.activityRef = context;
        this.userId = userId;
        this.callback = callback;
        initDialog();
    }


    private void initDialog() {
        Window window = getWindow();
        // Without a window nothing is inflated, so the view fields stay null and the gift and
        // title steps are skipped.
        if (window == null) {
            return;
        }

        window.setContentView(R.layout.dialog_sweet_tips);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);


        giftImage = findViewById(R.id.left_giftimg);
        titleText = findViewById(R.id.top_title);
        btnText = findViewById(R.id.btn_text);
        toSweetPageText = findViewById(R.id.to_sweet_page);
        closeButton = findViewById(R.id.dialog_close_btn);
        btnText.setOnClickListener(this);
        toSweetPageText.setOnClickListener(this);
        closeButton.setOnClickListener(this);


        // 从礼物缓存中查找 id 为 50014 的礼物
        if (GiftCache.getInstance().getGiftList() != null) {
            // The first match wins; each entry is cast to IMGift, so the cache list must hold only
            // that type.
            for (int i = 0; i < GiftCache.getInstance().getGiftList().size(); i++) {
                if ("50014".equals(((IMGiftBean.IMGift) GiftCache.getInstance().getGiftList().get(i)).getGiftid())) {
                    gift = (IMGiftBean.IMGift) GiftCache.getInstance().getGiftList().get(i);
                    break;
                }
            }
        }

        if (gift != null) {
            // Loads with the application context, so the request is not bound to the dialog's
            // Activity lifecycle; RESOURCE keeps the decoded image in the disk cache.
            RequestBuilder<Drawable> requestBuilder = Glide.with(AppContextHolder.getContext())
                    .load(gift.getGiftUrl())
                    .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE));
            requestBuilder.transition(DrawableTransitionOptions.withCrossFade());
            requestBuilder.into(giftImage);
        }


        if (type == 1) {
            titleText.setText("成为Ta的密友即可查看");
        } else if (type == 2) {
            titleText.setText("成为Ta的密友，才可发送数字或图片");
        }


        // Back presses and outside taps are ignored, so only the close button, the send flow or
        // the caller dismisses it.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }


    /**
     * Always sends one unit of gift 50014 to userId, whether or not the cache lookup found it.
     */
    private void sendGift() {

        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(activityRef.get());
            loadingDialog.setCancelable(false);
            loadingDialog.setCanceledOnTouchOutside(false);
        }
        loadingDialog.show();
        Map<String, String> paramsMap = CommonUtils.getBaseParams();
        paramsMap.put(IntentKeys.USER_ID, userId);
        paramsMap.put("giftId", "50014");
        paramsMap.put("giftNum", "1");

        ApiClient.post(ApiUrls.getUrl(ApiUrls.SEND_GIFT), new RequestParams(paramsMap),
                new JSONHttpResponseHandler(IMSendGiftNewResponse.class) {
                    @Override
                    public void onFailure(Throwable error) {
                        // A network failure closes this dialog without calling the callback.
                        dismiss();
                        loadingDialog.dismiss();
                        CommonUtils.showToast(activityRef.get().getString(R.string.fail_to_net));
                    }

                    @Override
                    public void onSuccess(HttpBaseResponse bean) {
                        // Recorded for every server response, before the result is checked.
                        EventTracker.recordAction(3);
                        if (bean.getResult() == 1) {
                            if (callback != null) {
                                callback.onGiftSent();
                            }
                        } else if (bean.getResult() == -5) {
                            Navigator.openPayDialog();
                        } else {
                            CommonUtils.showToast(bean.getMsg());
                        }

                        // Both dialogs close after any server response, whatever the result.
                        loadingDialog.dismiss();
                        dismiss();
                    }
                });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_text:
                sendGift();
                break;
            case R.id.dialog_close_btn:
                dismiss();
                break;
            case R.id.to_sweet_page:
                // Opens the web page while this dialog stays open.
                Intent intent = new Intent(activityRef.get(), CacheWebViewActivity.class);
                intent.putExtra(IntentKeys.URL, ApiUrls.getUrl(ApiUrls.SWEET_PAGE));
                activityRef.get().startActivity(intent);
                break;
        }
    }


    /**
     * Called only after the server answers the send with result 1.
     */
    public interface OnGiftSentListener {
        void onGiftSent();
    }
}
