/*
 * An alert dialog with a single-choice list of filter options and one confirm button. Confirm
 * posts the chosen index, and only a reply from the server closes the dialog. The selection starts
 * at data's selected index, or at 0 when there is no data. After dismissal, callers read
 * isConfirmed to learn whether the server accepted the choice.
 */
package com.brivovan.live.love.find.view;

import android.app.Activity;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.loopj.android.http.RequestParams;
import com.mt.http.bean.HttpBaseResponse;
import com.mt.http.net.JSONHttpResponseHandler;
import com.brivovan.live.R;
import com.brivovan.live.keep.bean.http.FilterResponse;
import com.brivovan.live.love.core.api.ApiUrls;
import com.brivovan.live.love.net.ApiClient;
import com.brivovan.live.love.util.CommonUtils;

import java.util.HashMap;

/** Picks one match filter choice and saves it on the server (FILTER with "filter"). */
public class FilterDialog extends AlertDialog {
    /**
     * Set only from a server reply, so it stays false if the dialog is closed any other way, such
     * as with back.
     */
    private boolean confirmed;
    /**
     * Index into the options list; this index is what gets sent as filter.
     */
    private int choice;

    public FilterDialog(Activity activity, boolean home, FilterResponse.FilterData data) {
        super(activity);
        setTitle(R.string.filter_title);
        choice = data == null ? 0 : data.getSelected();
        // Without options the dialog shows no list, and confirm sends the starting index.
        if (data != null && data.getOptions() != null) {
            android.widget.ListView list = new android.widget.ListView(activity);
            list.setChoiceMode(android.widget.ListView.CHOICE_MODE_SINGLE);
            list.setAdapter(new android.widget.ArrayAdapter<>(activity, android.R.layout.simple_list_item_single_choice, data.getOptions()));
            list.setItemChecked(choice, true);
            list.setOnItemClickListener((parent, view, position, id) -> choice = position);
            setView(list);
        }
        // A null listener still creates the button. Its real click handler is attached once the
        // dialog is shown, which replaces the default close-on-tap so the dialog stays open until
        // the server replies.
        setButton(BUTTON_POSITIVE, activity.getString(R.string.confirm), (DialogInterface.OnClickListener) null);
        // The dialog closes once the server has the choice, so a refresh on dismiss reads it.
        setOnShowListener(d -> getButton(BUTTON_POSITIVE).setOnClickListener(v -> save()));
    }

    private void save() {
        HashMap<String, String> params = CommonUtils.getBaseParams();
        params.put("filter", String.valueOf(choice));
        ApiClient.post(ApiUrls.getUrl(ApiUrls.FILTER), new RequestParams(params), new JSONHttpResponseHandler(HttpBaseResponse.class) {
            @Override
            public void onSuccess(HttpBaseResponse response) {
                // Any reply closes the dialog, but only a result of 1 counts as confirmed.
                confirmed = response.getResult() == 1;
                dismiss();
            }

            @Override
            public void onFailure(Throwable error) {
                // A network failure leaves the dialog open so confirm can be tapped again.
                CommonUtils.showToast(R.string.fail_to_net);
            }
        });
    }

    public boolean isConfirmed() {
        return confirmed;
    }
}
