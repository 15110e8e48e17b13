/*
 * Receives round-update, round-clear, bet and player-change events carrying a payload of type T.
 */
package com.brameren;

public interface GameCallback<T> {
    /**
     * 期号更新事件
     */
    void onRoundUpdate(long playId, int state, T info);

    void onRoundClear();

    /**
     * 玩家下注事件
     */
    void onBetUpdate(final T info);

    /**
     * 下注玩家信息发生变化
     */
    void onPlayersChanged(final T info);
}
