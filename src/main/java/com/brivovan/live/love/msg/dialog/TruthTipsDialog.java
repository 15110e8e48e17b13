/*
 * Prompt dialog that shows optional text with an apply button and a look button. Apply dismisses
 * and posts the target uid to the truth-apply endpoint. The response can update the coin count
 * through the container's proxy, open the pay dialog, or toast the server message. The constructor
 * stores tuid, content and container before calling initViews, because initViews reads content.
 * onClick dispatches on the clicked view's id.
 */
package com.brivovan.live.love.msg.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.mt.http.bean.HttpBaseResponse;
import com.mt.http.net.JSONHttpResponseHandler;
import com.netease.nim.uikit.business.session.module.Container;
import com.brivovan.live.R;
import com.brivovan.live.keep.bean.http.TruthApplyResponse;
import com.brivovan.live.love.core.api.ApiUrls;
import com.brivovan.live.love.net.ApiClient;
import com.brivovan.live.love.navigation.Navigator;
import com.brivovan.live.love.util.CommonUtils;

import java.util.Map;

public class TruthTipsDialog extends Dialog implements View.OnClickListener {

    private View actionBtn;
    private View lookBtn;
    private TextView contentText;
    private Window window;
    private Container container;

    /**
     * targetUid is sent as the "tuid" parameter; content replaces the layout's text only when it
     * is non-empty.
     */
    private String targetUid,content;

    public TruthTipsDialog(Container c , Context context , String tuid, String content) {
        super(context, R.style.msDialogTheme);
        this.targetUid = tuid;
        this.content = content;
        this.container = c;
        initViews();
    }

    private void initViews() {

        window = getWindow();
        window.setContentView(R.layout.dialog_truth_tips);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        actionBtn = findViewById(R.id.dialog_truth_tips_btn);
        lookBtn = findViewById(R.id.dialog_truth_tips_look_text);
        contentText = (TextView)findViewById(R.id.dialog_truth_tips_text);
        // For null or empty content the text the layout defines stays in place.
        if (!TextUtils.isEmpty(content)){
            contentText.setText(content);
        }
        actionBtn.setOnClickListener(this);
        lookBtn.setOnClickListener(this);
    }

    /**
     * The handler touches only container and toasts, not this dialog's views, so it can finish
     * after the dialog has been dismissed.
     */
    private void requestApply(){
        Map<String, String> paramsMap = CommonUtils.getBaseParams();
        paramsMap.put("tuid", targetUid);
        RequestParams param = new RequestParams(paramsMap);
        ApiClient.post(ApiUrls.getUrl(ApiUrls.TRUTH_APPLY), param, new JSONHttpResponseHandler(TruthApplyResponse.class) {

            // Nothing happens on failure; the dialog has already been dismissed by onClick.
            @Override
            public void onFailure(Throwable error) {

            }

            @Override
            public void onSuccess(HttpBaseResponse response) {
                TruthApplyResponse bean = (TruthApplyResponse) response;
                if (bean.getData() != null){
                    // A coin value of -1 or below skips the update, while 0 and above are pushed
                    // to the container's proxy.
                    int mycoin = bean.getData().get_mycoin();
                    if (mycoin > -1){
                        container.proxy.updateEnergyQMDBeanCoin(mycoin);
                    }
                }
                // Result 1 needs nothing more, -5 opens the pay dialog, and any other code toasts
                // the server message; the coin update above runs for every result.
                if (response.getResult() == 1) {
                } else if (response.getResult() == -5) {
                    Navigator.openPayDialog();
                } else {
                    CommonUtils.showToast(response.getMsg());
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.dialog_truth_tips_btn:
                dismiss();
                requestApply();
                break;
            case R.id.dialog_truth_tips_look_text:
                dismiss();
                break;
        }
    }
}
