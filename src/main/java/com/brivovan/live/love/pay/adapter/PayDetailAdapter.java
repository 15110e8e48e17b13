/*
 * List adapter over recharge records, one item_pay_detail row per record, reusing the recycled row
 * when the list passes one. Each row shows the record's time as a local date, its money text as
 * given and its coins with a leading plus sign.
 */
package com.brivovan.live.love.pay.adapter;

import android.content.Context;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brivovan.live.R;
import com.brivovan.live.keep.bean.http.pay.RechargeDetailResponse;

import java.util.List;

/** Rows of the recharge history: date, amount paid and coins received. */
public class PayDetailAdapter extends BaseAdapter {
    private final Context context;
    /**
     * Held as given, and getCount reads its size on each call, so changes to this list appear
     * after notifyDataSetChanged.
     */
    private final List<RechargeDetailResponse.RechargeDetail> details;

    public PayDetailAdapter(Context context, List<RechargeDetailResponse.RechargeDetail> details) {
        this.context = context;
        this.details = details;
    }

    @Override
    public int getCount() {
        return details.size();
    }

    @Override
    public Object getItem(int position) {
        return details.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the row id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_pay_detail, parent, false);
        }
        // The time set below is taken as seconds and multiplied by 1000 into the milliseconds
        // DateFormat expects; for example, 60 becomes 60000 ms and formats as the local time one
        // minute after the epoch.
        RechargeDetailResponse.RechargeDetail detail = details.get(position);
        ((TextView) convertView.findViewById(R.id.pay_detail_time)).setText(
                DateFormat.format("yyyy-MM-dd HH:mm", detail.getTime() * 1000));
        ((TextView) convertView.findViewById(R.id.pay_detail_money)).setText(detail.getMoney());
        ((TextView) convertView.findViewById(R.id.pay_detail_coin)).setText("+" + detail.getCoin());
        return convertView;
    }
}
