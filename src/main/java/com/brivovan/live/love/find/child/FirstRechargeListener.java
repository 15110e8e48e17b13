/*
 * Calls hideFirstPay on the owning HomeFindFragment when FirstRechargeDialog reports success.
 */
package com.brivovan.live.love.find.child;

import com.netease.nim.uikit.popuwindow.FirstRechargeDialog;

class FirstRechargeListener implements FirstRechargeDialog.OnSuccessListener {

    final HomeFindFragment owner;

    FirstRechargeListener(final HomeFindFragment owner) {
        this.owner = owner;
    }

    @Override
    public void OnSuccessListener() {
        owner.hideFirstPay();
    }

}
