/*
 * Chains the send-gift guides. After the recipient-list guide ends, the second seat user (index 1)
 * is marked as selected when the list has at least two users, and then the quantity guide is shown
 * on the number layout. When that guide ends, the lucky guide is shown on the gift pager, and that
 * guide ends the chain.
 */
package com.brivovan.live.love.gift.view;

import com.brivovan.live.guid.GuidController;
import com.brivovan.live.guid.GuidListener;
import com.brivovan.live.love.ActivityStack;

class GiftGuidListener implements GuidListener {

    final GiftDialog giftDialog;

    GiftGuidListener(GiftDialog giftDialog) {
        this.giftDialog = giftDialog;
    }

    @Override
    public void onGuidEvent(GuidController.GuidType event) {
        if (giftDialog.seatAdapter.getItemCount() > 1) {
            // This only forwards the status to the dialog's external listener; the adapter's own
            // selection is not changed here.
            giftDialog.onSelectStatusChanged(giftDialog.seatAdapter.getItem(1).getUid(), true);
        }
        GuidController.showSendGiftNum(ActivityStack.getCurrentActivity(), giftDialog.giftNumLayout, new GuidListener() {

            @Override
            public void onGuidEvent(GuidController.GuidType event) {
                GuidController.showSendGiftLucky(ActivityStack.getCurrentActivity(), giftDialog.giftPager, new GuidListener() {

                    @Override
                    public void onGuidEvent(GuidController.GuidType event) {
                    }
                });
            }
        });
    }
}
