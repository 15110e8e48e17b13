/*
 * Lets the user type a custom greeting of up to 80 characters in a bottom sheet and posts it to
 * the add-greeting endpoint. A text watcher keeps the counter and the add button's enabled state
 * in step with the text length, so the button can fire only with 1 to 80 characters. Tapping add
 * closes the sheet and sends. On a result of 1, type 0 opens MyGreetingSetActivity from the
 * current activity, and any other type calls the optional OnSuccessCallback.
 */
package com.brivovan.live.love.msg.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.dongtu.store.widget.DTStoreEditView;
import com.loopj.android.http.RequestParams;
import com.mt.http.bean.HttpBaseResponse;
import com.mt.http.net.JSONHttpResponseHandler;
import com.brivovan.live.R;
import com.brivovan.live.love.ActivityStack;
import com.brivovan.live.love.core.api.ApiUrls;
import com.brivovan.live.love.net.ApiClient;
import com.brivovan.live.love.my.activity.MyGreetingSetActivity;
import com.brivovan.live.love.util.CommonUtils;

import java.util.HashMap;

public class CustomMessageDialog extends Dialog {

    TextView addBtn;
    TextView countText;
    DTStoreEditView messageEdit;
    /**
     * Chooses the follow-up after a successful post; it is never sent to the server.
     */
    private int type;
    private OnSuccessCallback callback;

    public CustomMessageDialog(Context context, int type, OnSuccessCallback callback) {
        super(context, R.style.DefaultLoadingDialogStyle);

        this.type = type;
        this.callback = callback;

        Window window = this.getWindow();
        if (window != null) {
            window.setContentView(R.layout.dialog_msg_custom);

            WindowManager.LayoutParams lp = window.getAttributes();

            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setGravity(Gravity.BOTTOM);

            window.setAttributes(lp);

            setCancelable(true);
            setCanceledOnTouchOutside(true);

            addBtn = findViewById(R.id.tv_add);
            countText = findViewById(R.id.tv_calculate);
            messageEdit = findViewById(R.id.editTextMessage);

            // Dismiss runs first, but the edit view keeps its text, so sendMessage still reads
            // what was typed.
            View.OnClickListener clickListener = v -> {
                dismiss();
                if (v.getId() == R.id.tv_add) {
                    sendMessage();
                }
            };
            addBtn.setOnClickListener(clickListener);
            // Stays disabled until the watcher sees at least one character.
            addBtn.setEnabled(false);
            messageEdit.setFocusable(true);
            messageEdit.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // The length is read from the view, not from s. For example, 81 characters
                    // show "81/80", disable and deselect the button and show the limit toast, and
                    // this repeats on each further edit while over 80. With 0 characters the
                    // button is disabled without a toast.
                    int len = messageEdit.getText().length();
                    countText.setText(len + "/80");
                    if (len > 80) {
                        addBtn.setEnabled(false);
                        addBtn.setSelected(false);
                        CommonUtils.showToast(String.format(getContext().getString(R.string.text_length_limit), 80));
                    } else if (len > 0) {
                        addBtn.setEnabled(true);
                        addBtn.setSelected(true);
                    } else {
                        addBtn.setEnabled(false);
                        addBtn.setSelected(false);
                    }
                }
            });

        }
    }


    void sendMessage() {
        String url = ApiUrls.getUrl(ApiUrls.ADD_GREETING);
        HashMap param = CommonUtils.getBaseParams();
        param.put("msg", messageEdit.getText().toString());
        // Fixed at "1" whatever this dialog's type is.
        param.put("type", "1");
        ApiClient.post(url, new RequestParams(param),
                new JSONHttpResponseHandler<HttpBaseResponse>(HttpBaseResponse.class) {
                    @Override
                    public void onFailure(Throwable e) {
                        // The sheet has already been dismissed, so a failure leaves only this
                        // toast and the user must reopen the sheet to try again.
                        CommonUtils.showToast(R.string.fail_to_net);
                    }

                    @Override
                    public void onSuccess(HttpBaseResponse response) {
                        if (response != null && response.getResult() == 1) {

                            if (type == 0) {
                                // Starts the activity from the one ActivityStack reports as
                                // current, not from the dialog's own context.
                                ActivityStack.getCurrentActivity().startActivity(new Intent(ActivityStack.getCurrentActivity(), MyGreetingSetActivity.class));
                            } else {
                                if (callback != null) {
                                    callback.onMessageAdded();
                                }
                            }

                        } else if (response != null) {

                            // Any other result with a body shows the server's message; a null
                            // response shows nothing.
                            CommonUtils.showToast("" + response.getMsg());
                        }
                    }
                });
    }

    public interface OnSuccessCallback {
        void onMessageAdded();
    }
}
