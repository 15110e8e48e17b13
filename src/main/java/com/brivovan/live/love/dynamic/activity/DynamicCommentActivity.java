/*
 * Runs a full-width input window, anchored to the bottom, for commenting on a Dynamic passed in
 * the intent, either publicly or as a private IM message to receiverId. commentMode picks the path
 * when send is tapped. Mode 0 posts to /feed/dynamic/addPublicComment and publishes the returned
 * comment through LiveEventStore. Mode 1 builds a custom IM message, checks it with
 * rechargeHelper.imCheck, sends it through NIMClient and then reports it with
 * rechargeHelper.sendMessageKF. Both paths close the window on a result of 1. rechargeHelper holds
 * one result listener at a time, so each step installs its listener just before its call.
 */
package com.brivovan.live.love.dynamic.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.loopj.android.http.RequestParams;
import com.luck.picture.lib.tools.DoubleUtils;
import com.mt.http.bean.HttpBaseResponse;
import com.mt.http.net.JSONHttpResponseHandler;
import com.netease.nim.uikit.business.session.helper.MessageContentHelper;
import com.netease.nim.uikit.business.session.helper.RechargeHelper;
import com.netease.nim.uikit.common.util.string.StringUtil;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomMessageConfig;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.brivovan.live.R;
import com.brivovan.live.base.ui.view.dialog.ConfirmDialog;
import com.brivovan.live.base.ui.view.LoadingDialog;
import com.brivovan.live.base.ui.view.loading.LoadingDialogHelper;
import com.brivovan.live.rpc.Constants;
import com.brivovan.live.keep.bean.UserLoginInfo;
import com.brivovan.live.keep.bean.dynamic.Dynamic;
import com.brivovan.live.keep.bean.http.dynamic.DynamicReplyCommentResponse;
import com.brivovan.live.love.common.utils.AppLogger;
import com.brivovan.live.love.core.api.ApiUrls;
import com.brivovan.live.love.events.LiveEventStore;
import com.brivovan.live.love.navigation.ActivityTransition;
import com.brivovan.live.love.navigation.Navigator;
import com.brivovan.live.love.net.ApiClient;
import com.brivovan.live.love.dynamic.comment.model.BasePublicComment;
import com.brivovan.live.love.msg.constant.ClubMsgTypeEnum;
import com.brivovan.live.love.my.view.SweetTipsDialog;
import com.brivovan.live.love.util.CommonUtils;
import com.brivovan.live.love.util.ImageLoader;
import com.brivovan.live.ui.activitys.BaseActivity;

import java.lang.ref.WeakReference;
import java.util.HashMap;

public class DynamicCommentActivity extends BaseActivity {

    private ConstraintLayout topLayout;
    private ImageView topAvatarView;
    /**
     * 0 sends a public comment and 1 a private IM message; it starts at 0 and changes only through
     * toggleCommentMode.
     */
    private int commentMode = 0;
    private EditText editText;
    private TextView sendButton;
    private TextView commentTypeView;
    private String receiverId;
    /**
     * When non-null, it is stamped onto the dynamic with setFrom before a private message is
     * built, and it makes sendMessageKF receive "1" instead of null.
     */
    private String type;
    /**
     * Shared by imCheck and sendMessageKF; each newly set listener replaces the one before it.
     */
    private RechargeHelper rechargeHelper;
    private Dynamic dynamic;
    /**
     * Set from the reply extra; in reply mode the hint names the commenter and public comments
     * carry to_comment_id.
     */
    private boolean isReply = false;
    private String commentNickname, commentAppface;
    /**
     * Copied onto the comment the server returns before it is published, so listeners get back the
     * position this window was opened with.
     */
    private int commentPosition;
    private int commentId;
    private String form;

