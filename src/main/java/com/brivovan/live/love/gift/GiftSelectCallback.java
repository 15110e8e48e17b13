/*
 * Callback for gift selection changes, status updates and self-dismissal.
 */
package com.brivovan.live.love.gift;

public interface GiftSelectCallback {

    void onSelectStatusChanged(String giftId,boolean state);

    void updateStatus(boolean state);

    void onDisMissSelf();
}
