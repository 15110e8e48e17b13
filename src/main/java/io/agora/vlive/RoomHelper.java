/*
 * Sends live-room actions to the server and reacts to the replies. Most request methods build a
 * form from CommonUtils.getBaseParams plus their own fields and post it with HttpRestClient. A
 * JSONHttpResponseHandler parses the reply into the given response class before onSuccess or
 * onFailure runs. Outcomes are reported by toast, by the optional SimpleCallBack, or both, and the
 * methods differ in which outcomes reach the callback. Several methods read the room id from the
 * RoomInfoCache singleton, which must already hold the current room, and getRoomTopsList writes
 * the online list back into it.
 */
package io.agora.vlive;

import android.text.TextUtils;

import com.loopj.android.http.RequestParams;
import com.mob.tools.utils.Strings;
import com.mt.http.bean.HttpBaseResponse;
import com.mt.http.net.HttpRestClient;
import com.mt.http.net.JSONHttpResponseHandler;
import com.brivovan.live.R;
import com.brivovan.live.common.keys.IntentKeys;
import com.brivovan.live.keep.bean.RoomUserInfo;
import com.brivovan.live.keep.bean.http.EndLiveTipsResponse;
import com.brivovan.live.keep.bean.http.LianMaiSweetTipsResponse;
import com.brivovan.live.keep.bean.http.RoomOnlineListResponse;
import com.brivovan.live.love.common.utils.AppLogger;
import com.brivovan.live.love.core.api.ApiUrls;
import com.brivovan.live.love.util.CommonUtils;

import io.agora.vlive.listener.SimpleCallBack;

import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

/**
 * Static helpers that post live-room actions to the server. Every request starts from
 * CommonUtils.getBaseParams(). A result of 1 means success, and other values carry a server message
 * in getMsg().
 */
public class RoomHelper {

    static final String TAG = "RoomHelper";

    /**
     * Booleans go out as "1" or "0". A null reply reports an empty failure message. A result other
     * than 1 passes the server message to the callback and also toasts it. Only result 1 reaches
     * onSucess.
     */
    public static void applyPartyConnect(String roomId, String tuid, boolean realtimeMuted,
                                         boolean videoMuted, SimpleCallBack<HttpBaseResponse> callBack) {
        HashMap<String, String> params = CommonUtils.getBaseParams();
        params.put("roomid", roomId);
        params.put("tuid", tuid);
        params.put("realtimeMuted", (realtimeMuted ? "1" : "0"));
        params.put("videoMuted", (videoMuted ? "1" : "0"));
        HttpRestClient.post(ApiUrls.getUrl(ApiUrls.PARTY_CONNECT),  new RequestParams(params), new JSONHttpResponseHandler(LianMaiSweetTipsResponse.class) {
            @Override
            public void onFailure(Throwable e) {
                if (callBack != null) {
                    // A network failure reports the localized network-failure string to the
                    // callback and shows no toast.
                    callBack.onFailed(Strings.getString(R.string.fail_to_net));
                }
            }


            @Override
            public void onSuccess(HttpBaseResponse response) {
                if (response == null) {
                    if (callBack != null) {
                        callBack.onFailed("");
                    }
                    return;
                }
                if (response.getResult() != 1) {
                    if (callBack != null) {
                        callBack.onFailed(response.getMsg());
                    }
                    CommonUtils.showToast(response.getMsg());
                    return;
                }
                if (callBack != null) {
                    callBack.onSucess(response);
                }
            }
        });
    }


    public static void setManager(String uid) {
        HashMap<String, String> params = CommonUtils.getBaseParams();
        params.put("target_uid", uid);
        // Both room fields come from the cached room. The second is built by string concatenation,
        // so a null cached id is sent there as the text "null".
        params.put(IntentKeys.ROOM_ID, RoomInfoCache.getInstance().getRoomid());
        params.put("chatRoomid", RoomInfoCache.getInstance().getChatRoomid());
        params.put("roomid", "" + RoomInfoCache.getInstance().getRoomid());
        HttpRestClient.post(ApiUrls.getUrl(ApiUrls.SET_MANAGER), new RequestParams(params), new JSONHttpResponseHandler(HttpBaseResponse.class) {
            @Override
            public void onFailure(Throwable e) {
                CommonUtils.showToast(CommonUtils.getString(R.string.fail_to_net));
            }

            @Override
            public void onSuccess(HttpBaseResponse response) {
                // Success shows the fixed success string, a failed result shows the server
                // message, and a null reply falls back to the network-failure string.
                CommonUtils.showToast((response != null && response.getResult() == 1) ? CommonUtils.getString(R.string.set_manager_sucess)
                        : (response != null ? response.getMsg() : CommonUtils.getString(R.string.fail_to_net)));
            }
        });
    }


