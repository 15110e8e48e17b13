/*
 * Opens the options dialog for one dynamic, passing the author's uid, and routes its buttons to
 * OptionsItemClickListener. The holder is kept rather than a position, so the current adapter
 * position is read only when an option is picked.
 */
package com.brivovan.live.love.dynamic.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseViewHolder;
import com.brivovan.live.keep.bean.dynamic.Dynamic;
import com.brivovan.live.love.dynamic.view.OptionsDialog;

class OptionsClickListener implements View.OnClickListener {

    final Dynamic dynamic;
    final BaseViewHolder holder;
    final DynamicItemBinder binder;

    OptionsClickListener(DynamicItemBinder binder, Dynamic dynamic, BaseViewHolder holder) {
        this.binder = binder;
        this.dynamic = dynamic;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        OptionsDialog optionsDialog = new OptionsDialog(binder.context, dynamic.getUid());
        optionsDialog.setOptionClickListener(new OptionsItemClickListener(this, optionsDialog));
        optionsDialog.show();
    }
}
