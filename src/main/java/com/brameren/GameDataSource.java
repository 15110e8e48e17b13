/*
 * Extends the round event callbacks with what the game needs from its host: an id and type for the
 * source, and history, statistics, detail and ranking queries that answer through a Kotlin
 * Function1 returning Unit. It also covers notices when the small game window opens or closes,
 * error reports, and the ActionListener that GameSdk.init stores and relays actions to.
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
    void queryHistory(int page, int size, Function1<? super List<History>, Unit> callback);

    /**
     * 查询中奖率统计
     */
    void queryStatistics(int size, Function1<? super List<Statistics>, Unit> callback);

    /**
     * 查询中奖详情
     */
    void queryDetails(HashMap<String, String> params, Function1<? super HistoryDetail, Unit> callback);

    /**
     * 游戏内个人排行接口
     */
    void queryRanking(String type, Function1<? super List<RankInfo>, Unit> callback);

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
     * 错误处理
     */
    void onError(String data);

}
