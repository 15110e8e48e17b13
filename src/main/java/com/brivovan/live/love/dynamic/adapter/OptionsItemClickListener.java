/*
 * Dispatches a tap in the options dialog by view id: block calls blockUser, report opens the
 * report dialog for the dynamic id, and delete asks for confirmation with the holder's current
 * adapter position.
 */
package com.brivovan.live.love.dynamic.adapter;

import android.view.View;

import com.brivovan.live.R;
import com.brivovan.live.love.dynamic.view.OptionsDialog;

class OptionsItemClickListener implements View.OnClickListener {

    final OptionsClickListener listener;
    final OptionsDialog dialog;

    OptionsItemClickListener(OptionsClickListener listener, OptionsDialog dialog) {
        this.listener = listener;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Dismissed first on every tap, including taps on ids that match none of the options.
        dialog.dismiss();
        if (v.getId() == R.id.dialog_dynamic_item_options_noun) {
            listener.binder.blockUser(listener.dynamic);
        } else if (v.getId() == R.id.dialog_dynamic_item_options_report) {
            listener.binder.showReportDialog(listener.dynamic.getDynamic_id());
        } else if (v.getId() == R.id.dialog_dynamic_item_options_delete) {
            listener.binder.confirmDeleteDynamic(listener.holder.getAdapterPosition(), listener.dynamic);
        }
    }
}
