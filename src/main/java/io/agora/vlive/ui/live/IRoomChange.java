/*
 * Declares two hook methods, one for before a room changes state and one for after it.
 */
package io.agora.vlive.ui.live;

/**
 * 房间的状态改变接口
 */
public interface IRoomChange {
    void beforeChange();
    void afterChange();
}
