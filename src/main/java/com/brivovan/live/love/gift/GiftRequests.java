/*
 * Static helpers that each post one gift-list request through ApiClient and turn the reply into
 * the HandleCallBackWrapper protocol that GiftRepository uses: code 200 with the list on success,
 * code 1000 with a null list otherwise. Every request starts from CommonUtils.commonParams. The
 * real, room and package requests add the current room id from RoomInfoCache, and the IM list
 * request does not. The response class given to JSONHttpResponseHandler decides what the reply is
 * parsed into, which is why onSuccess can cast it.
 */
package com.brivovan.live.love.gift;

import com.loopj.android.http.RequestParams;
import com.mt.http.bean.HttpBaseResponse;
import com.mt.http.net.JSONHttpResponseHandler;
import com.netease.nim.uikit.bean.IMGiftBeanResponse;
import com.brivovan.live.keep.bean.Gift;
import com.brivovan.live.keep.bean.http.GetGiftListResponse;
import com.brivovan.live.keep.observer.HandleCallBackWrapper;
import com.brivovan.live.love.core.api.ApiUrls;
import com.brivovan.live.love.net.ApiClient;
import com.brivovan.live.love.util.CommonUtils;

import io.agora.vlive.RoomInfoCache;

import java.util.HashMap;
import java.util.List;

public class GiftRequests {

    public static void fetchRealGifts(final HandleCallBackWrapper<List<Gift>> callBackWrapper) {
        HashMap<String, String> params = CommonUtils.getBaseParams();
        // The room id is read when the request is built, from whatever RoomInfoCache holds at that
        // moment.
        params.put("roomid", RoomInfoCache.getInstance().getRoomid());
        ApiClient.post(ApiUrls.getUrl(ApiUrls.REAL_GIFT_LIST), new RequestParams(params), new JSONHttpResponseHandler(GetGiftListResponse.class) {
            @Override
            public void onFailure(Throwable error) {
                // The base handler runs first; the throwable is then passed on with code 1000 so
                // the caller can clear its loading state.
                super.onFailure(error);
                callBackWrapper.onResult(1000, null, error);
            }

            @Override
            public void onSuccess(HttpBaseResponse response) {
                // The server marks success with result 1, and the list is then read from
                // getReal_gift on the parsed GetGiftListResponse.
                if (response.getResult() == 1) {
                    GetGiftListResponse getGiftListResponse = (GetGiftListResponse) response;
                    if (getGiftListResponse.getData() != null && getGiftListResponse.getData().getReal_gift() != null) {
                        callBackWrapper.onResult(200, getGiftListResponse.getData().getReal_gift(),  null);
                    } else {
                        callBackWrapper.onResult(1000, null, null);
                    }
                } else {
                    // Any other result is reported as 1000 with no throwable, which tells a server
                    // refusal apart from a transport failure.
                    callBackWrapper.onResult(1000, null, null);
                }
            }
        });
    }

    public static void fetchRoomGifts(final HandleCallBackWrapper<List<Gift>> callBackWrapper) {
        HashMap<String, String> params = CommonUtils.getBaseParams();
        params.put("roomid", RoomInfoCache.getInstance().getRoomid());
        // Same flow as fetchRealGifts, posted to ROOM_GIFT_LIST.
        ApiClient.post(ApiUrls.getUrl(ApiUrls.ROOM_GIFT_LIST), new RequestParams(params), new JSONHttpResponseHandler(GetGiftListResponse.class) {
            @Override
            public void onFailure(Throwable error) {
                super.onFailure(error);
                callBackWrapper.onResult(1000, null, error);
            }

            @Override
            public void onSuccess(HttpBaseResponse response) {
                if (response.getResult() == 1) {
                    GetGiftListResponse getGiftListResponse = (GetGiftListResponse) response;
                    if (getGiftListResponse.getData() != null && getGiftListResponse.getData().getReal_gift() != null) {
                        callBackWrapper.onResult(200, getGiftListResponse.getData().getReal_gift(), null);
                    } else {
                        callBackWrapper.onResult(1000, null, null);
                    }
                } else {
                    callBackWrapper.onResult(1000, null, null);
                }
            }
        });
    }

    public static void fetchImGiftList(final HandleCallBackWrapper<List<Gift>> handleCallBackWrapper, final boolean isImGift) {
        HashMap<String, String> params = CommonUtils.getBaseParams();
        // No room id is added here, so this request does not depend on the current room.
        ApiClient.post(ApiUrls.getUrl(ApiUrls.IM_GIFT_LIST), new RequestParams(params), new JSONHttpResponseHandler(IMGiftBeanResponse.class) {
            @Override
            public void onFailure(Throwable error) {
                super.onFailure(error);

                handleCallBackWrapper.onResult(1000, null, error);

            }

            @Override
            public void onSuccess(HttpBaseResponse response) {
                // Unlike the other handlers, this one checks the response for null before reading
                // its result.
                if (response != null && response.getResult() == 1) {
                    IMGiftBeanResponse giftBeanResponse = (IMGiftBeanResponse) response;
                    giftBeanResponse.getData();


                    return;
                }
                // A null response or a result other than 1 reaches this line and is reported as
                // code 1000.
                handleCallBackWrapper.onResult(1000, null, null);
                return;
            }
        });


    }

    public static void fetchPackageGifts(final HandleCallBackWrapper<List<Gift>> callBackWrapper) {
        HashMap<String, String> params = CommonUtils.getBaseParams();
        params.put("roomid", RoomInfoCache.getInstance().getRoomid());
        // Same parameters and reply handling as fetchRealGifts, posted to PACKAGE_GIFT_LIST.
        ApiClient.post(ApiUrls.getUrl(ApiUrls.PACKAGE_GIFT_LIST), new RequestParams(params), new JSONHttpResponseHandler(GetGiftListResponse.class) {
            @Override
            public void onFailure(Throwable error) {
                super.onFailure(error);
                callBackWrapper.onResult(1000, null, error);
            }

            @Override
            public void onSuccess(HttpBaseResponse response) {
                if (response.getResult() == 1) {
                    GetGiftListResponse getGiftListResponse = (GetGiftListResponse) response;
                    if (getGiftListResponse.getData() != null && getGiftListResponse.getData().getReal_gift() != null) {
                        callBackWrapper.onResult(200, getGiftListResponse.getData().getReal_gift(), null);
                    } else {
                        callBackWrapper.onResult(1000, null, null);
                    }
                } else {
                    callBackWrapper.onResult(1000, null, null);
                }
            }
        });
    }
}