    /**
     * Unlike setManager, this sends only the target uid with the base params and no room fields.
     */
    public static void cancelManager(String uid) {
        HashMap<String, String> params = CommonUtils.getBaseParams();
        params.put("target_uid", uid);
        HttpRestClient.post(ApiUrls.getUrl(ApiUrls.CANCEL_MANAGER), new RequestParams(params), new JSONHttpResponseHandler(HttpBaseResponse.class) {
            @Override
            public void onFailure(Throwable e) {
                CommonUtils.showToast(CommonUtils.getString(R.string.fail_to_net));
            }

            @Override
            public void onSuccess(HttpBaseResponse response) {
                CommonUtils.showToast((response != null && response.getResult() == 1) ? CommonUtils.getString(R.string.option_successful)
                        : (response != null ? response.getMsg() : CommonUtils.getString(R.string.fail_to_net)));
            }
        });
    }

    /**
     * Network failures are ignored silently. Any parsed reply, whatever its result, is toasted,
     * but only when its message is non-empty.
     */
    public static void unBanChat(String uid) {
        HashMap<String, String> params = CommonUtils.getBaseParams();
        params.put(IntentKeys.UID, uid);
        HttpRestClient.post(ApiUrls.getUrl(ApiUrls.UN_BAN_CHAT), new RequestParams(params), new JSONHttpResponseHandler(HttpBaseResponse.class) {
            @Override
            public void onFailure(Throwable e) {
            }

            @Override
            public void onSuccess(HttpBaseResponse response) {
                if (response != null) {
                    if (!TextUtils.isEmpty(response.getMsg())) {
                        CommonUtils.showToast(response.getMsg());
                    }
                }
            }
        });
    }

    /**
     * type is sent as decimal text. Replies are handled as in unBanChat, except that a network
     * failure shows a toast.
     */
    public static void banChat(int type, String uid) {
        HashMap<String, String> params = CommonUtils.getBaseParams();
        params.put(IntentKeys.UID, uid);
        params.put("type", "" + type);
        HttpRestClient.post(ApiUrls.getUrl(ApiUrls.BAN_CHAT), new RequestParams(params), new JSONHttpResponseHandler(HttpBaseResponse.class) {
            @Override
            public void onFailure(Throwable e) {
                CommonUtils.showToast(CommonUtils.getString(R.string.fail_to_net));
            }

            @Override
            public void onSuccess(HttpBaseResponse response) {
                if (response != null) {
                    if (!TextUtils.isEmpty(response.getMsg())) {
                        CommonUtils.showToast(response.getMsg());
                    }
                }
            }
        });
    }


    /**
     * Form without a callback; outcomes still show as toasts.
     */
    public static void removeHonor(String tuid) {
        removeHonor(tuid, null);
    }

    /**
     * Removes the user from the cached room. A result other than 1 toasts the server message but
     * still calls onSucess, so callers must check getResult themselves. A network failure toasts
     * and reports an empty message.
     */
    public static void removeHonor(String tuid, SimpleCallBack<HttpBaseResponse> callBack) {
        HashMap<String, String> params = CommonUtils.getBaseParams();
        params.put("roomid", RoomInfoCache.getInstance().getRoomid());
        params.put("tuid", tuid);
        AppLogger.getInstance().debug("handleCustomMessage", "用户被移除：" + tuid);
        HttpRestClient.post(ApiUrls.getUrl(ApiUrls.REMOVE_HONOR), new RequestParams(params), new JSONHttpResponseHandler(HttpBaseResponse.class) {
            @Override
            public void onFailure(Throwable e) {
                CommonUtils.showToast(CommonUtils.getString(R.string.fail_to_net));
                if (callBack != null) {
                    callBack.onFailed("");
                }
            }

            @Override
            public void onSuccess(HttpBaseResponse response) {
                if (response.getResult() != 1) {
                    CommonUtils.showToast(response.getMsg());
                }
                if (callBack != null) {
                    callBack.onSucess(response);
                }
            }
        });
    }


    /**
     * Orders the list ascending by getSort, using the sign of the difference cast to int.
     * Collections.sort is stable, so entries with equal keys keep their order.
     */
    public static void drawerSort(List<RoomUserInfo> roomUserInfos) {
        Collections.sort(roomUserInfos, new Comparator<RoomUserInfo>() {
            @Override
            public int compare(RoomUserInfo lhs, RoomUserInfo rhs) {
                return (int) (lhs.getSort() - rhs.getSort());
            }
        });
    }


