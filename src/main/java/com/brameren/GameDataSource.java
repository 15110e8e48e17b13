/*
 * Extends the round event callbacks with what the game needs from its host: an id and type for the
 * source, and history, statistics, detail and ranking queries that answer through a Kotlin
 * Function1 returning Unit. It also covers the user and wallet pages the game opens, notices when
 * the small game window opens or closes, and the ActionListener that GameSdk.init stores and
 * relays actions to.
 */
package com.brameren;

import com.mz.brameren.model.History;
import com.mz.brameren.model.HistoryDetail;
import com.mz.brameren.model.RankInfo;
import com.mz.brameren.model.Statistics;
import com.mz.brameren.view.listener.ActionListener;

import java.util.HashMap;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public interface GameDataSource<T>  extends GameCallback<T> {

    /**
     * @return 源ID
     */
    String sourceId();

    /**
     * @return 源类型
     */
    int fromType();

    /**
     * 游戏内查看历史开奖记录
     */
    void fetchHistory(int type, int page, Function1<? super List<History>, Unit> callback);

    /**
     * 查询中奖率统计
     */
    void fetchStatistics(int page, Function1<? super List<Statistics>, Unit> callback);

    /**
     * 查询中奖详情
     */
    void fetchHistoryDetail(HashMap<String, String> params, Function1<? super HistoryDetail, Unit> callback);

    /**
     * 游戏内个人排行接口
     */
    void fetchRankList(String ymd, Function1<? super List<RankInfo>, Unit> callback);

    /**
     * 小游戏窗口显示
     */
    void onShowSmallGameWindow();

    /**
     * 小游戏窗口关闭
     */
    void onCloseSmallGameWindow();

    /**
     * @return 界面回调
     */
    ActionListener getViewCallback();

    /**
     * 查看用户资料
     */
    void showUser(String uid);

    /**
     * 金币不足时去充值
     */
    void openWallet();

    /**
     * 小游戏窗口不再持有界面回调
     */
    default void setGameView(ActionListener view) {
    }

}
