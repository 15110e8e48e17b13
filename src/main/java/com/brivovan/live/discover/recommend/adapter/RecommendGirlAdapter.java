/*
 * Renders a list of BaseCardData owned by the caller into item_recommend_card rows of one image
 * and one name, taking the text from whichever of three data classes the card holds. Selection
 * state lives in two places: text cards ask the listener each time they are bound, while other
 * cards keep it in their own selected field, which taps flip. Every tap ends in
 * CardItemListener.onAction, so without a listener taps do nothing.
 */
package com.brivovan.live.discover.recommend.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brivovan.live.R;
import com.brivovan.live.keep.bean.http.dynamic.DynamicRecommendResponse;
import com.brivovan.live.love.util.ImageLoader;
import com.brivovan.live.module.card.listener.CardItemListener;
import com.brivovan.live.rpc.GirlInfo;
import com.brivovan.live.rpc.MsgInfo;
import com.brivovan.live.ui.card.data.BaseCardData;

import java.util.List;

/**
 * Draws greeting and user cards. A greeting card shows as chosen when the listener says so and
 * reports its position on a tap; a user card toggles its own choice and reports "1" or "0".
 */
public class RecommendGirlAdapter extends RecyclerView.Adapter<RecommendGirlAdapter.Holder> {
    private final Context context;
    /**
     * Held as passed, not copied, so changes the caller makes to this list appear only after the
     * caller notifies the adapter.
     */
    private final List<BaseCardData> cards;
    private final CardItemListener listener;

    public RecommendGirlAdapter(Context context, List<BaseCardData> cards) {
        // Without a listener, taps return at once and text cards are never drawn as selected.
        this(context, cards, null);
    }

    public RecommendGirlAdapter(Context context, List<BaseCardData> cards, CardItemListener listener) {
        this.context = context;
        this.cards = cards;
        this.listener = listener;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_recommend_card, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        BaseCardData card = cards.get(position);
        Object data = card.getData();
        // For a TEXT_MSG card the image is hidden. The click handler below reads this same flag,
        // captured at bind time.
        boolean text = card.getType() == BaseCardData.CardType.TEXT_MSG;
        holder.image.setVisibility(text ? View.GONE : View.VISIBLE);
        // Only MsgInfo, GirlInfo and DynamicRecommendItem data set the name, and only the last two
        // load an avatar into the image.
        if (data instanceof MsgInfo) {
            holder.name.setText(((MsgInfo) data).getContent());
        } else if (data instanceof GirlInfo) {
            holder.name.setText(((GirlInfo) data).getNickname());
            ImageLoader.loadImage(holder.image, ((GirlInfo) data).getAppface());
        } else if (data instanceof DynamicRecommendResponse.DynamicRecommendItem) {
            holder.name.setText(((DynamicRecommendResponse.DynamicRecommendItem) data).getNickname());
            ImageLoader.loadImage(holder.image, ((DynamicRecommendResponse.DynamicRecommendItem) data).getAppface());
        }
        // Text cards ask onItemClick with the bind-time position whether they are chosen; other
        // cards use card.selected. For example, a card stored with selected true binds as
        // selected.
        holder.itemView.setSelected(text ? listener != null && listener.onItemClick(position) : card.selected);
        holder.itemView.setOnClickListener(v -> {
            if (listener == null) return;
            // Read at tap time, so the reported position reflects moves since binding; it is
            // NO_POSITION (-1) while the row is being removed.
            int pos = holder.getAdapterPosition();
            if (text) {
                // A text card always reports "1" and leaves its drawn state unchanged; that state
                // changes only when the row is bound again.
                listener.onAction("1", pos);
            } else {
                // Flips the shared card object, so the choice survives recycling. A tap turns
                // false into true, marks the row selected and sends "1"; a second tap turns it
                // back to false and sends "0".
                card.selected = !card.selected;
                v.setSelected(card.selected);
                listener.onAction(card.selected ? "1" : "0", pos);
            }
        });
    }

    @Override
    public int getItemCount() {
        return cards.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView image;
        final TextView name;

        Holder(View view) {
            super(view);
            // Both ids come from item_recommend_card; a missing id leaves its field null.
            image = view.findViewById(R.id.card_image);
            name = view.findViewById(R.id.card_name);
        }
    }
}