    /**
     * Orders the list ascending by getSetter, using explicit comparisons rather than arithmetic on
     * the values.
     */
    public static void seatSort(List<RoomUserInfo> roomUserInfos) {
        Collections.sort(roomUserInfos, new Comparator<RoomUserInfo>() {
            @Override
            public int compare(RoomUserInfo p1, RoomUserInfo p2) {
                if (p1.getSetter() > p2.getSetter())
                    return 1;
                if (p1.getSetter() == p2.getSetter())
                    return 0;
                return -1;
            }
        });
    }

    /**
     * page is sent as decimal text. On result 1 the online data is written to RoomInfoCache before
     * the callback runs, so the callback already sees the updated cache. A null reply or any other
     * result reports an empty failure message.
     */
    public static void getRoomTopsList(int page, SimpleCallBack<RoomOnlineListResponse> responseSimpleCallBack) {
        HashMap<String, String> params = CommonUtils.getBaseParams();
        params.put("page", "" + page);
        HttpRestClient.post(ApiUrls.getUrl(ApiUrls.ROOM_TOPS), new RequestParams(params), new JSONHttpResponseHandler(RoomOnlineListResponse.class) {
            @Override
            public void onFailure(Throwable e) {
                // Runs the handler's own failure handling before the caller is notified.
                super.onFailure(e);
                if (responseSimpleCallBack != null)
                    responseSimpleCallBack.onFailed("");
            }

            @Override
            public void onSuccess(HttpBaseResponse response) {
                if (response == null || response.getResult() != 1) {
                    if (responseSimpleCallBack != null)
                        responseSimpleCallBack.onFailed("");
                } else {
                    RoomOnlineListResponse onlineListResponse = (RoomOnlineListResponse) response;
                    // The same tops list fills both the user list and the top-user list in the
                    // cache.
                    RoomInfoCache.getInstance().setUserInfos(onlineListResponse.getData().getTops());
                    RoomInfoCache.getInstance().setOnLineNum(onlineListResponse.getData().getOnline());
                    RoomInfoCache.getInstance().setTopUserInfos(onlineListResponse.getData().getTops());
                    if (responseSimpleCallBack != null)
                        responseSimpleCallBack.onSucess(onlineListResponse);
                }
            }
        });
    }

    /**
     * Result 1 with data calls onSucess, and result 1 without data calls onFailed(""). Any other
     * result only toasts the server message and leaves the callback unanswered. The callback is
     * used without a null check, so a non-null one must be passed.
     */
    public static void liveResultRequest(SimpleCallBack<EndLiveTipsResponse> responseSimpleCallBack) {
        HashMap<String, String> params = CommonUtils.getBaseParams();
        HttpRestClient.post(ApiUrls.getUrl(ApiUrls.LIVE_RESULT), new RequestParams(params), new JSONHttpResponseHandler(EndLiveTipsResponse.class) {
            @Override
            public void onFailure(Throwable e) {
                responseSimpleCallBack.onFailed("");
            }

            @Override
            public void onSuccess(HttpBaseResponse response) {
                if (response.getResult() == 1) {
                    EndLiveTipsResponse tipsResponse = (EndLiveTipsResponse) response;
                    if (tipsResponse.getData() != null) {
                        responseSimpleCallBack.onSucess(tipsResponse);
                    } else {
                        responseSimpleCallBack.onFailed("");
                    }
                } else {
                    CommonUtils.showToast(response.getMsg());
                }
            }
        });
    }



    /**
     * Accepts the invite without a callback, so outcomes show only as toasts.
     */
    public static void doAcceptInvite(String tuid, int realtimeMuted, int videoMuted) {
        doAcceptInvite(tuid, realtimeMuted, videoMuted, null);
    }

    /**
     * The mute flags go out as the text of the given integers, with the room id taken from
     * RoomInfoCache. Only success reaches the callback; a failed result, a null reply and a
     * network failure only toast.
     */
    public static void doAcceptInvite(String tuid, int realtimeMuted, int videoMuted, SimpleCallBack<HttpBaseResponse> callBack) {
        HashMap<String, String> params = CommonUtils.getBaseParams();
        params.put("realtimeMuted", (realtimeMuted + ""));
        params.put("videoMuted", (videoMuted + ""));
        params.put("roomid", RoomInfoCache.getInstance().getRoomid());
        params.put("tuid", tuid);
        HttpRestClient.post(ApiUrls.getUrl(ApiUrls.ACCEPT_INVITE), new RequestParams(params), new JSONHttpResponseHandler(HttpBaseResponse.class) {
            @Override
            public void onFailure(Throwable e) {
                CommonUtils.showToast(Strings.getString(R.string.fail_to_net));
            }

            @Override
            public void onSuccess(HttpBaseResponse response) {
                if (response != null && response.getResult() == 1) {
                    if (callBack != null) {
                        callBack.onSucess(response);
                    }
                } else {
                    CommonUtils.showToast(response != null ? response.getMsg() : Strings.getString(R.string.fail_to_net));
                }
            }
        });
    }

