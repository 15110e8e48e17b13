package com.netease.nim.uikit.business.session.helper;

import android.app.Activity;

import com.brivovan.live.agora.avchat.helper.AgoraAVChatType;
import com.brivovan.live.base.ui.view.LoadingDialog;
import com.brivovan.live.base.ui.view.loading.LoadingDialogHelper;
import com.brivovan.live.keep.bean.http.ImCheckResponse;
import com.brivovan.live.keep.bean.http.RechargeSuccessResponse;
import com.brivovan.live.love.core.api.ApiUrls;
import com.brivovan.live.love.msg.constant.ClubMsgTypeEnum;
import com.brivovan.live.love.net.ApiClient;
import com.brivovan.live.love.util.CommonUtils;
import com.loopj.android.http.RequestParams;
import com.mt.http.bean.HttpBaseResponse;
import com.mt.http.net.JSONHttpResponseHandler;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.HashMap;
import java.util.Map;

/**
 * The server's say on paid chatting: whether a message or a call may go (imCheck, avChatCheck)
 * and the charge for a message that went (sendMessageKF). Each answer goes to the listener set
 * last; a failed request gives it null.
 */
public class RechargeHelper {

    /** The server's paths of the checks and the charge (named nowhere else). */
    private static final String IM_CHECK = "/api/im_check";
    private static final String IM_MSG_FEE = "/api/im_msg_fee";
    private static final String AV_CHAT_CHECK = "/api/av_chat_check";

    private RechargeResultListener rechargeResultListener;
    private int reflext_coin_flg;

    public interface RechargeResultListener {
        void result(HttpBaseResponse baseResponse);
    }

    public void setRechargeResultListener(RechargeResultListener listener) {
        rechargeResultListener = listener;
    }

    /** Whether the chat gives coins back to the sender; sent along with each charge. */
    public void setReflext_coin_flg(int reflext_coin_flg) {
        this.reflext_coin_flg = reflext_coin_flg;
    }

    /** The charge category of a kind of message (ClubMsgTypeEnum's value). */
    public String getCategory(int msgType) {
        if (msgType == ClubMsgTypeEnum.text.getValue()) {
            return "text";
        } else if (msgType == ClubMsgTypeEnum.image.getValue()) {
            return "image";
        } else if (msgType == ClubMsgTypeEnum.audio.getValue()) {
            return "audio";
        } else if (msgType == ClubMsgTypeEnum.custom_gift.getValue() || msgType == ClubMsgTypeEnum.custom_dynamic_gift.getValue()) {
            return "gift";
        }
        return "custom";
    }

    /** Asks whether the message may be sent to tuid; from names where it is sent from (e.g. "feed"). */
    public void imCheck(LoadingDialog loading, String tuid, Map<String, String> extras, IMMessage message, String from) {
        HashMap<String, String> params = CommonUtils.getBaseParams();
        params.put("tuid", tuid);
        params.put("category", getCategory(ClubMsgTypeEnum.getClubMsgTypeEnum(message).getValue()));
        if (from != null) {
            params.put("from", from);
        }
        post(IM_CHECK, params, extras, ImCheckResponse.class, loading);
    }

    /** Charges for the message sent to tuid. */
    public void sendMessageKF(String tuid, String category, String uuid, IMMessage message, Map<String, String> extras) {
        sendMessageKF(tuid, category, uuid, message, extras, null, null);
    }

    /** As above for a comment on a post: dynamicId is the post, type "1" when opened from a list. */
    public void sendMessageKF(String tuid, String category, String uuid, IMMessage message, Map<String, String> extras,
                              String dynamicId, String type) {
        HashMap<String, String> params = CommonUtils.getBaseParams();
        params.put("tuid", tuid);
        params.put("category", category);
        params.put("uuid", uuid);
        params.put("reflext_coin_flg", String.valueOf(reflext_coin_flg));
        if (dynamicId != null) {
            params.put("dynamic_id", dynamicId);
        }
        if (type != null) {
            params.put("type", type);
        }
        post(IM_MSG_FEE, params, extras, RechargeSuccessResponse.class, null);
    }

    /** Asks whether an audio or video call to tuid at this price may start. */
    public void avChatCheck(Activity activity, LoadingDialog loading, String tuid, AgoraAVChatType type, int price,
                            Map<String, String> extras) {
        HashMap<String, String> params = CommonUtils.getBaseParams();
        params.put("tuid", tuid);
        params.put("type", String.valueOf(type.getValue()));
        params.put("price", String.valueOf(price));
        post(AV_CHAT_CHECK, params, extras, ImCheckResponse.class, loading);
    }

    private void post(String path, HashMap<String, String> params, Map<String, String> extras,
                      Class<? extends HttpBaseResponse> type, LoadingDialog loading) {
        if (extras != null) {
            params.putAll(extras);
        }
        ApiClient.post(ApiUrls.getUrl(path), new RequestParams(params), new JSONHttpResponseHandler(type) {
            @Override
            public void onFailure(Throwable error) {
                LoadingDialogHelper.dismiss(loading);
                if (rechargeResultListener != null) {
                    rechargeResultListener.result(null);
                }
            }

            @Override
            public void onSuccess(HttpBaseResponse response) {
                LoadingDialogHelper.dismiss(loading);
                if (rechargeResultListener != null) {
                    rechargeResultListener.result(response);
                }
            }
        });
    }
}
