/*
 * Receives round-state, round-update and bet events carrying a payload of type T.
 */
package com.brameren;

public interface GameCallback<T> {
    /**
     * 期号更新事件
     */
    void onRoundStateChanged(long playId, int state, T info);

    /**
     * 玩家下注事件
     */
    void submitBet(final T info);

    /**
     * 下注玩家信息发生变化
     */
    void onRoundUpdated(final T info);
}
