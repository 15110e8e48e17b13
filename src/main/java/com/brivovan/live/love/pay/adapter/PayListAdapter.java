/*
 * Adapter for the recharge grid: each Pay fills an item_pay_list cell with its coin count, its
 * price string and an optional tips line, and a tap hands that Pay to the callback's startPay. The
 * list and callback are held as given, so the owner must notify the adapter after changing the
 * list.
 */
package com.brivovan.live.love.pay.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brivovan.live.R;
import com.brivovan.live.keep.bean.pay.Pay;
import com.brivovan.live.love.pay.base.PayEngineCallback;

import java.util.List;

/** The recharge grid: coins, store price and promotion line of each item; a tap buys it. */
public class PayListAdapter extends RecyclerView.Adapter<PayListAdapter.Holder> {
    private final Context context;
    private final List<Pay> pays;
    private final PayEngineCallback callback;

    public PayListAdapter(Context context, List<Pay> pays, PayEngineCallback callback) {
        this.context = context;
        this.pays = pays;
        this.callback = callback;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_pay_list, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        Pay pay = pays.get(position);
        holder.coin.setText(String.valueOf(pay.getCoin()));
        holder.price.setText(pay.getPrice());
        // Tips are hidden when null or empty, and the setText after this still runs, so a recycled
        // cell never keeps the previous item's tips.
        holder.tips.setVisibility(TextUtils.isEmpty(pay.getTips()) ? View.GONE : View.VISIBLE);
        holder.tips.setText(pay.getTips());
        // The listener is set again on every bind, so a recycled cell pays for the item now bound
        // to it, not the one it showed before.
        holder.itemView.setOnClickListener(v -> callback.startPay(pay));
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero items, so no cell is bound and pays.get is never reached.
        return pays == null ? 0 : pays.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView coin;
        final TextView price;
        final TextView tips;

        Holder(View view) {
            super(view);
            coin = view.findViewById(R.id.pay_item_coin);
            price = view.findViewById(R.id.pay_item_price);
            tips = view.findViewById(R.id.pay_item_tips);
        }
    }
}