    /**
     * Posts only the base params and ignores both outcomes, so the caller learns nothing of the
     * result.
     */
    public static void downBroadCast() {
        HashMap<String, String> params = CommonUtils.getBaseParams();
        AppLogger.getInstance().debug("handleCustomMessage", "用户下麦：");
        HttpRestClient.post(ApiUrls.getUrl(ApiUrls.DOWN_BROADCAST), new RequestParams(params), new JSONHttpResponseHandler(LianMaiSweetTipsResponse.class) {
            @Override
            public void onFailure(Throwable e) {

            }

            @Override
            public void onSuccess(HttpBaseResponse response) {
            }
        });
    }

    /**
     * Hands any parsed reply to onSucess whatever its result, so the callback has to check
     * getResult. onFailed("") comes only from a network failure.
     */
    public static void doVideoSet(String tuid, int status, SimpleCallBack<HttpBaseResponse> callBack) {
        HashMap<String, String> params = CommonUtils.getBaseParams();
        params.put("status", status + "");
        params.put("tuid", tuid);
        HttpRestClient.post(ApiUrls.getUrl(ApiUrls.VIDEO_SET), new RequestParams(params), new JSONHttpResponseHandler(HttpBaseResponse.class) {
            @Override
            public void onFailure(Throwable e) {
                if (callBack != null) {
                    callBack.onFailed("");
                }
            }

            @Override
            public void onSuccess(HttpBaseResponse response) {
                if (callBack != null) {
                    callBack.onSucess(response);
                }
            }
        });
    }

    /**
     * Same flow as doVideoSet, but posted to ApiUrls.EXCLUSIVE_SET.
     */
    public static void doExclusiveSet(String tuid, int status, SimpleCallBack<HttpBaseResponse> callBack) {
        HashMap<String, String> params = CommonUtils.getBaseParams();
        params.put("status", status + "");
        params.put("tuid", tuid);
        HttpRestClient.post(ApiUrls.getUrl(ApiUrls.EXCLUSIVE_SET), new RequestParams(params), new JSONHttpResponseHandler(HttpBaseResponse.class) {
            @Override
            public void onFailure(Throwable e) {
                if (callBack != null) {
                    callBack.onFailed("");
                }
            }

            @Override
            public void onSuccess(HttpBaseResponse response) {
                if (callBack != null) {
                    callBack.onSucess(response);
                }
            }
        });
    }

    /**
     * Same flow again, posted to ApiUrls.AUDIO_SET.
     */
    public static void doAudioSet(String tuid, int status, SimpleCallBack<HttpBaseResponse> callBack) {
        HashMap<String, String> params = CommonUtils.getBaseParams();
        params.put("status", status + "");
        params.put("tuid", tuid);
        HttpRestClient.post(ApiUrls.getUrl(ApiUrls.AUDIO_SET), new RequestParams(params), new JSONHttpResponseHandler(HttpBaseResponse.class) {
            @Override
            public void onFailure(Throwable e) {
                if (callBack != null) {
                    callBack.onFailed("");
                }
            }

            @Override
            public void onSuccess(HttpBaseResponse response) {
                if (callBack != null) {
                    callBack.onSucess(response);
                }
            }
        });
    }

    /**
     * Posts the caller's map as given, without adding base params, to a literal path rather than
     * an ApiUrls constant. Every parsed reply goes to onSucess.
     */
    public static void closePK(HashMap<String, String> param,
                               SimpleCallBack<HttpBaseResponse> callBack) {
        HttpRestClient.post(ApiUrls.getUrl("/live/pk/off"), new RequestParams(param),
                new JSONHttpResponseHandler(HttpBaseResponse.class) {

                    @Override
                    public void onFailure(Throwable e) {
                        super.onFailure(e);
                        if (callBack != null) {
                            // The exception message can be null, and if so it is passed on to
                            // onFailed unchanged.
                            callBack.onFailed(e.getMessage());
                        }
                    }

                    @Override
                    public void onSuccess(HttpBaseResponse response) {
                        if (callBack != null) {
                            callBack.onSucess(response);
                        }
                    }
                });
    }
}