    /**
     * Flips between the two modes, swapping the label background, label text and input hint; the
     * text colour is the same in both.
     */
    private void toggleCommentMode() {
        if (commentMode == 1) {
            commentMode = 0;
            commentTypeView.setBackground(ContextCompat.getDrawable(this, R.drawable.shape_conrners_13_gradient_peach));
            commentTypeView.setTextColor(ContextCompat.getColor(this, R.color.shiming_color));
            commentTypeView.setText(CommonUtils.getString(R.string.video_comment_text_send_public));
            editText.setHint(CommonUtils.getString(R.string.video_comment_text_hint));
        } else {
            commentMode = 1;
            commentTypeView.setBackground(ContextCompat.getDrawable(this, R.drawable.shape_conrners_22_gr));
            commentTypeView.setTextColor(ContextCompat.getColor(this, R.color.shiming_color));
            commentTypeView.setText(CommonUtils.getString(R.string.video_comment_text_send_private));
            editText.setHint(CommonUtils.getString(R.string.video_comment_text_msg));
        }
    }

    /**
     * Runs the server-side check for a private message before anything is sent; only a result of 1
     * lets the message go out through sendPrivateMessage, with push disabled.
     */
    private void sendImMessage(IMMessage message) {
        LoadingDialog loadingDialog = LoadingDialogHelper.create(this, "正在发送中", true);
        rechargeHelper.setRechargeResultListener(new RechargeHelper.RechargeResultListener() {
            @Override
            public void result(HttpBaseResponse response) {
                // A null response is treated as a network failure: the typed text is cleared and a
                // toast is shown.
                if (response == null) {
                    clearInput();
                    CommonUtils.showToast("您的网络不稳定哟");
                    return;
                }
                // Result codes -5, 12 and -10013 each open a different dialog: pay,
                // SweetTipsDialog for receiverId, or a confirm box with the server message. Any
                // other code shows the server message as a toast.
                if (response.getResult() == 1) {
                    disablePush(message);
                    sendPrivateMessage(message);
                } else if (response.getResult() == -5) {
                    Navigator.openPayDialog();
                } else if (response.getResult() == 12) {
                    SweetTipsDialog sweetTipsDialog = new SweetTipsDialog(new WeakReference(DynamicCommentActivity.this), receiverId, 2, new SweetTipsDialog.OnGiftSentListener() {
                        @Override
                        public void onGiftSent() {
                            CommonUtils.showToast("恭喜你成为Ta的密友");
                        }
                    });
                    sweetTipsDialog.show();
                } else if (response.getResult() == -10013) {
                    ConfirmDialog dialog = new ConfirmDialog(DynamicCommentActivity.this);
                    dialog.setMessage(response.getMsg());
                    dialog.setPositiveButton(CommonUtils.getString(R.string.iknow), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                } else {
                    CommonUtils.showToast(response.getMsg());
                }
            }
        });
        rechargeHelper.imCheck(loadingDialog, receiverId, null, message, "feed");
    }

    @Override
    public void finish() {
        // The exit transition is applied after super.finish and the soft keyboard is hidden. Every
        // close, including back presses and successful sends, goes through here.
        super.finish();
        ActivityTransition.applyFinishTransition(this);
        CommonUtils.setSoftInputVisible(false, this, editText);
    }

    @Override
    protected void initImmersionBar() {

    }

    @Override
    protected boolean isPortrait() {
        return false;
    }

    @Override
    public void onBackPressed() {
        // Routes back presses through the overridden finish so the transition and keyboard hiding
        // still run.
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Window window = getWindow();
        // All setup, including reading the extras and building the views, happens only when a
        // window exists; without one, the activity has no views.
        if (window != null) {
            window.setContentView(R.layout.activity_dynamic_comment_layout);
            WindowManager.LayoutParams params = window.getAttributes();
            // Full width, content height and bottom gravity make the window sit as a strip along
            // the bottom of the screen; touching outside it finishes the activity.
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setGravity(Gravity.BOTTOM);
            window.setAttributes(params);
            setFinishOnTouchOutside(true);

            rechargeHelper = new RechargeHelper();
            receiverId = getIntent().getStringExtra("receiverId");
            type = getIntent().getStringExtra("type");
            form = getIntent().getStringExtra("form");
            dynamic = (Dynamic) getIntent().getSerializableExtra(Constants.KEY_DYNAMIC);
            isReply = getIntent().getBooleanExtra("reply", false);
            commentNickname = getIntent().getStringExtra("comment_nickname");
            commentAppface = getIntent().getStringExtra("comment_appface");
            // Both default to 0 when the extra is absent, so a reply sent without comment_id posts
            // to_comment_id 0.
            commentId = getIntent().getIntExtra("comment_id", 0);
            commentPosition = getIntent().getIntExtra("comment_position", 0);
            initView();
            // initView must run first because it assigns editText, which the keyboard is opened
            // on.
            CommonUtils.setSoftInputVisible(true, this, editText);
        }
    }

    public void clearInput() {
        editText.setText("");
    }

    /**
     * Called just before sending a private message that passed imCheck; a fresh
     * CustomMessageConfig is attached to the message.
     */
    public void disablePush(IMMessage message) {
        CustomMessageConfig config = new CustomMessageConfig();
        config.enablePush = false; // 不推送
        message.setConfig(config);
    }

    private void updateSendButton(EditText editText) {
        // Blanks are removed before the emptiness check, so text of only spaces keeps the button
        // disabled, e.g. "  " becomes empty.
        if (!TextUtils.isEmpty(StringUtil.removeBlanks(editText.getText().toString()))) {
            sendButton.setClickable(true);
            sendButton.setBackground(CommonUtils.getDrawable(DynamicCommentActivity.this, R.drawable.comment_send));
        } else {
            sendButton.setClickable(false);
            sendButton.setBackground(CommonUtils.getDrawable(DynamicCommentActivity.this, R.drawable.comment_send_nol));
        }
    }

    /**
     * Posts the raw editor text, untrimmed, with the dynamic id; to_comment_id is added only in
     * reply mode.
     */
    private void sendPublicComment() {
        HashMap<String, String> params = CommonUtils.getBaseParams();
        params.put("dynamic_id", dynamic.getDynamic_id());
        params.put("msg", editText.getText().toString());
        if (isReply) {
            params.put("to_comment_id", String.valueOf(commentId));
        }
        ApiClient.post(ApiUrls.getUrl("/feed/dynamic/addPublicComment"), new RequestParams(params),
                new JSONHttpResponseHandler(DynamicReplyCommentResponse.class) {
                    @Override
                    public void onFailure(Throwable throwable) {
                        super.onFailure(throwable);
                        CommonUtils.showToast(throwable.getMessage());
                    }

                    @Override
                    public void onSuccess(HttpBaseResponse response) {
                        // Only a result of 1 is acted on; any other result leaves the window open
                        // with no message.
                        if (((DynamicReplyCommentResponse) response).getResult() == 1) {
                            CommonUtils.showToast(response.getMsg());

                            BasePublicComment basePublicComment = ((DynamicReplyCommentResponse) response).getData();
                            basePublicComment.setPosition(commentPosition);
                            // A form of "video" publishes on the dynamic_tag LiveData channel. Any
                            // other value, including null, publishes on the dynamic_tag_de single
                            // event; calling equals on the literal avoids a null check on form.
                            if ("video".equals(form)) {
                                LiveEventStore.getInstance().getLiveData("dynamic_tag", BasePublicComment.class)
                                        .setValue(basePublicComment);
                            } else {
                                LiveEventStore.getInstance().getSingleEvent("dynamic_tag_de", BasePublicComment.class)
                                        .setValue(basePublicComment);
                            }
                            finish();
                        }
                    }
                });
    }

    private void sendPrivateMessage(IMMessage imMessage) {
        // The progress indicator is closed in onFailed or onException, or, after a successful
        // send, only when the sendMessageKF result arrives.
        loading();
        NIMClient.getService(MsgService.class).sendMessage(imMessage, false).setCallback(new RequestCallback<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                CommonUtils.showToast(R.string.comment_posted);
                // Installed before sendMessageKF so its result closes the progress dialog and, on
                // 1, the window; a null response is shown as a network failure.
                rechargeHelper.setRechargeResultListener(new RechargeHelper.RechargeResultListener() {
                    @Override
                    public void result(HttpBaseResponse response) {
                        dismissProgressDialog();
                        if (response == null) {
                            CommonUtils.showToast(getString(R.string.fail_to_net));
                        } else if (response.getResult() == 1) {
                            finish();
                        } else {
                            CommonUtils.showToast(response.getMsg());
                        }
                    }
                });
                // The message type decides the category sent with the report, together with the
                // message uuid and the dynamic id.
                ClubMsgTypeEnum clubMsgTypeEnum = ClubMsgTypeEnum.getClubMsgTypeEnum(imMessage);
                if (type != null) {
                    rechargeHelper.sendMessageKF(receiverId, rechargeHelper.getCategory(clubMsgTypeEnum.getValue()), imMessage.getUuid(), imMessage, null, dynamic.getDynamic_id(), "1");
                } else {
                    rechargeHelper.sendMessageKF(receiverId, rechargeHelper.getCategory(clubMsgTypeEnum.getValue()), imMessage.getUuid(), imMessage, null, dynamic.getDynamic_id(), null);

                }
            }

            @Override
            public void onFailed(int code) {
                dismissProgressDialog();
                AppLogger.getInstance().error("onFailed:" + code);
                String errorMsg;
                // Code 7101 gets its own message; every other failure code is logged and shown as
                // a network problem.
                if (code == 7101) {
                    errorMsg = "你已被对方拉黑, 不能聊天";
                } else {
                    errorMsg = "您的网络不稳定哟";
                }
                CommonUtils.showToast(errorMsg);
            }

            @Override
            public void onException(Throwable throwable) {
                dismissProgressDialog();
                AppLogger.getInstance().error(throwable);
                CommonUtils.showToast("您的网络不稳定哟");
            }
        });
    }

    private void initView() {
        topAvatarView = findViewById(R.id.im_top_appface);
        topLayout = findViewById(R.id.dynamic_comment_top_layout);
        editText = (EditText) findViewById(R.id.editTextMessage);
        sendButton = (TextView) findViewById(R.id.buttonSendMessage);
        commentTypeView = (TextView) findViewById(R.id.im_top_comment_type);
        editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // After each edit, focus is kept on the editor and the send button state is
                // recomputed from the new text.
                editText.requestFocus();
                updateSendButton(editText);
            }

        });
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fast repeated taps are dropped, so one tap sends one comment or message.
                if (DoubleUtils.isFastDoubleClick()) {
                    return;
                }
                if (commentMode == 1) {
                    if (type != null) {
                        dynamic.setFrom(type);
                    }
                    // The current text is sent as a custom P2P message that carries the dynamic.
                    IMMessage message = MessageContentHelper.createCustomDynamicCommentMessage(receiverId, SessionTypeEnum.P2P, editText.getText().toString(), dynamic);
                    sendImMessage(message);
                } else if (commentMode == 0) {
                    sendPublicComment();
                }
            }
        });
        // Run once here so an empty editor starts with a disabled send button.
        updateSendButton(editText);
        // In reply mode the commenter's avatar is loaded, but the top layout is hidden and the
        // hint becomes the reply text plus @nickname:. Otherwise the dynamic's appface is shown in
        // a visible top layout.
        if (isReply) {
            ImageLoader.loadImage(topAvatarView, commentAppface);
            topLayout.setVisibility(View.GONE);
            editText.setHint(CommonUtils.getString(R.string.video_comment_text_reply) + "@" + commentNickname + ":");
        } else if(dynamic != null) {
            topLayout.setVisibility(View.VISIBLE);
            ImageLoader.loadImage(topAvatarView, dynamic.getAppface());
        }
        if (receiverId != null) {
            // When receiverId is the logged-in user, the mode toggle is hidden, so commentMode
            // stays 0 and only public comments can be sent. With no receiverId, the layout's own
            // visibility is kept.
            if (UserLoginInfo.getInstance().isSelf(receiverId)) {
                commentTypeView.setVisibility(View.GONE);
            } else {
                commentTypeView.setVisibility(View.VISIBLE);
            }
        }
        commentTypeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleCommentMode();
            }
        });
    }
}
