/*
 * Callbacks the gift pager uses to ask its host dialog for tabs, page dots, gift handling,
 * backpack reloads and dismissal.
 */
package com.brivovan.live.love.gift.view;

import com.brivovan.live.base.ui.view.PagePointNew;
import com.brivovan.live.keep.bean.Gift;

interface GiftDialogCallbacks {

    void onDialogDismiss();

    boolean isGiftSelectable(Gift gift);

    int getTabCount();

    int getDefaultTab();

    void requestBackpackGifts();

    PagePointNew getPagePoint();

}
