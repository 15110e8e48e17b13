/*
 * Client for the number game's server endpoints. Each static method posts the base parameters plus
 * its own fields to a NumGame endpoint, then turns the typed response into a callback value or a
 * call into GameSdk or GameManager. The query methods answer through Kotlin Function1 callbacks,
 * usually with null for any failure. getGameStatus feeds round data to GameSdk.onRoundOpen and
 * retries on the main-thread handler, counting attempts in the shared static retryCount. bet sends
 * the chosen bet and always answers GameSdk.applyBet, passing null when the bet did not go
 * through.
 */
package com.brivovan.live.numgame;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.loopj.android.http.RequestParams;
import com.mt.http.bean.HttpBaseResponse;
import com.mt.http.net.JSONHttpResponseHandler;
import com.brameren.GameSdk;
import com.mz.brameren.model.BetInfo;
import com.mz.brameren.model.GameRoundInfo;
import com.mz.brameren.model.History;
import com.mz.brameren.model.HistoryDetail;
import com.mz.brameren.model.PlayInfo;
import com.mz.brameren.model.RankInfo;
import com.mz.brameren.model.Statistics;
import com.brivovan.live.game.bean.GameBetResponse;
import com.brivovan.live.game.bean.GameHistoryDetailResponse;
import com.brivovan.live.game.bean.GameHistoryResponse;
import com.brivovan.live.game.bean.GameListResponse;
import com.brivovan.live.game.bean.GameRankResponse;
import com.brivovan.live.game.bean.GameStatisticsResponse;
import com.brivovan.live.game.bean.GameStatusResponse;
import com.brivovan.live.love.chatroom.helper.game.GameManager;
import com.brivovan.live.love.core.api.ApiUrls;
import com.brivovan.live.love.net.ApiClient;
import com.brivovan.live.love.util.CommonUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class GameInitializer {

   /**
    * Main-looper handler used only to schedule getGameStatus retries one second apart.
    */
   static Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Shared by all getGameStatus calls; raised on each attempt and reset to zero when status
     * data arrives or the retries run out.
     */
    static int retryCount;

    /**
     * Stores the config in GameManager only when the result is 1. Other results and network
     * failures leave the previous config in place and report nothing.
     */
    public static void getGamePolicy() {
        String url = ApiUrls.getUrl("/NumGame/getGamePolicy");
        RequestParams params = new RequestParams(CommonUtils.getBaseParams());
        ApiClient.post(url, params, new JSONHttpResponseHandler(GameListResponse.class) {
            @Override
            public void onSuccess(HttpBaseResponse response) {
                super.onSuccess(response);
                if (response.getResult() == 1) {
                    GameListResponse res = (GameListResponse) response;
                    GameManager.getInstance().setGameConfig(res.getData());
                }
            }

            @Override
            public void onFailure(Throwable error) {
                super.onFailure(error);
            }
        });
    }

    public static void getHistory(final int type, int page,
                                  final Function1<? super List<History>, Unit> callback) {
        // type 0 requests the general history and any other value the user's own; page is sent as
        // a decimal string.
        String url = ApiUrls.getUrl(type == 0 ? "/NumGame/getHistory" : "/NumGame/getMyHistory");
        HashMap<String, String> map = CommonUtils.getBaseParams();
        map.put("page", page + "");
        RequestParams params = new RequestParams(map);
        ApiClient.post(url, params, new JSONHttpResponseHandler(GameHistoryResponse.class) {
            @Override
            public void onSuccess(HttpBaseResponse response) {
                super.onSuccess(response);
                if (response.getResult() == 1) {
                    GameHistoryResponse res = (GameHistoryResponse) response;
                    if (res.getData() != null &&
                            res.getData().getList() != null &&
                            res.getData().getList().size() > 0) {
                        callback.invoke(res.getData().getList());
                        return;
                    }
                }
                // Reached for a non-1 result or a null or empty list, so callers get null rather
                // than an empty list.
                callback.invoke(null);
            }

            @Override
            public void onFailure(Throwable error) {
                super.onFailure(error);
                callback.invoke(null);
            }
        });
    }

    public static void getStatistics(int target, final Function1<? super List<Statistics>, Unit> callback) {
        String url = ApiUrls.getUrl("/NumGame/getGameStat");
        HashMap<String, String> map = CommonUtils.getBaseParams();
        // target is sent under the page key.
        map.put("page", target + "");
        RequestParams params = new RequestParams(map);
        ApiClient.post(url, params, new JSONHttpResponseHandler(GameStatisticsResponse.class) {
            @Override
            public void onSuccess(HttpBaseResponse response) {
                super.onSuccess(response);
                if (response.getResult() == 1) {
                    GameStatisticsResponse res = (GameStatisticsResponse) response;
                    if (res.getData() == null) {
                        callback.invoke(null);
                        return;
                    }
                    // Unlike getHistory, the list is forwarded as-is, even when null or empty.
                    callback.invoke(res.getData().getList());
                } else {
                    callback.invoke(null);
                }
            }

            @Override
            public void onFailure(Throwable error) {
                super.onFailure(error);
                callback.invoke(null);
            }
        });
    }

    public static void getRank(final String ymd, final Function1<? super List<RankInfo>, Unit> callback) {
        String url = ApiUrls.getUrl("/NumGame/getGameRank");
        Map<String, String> map = CommonUtils.getBaseParams();
        map.put("ymd", ymd + "");
        RequestParams params = new RequestParams(map);
        ApiClient.post(url, params, new JSONHttpResponseHandler(GameRankResponse.class) {
            @Override
            public void onSuccess(HttpBaseResponse response) {
                super.onSuccess(response);
                if (response.getResult() == 1) {
                    GameRankResponse res = (GameRankResponse) response;
                    // With result 1 but a null or empty list, the callback gets null, as for other
                    // results and for failures.
                    if (res.getData() != null &&
                            res.getData().getList() != null &&
                            res.getData().getList().size() > 0) {
                        callback.invoke(res.getData().getList());
                    } else {
                        callback.invoke(null);
                    }
                } else {
                    callback.invoke(null);
                }
            }

            @Override
            public void onFailure(Throwable error) {
                super.onFailure(error);
                callback.invoke(null);
            }
        });
    }

    public static void getRankDetail(final HashMap<String, String> map, final Function1<? super HistoryDetail, Unit> callback) {
        String url = ApiUrls.getUrl("/NumGame/gameRankDetail");
        Map<String, String> p = CommonUtils.getBaseParams();
        // Caller entries are added after the base parameters, so a key present in both takes the
        // caller's value.
        p.putAll(map);
        RequestParams params = new RequestParams(p);
        ApiClient.post(url, params, new JSONHttpResponseHandler(GameHistoryDetailResponse.class) {
            @Override
            public void onSuccess(HttpBaseResponse response) {
                super.onSuccess(response);
                if (response.getResult() == 1) {
                    GameHistoryDetailResponse res = (GameHistoryDetailResponse) response;
                    // As in getRank, result 1 with null data invokes the callback with null.
                    if (res.getData() != null) {
                        callback.invoke(res.getData());
                    } else {
                        callback.invoke(null);
                    }
                } else {
                    callback.invoke(null);
                }
            }

            @Override
            public void onFailure(Throwable error) {
                super.onFailure(error);
                callback.invoke(null);
            }
        });
    }

    // Retries up to 5 times, one second apart, until round data arrives
    public static void getGameStatus(final PlayInfo<GameRoundInfo> playInfo) {
        // Counts this attempt. The first call sets it to 1, and retries stop once a failed or
        // empty attempt finds it at 5, so there are five attempts in all. The count is reset at
        // that point, so a later call starts again from 1.
        retryCount++;
        String url = ApiUrls.getUrl("/NumGame/getGameStatus");
        HashMap<String, String> map = CommonUtils.getBaseParams();
        RequestParams params = new RequestParams(map);
        ApiClient.post(url, params, new JSONHttpResponseHandler(GameStatusResponse.class) {
            @Override
            public void onSuccess(HttpBaseResponse response) {
                super.onSuccess(response);
                // A result other than 1 neither retries nor resets the count.
                if (response.getResult() == 1) {
                    GameStatusResponse res = (GameStatusResponse) response;
                    if (res.getData() != null) {
                        // Reset before handing the data on, so the next round's polling starts
                        // again from zero.
                        retryCount = 0;
                        GameSdk.getInstance().onRoundOpen(res.getData());
                    } else {
                        if (retryCount >= 5) {
                            retryCount = 0;
                            return;
                        }
                        mainHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // playInfo is only carried into the retry; the request itself
                                // never uses it.
                                getGameStatus(playInfo);
                            }
                        }, 1000);
                    }
                }
            }

            @Override
            public void onFailure(Throwable error) {
                super.onFailure(error);
                if (retryCount >= 5) {
                    retryCount = 0;
                    return;
                }
                mainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getGameStatus(playInfo);
                    }
                }, 1000);
            }
        });
    }

    /**
     * Maps BetInfo fields onto request keys: levelVal is sent as rate, and the lucky numbers are
     * sent in their toString form.
     */
    public static void bet(BetInfo betInfo) {
        HashMap<String, String> map = CommonUtils.getBaseParams();
        map.put("num", betInfo.getLucky_num().toString());
        map.put("lv", betInfo.getLv() + "");
        map.put("rate", betInfo.getLevelVal() + "");
        map.put("from", betInfo.getFrom() + "");
        map.put("data_id", betInfo.getData_id() + "");
        map.put("bout", betInfo.getBout() + "");
        String url = ApiUrls.getUrl("/NumGame/bet");
        RequestParams params = new RequestParams(map);
        ApiClient.post(url, params, new JSONHttpResponseHandler(GameBetResponse.class) {
            @Override
            public void onSuccess(HttpBaseResponse response) {
                super.onSuccess(response);
                // Every path ends in exactly one applyBet call, with null for a missing response,
                // a non-1 result or a network failure.
                if (response == null) {
                    GameSdk.getInstance().applyBet(null);
                    return;
                }
                GameBetResponse betResponse = (GameBetResponse) response;
                if (betResponse.getResult() == 1) {
                    GameSdk.getInstance().applyBet(betResponse.getData());
                } else {
                    GameSdk.getInstance().applyBet(null);
                    // The server message is shown as a toast only when it is non-empty.
                    if (!TextUtils.isEmpty(betResponse.getMsg())) {
                        CommonUtils.showToast(betResponse.getMsg());
                    }
                }
            }

            @Override
            public void onFailure(Throwable error) {
                super.onFailure(error);
                GameSdk.getInstance().applyBet(null);
            }
        });
    }

}
