/*
 * Binds a list of room users as gift recipients, each row showing an avatar and a seat-styled
 * frame that switches between selected and unselected. The selected flag lives on each
 * RoomUserInfo, and selectedUids holds the matching uids. Within this class, select and deselect
 * are the only methods that change both together, and both report the change to the
 * GiftSelectCallback. Binding applies the auto-select rule. A click toggles one row and also
 * reports whether every row is now selected. setNewData empties the uid list before the new rows
 * are bound.
 */
package com.brivovan.live.vlive.seat.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.brivovan.live.R;
import com.brivovan.live.keep.bean.RoomUserInfo;
import com.brivovan.live.love.gift.GiftSelectCallback;
import com.brivovan.live.love.util.ImageLoader;

import io.agora.vlive.RoomInfoCache;

import java.util.LinkedList;
import java.util.List;

public class GiftSeatAdapter extends BaseQuickAdapter<RoomUserInfo, BaseViewHolder> {

    /**
     * Uids of the selected rows, in the order they were selected; select adds a uid only when it
     * is absent, so select alone never makes duplicates.
     */
    private List<String> selectedUids = new LinkedList<>();

    /**
     * layoutResId is not used; every row inflates item_gift_to_user_list_layout.
     */
    public GiftSeatAdapter(int layoutResId, @Nullable List<RoomUserInfo> data) {
        super(R.layout.item_gift_to_user_list_layout, data);
    }

    /**
     * While true, every bind selects its row whatever its earlier state; after
     * setSelectionEnabled(false), binding keeps each item's stored flag.
     */
    private boolean selectionEnabled = true;

    private GiftSelectCallback listener;

    @Override
    protected void convert(@NonNull final BaseViewHolder helper, @NonNull final RoomUserInfo item) {
        SimpleDraweeView appface = helper.getView(R.id.appface);
        ImageLoader.loadImage(appface,item.getAppface());
        final ImageView background = helper.getView(R.id.appface_flag);
        final TextView tvSeatNum = helper.getView(R.id.tv_seat_num);
        final ImageView ivOwner = helper.getView(R.id.iv_owner);

        // Reset first, because a recycled view can still carry the previous row's selected state.
        background.setSelected(false);

        // auto select all when list group loading
        if (selectionEnabled || item.isSelecte()) {
            select(item);
        } else {
            deselect(item);
        }
        // use this state to save user selection state
        background.setSelected(item.isSelecte());

        updateSeatBackground(background,item.getSetter(),item.isSelecte());

        // Toggles from the view's selected state, which the bind copied from the item flag, then
        // redraws the frame to match.
        background.setOnClickListener(v -> {
            if (background.isSelected()) {
                deselect(item);
            } else {
                select(item);
            }
            background.setSelected(item.isSelecte());
            updateSeatBackground(background,item.getSetter(),item.isSelecte());

            // Reports true once the uid count reaches the adapter's item count. For example, with
            // 3 rows all selected, deselecting one leaves 2 uids and reports false; selecting it
            // again reports true.
            if(listener != null){
                listener.updateStatus(selectedUids.size() >= helper.getAdapter().getItemCount());
            }
        });
    }

    /**
     * Sets the flag, records the uid once, and notifies the listener on every call, even when the
     * item was already selected, so auto-select during binding also fires callbacks.
     */
    public void select(RoomUserInfo item) {
        item.setSelecte( true);

        if (!selectedUids.contains(item.getUid())){
            selectedUids.add(item.getUid());
        }
        if(listener != null){
            listener.onSelectStatusChanged(item.getUid(),true);
        }
    }

    /**
     * Clears the flag and removes the uid if present; the listener is notified even when the item
     * was not selected.
     */
    public void deselect(RoomUserInfo item) {
        item.setSelecte( false);

        selectedUids.remove(item.getUid());
        if(listener != null){
            listener.onSelectStatusChanged(item.getUid(),false);
        }
    }

    public void setSelectionEnabled(boolean selectionEnabled) {
        this.selectionEnabled = selectionEnabled;
    }

    /**
     * seatNum comes from item.getSetter(). In a live house, every seat uses the seat-0 pair of
     * drawables. Otherwise seats 0 to 6 each map to their own pair, and any other number leaves
     * the view's current background unchanged.
     */
    public void updateSeatBackground(ImageView imageView,int seatNum,boolean selected){

        if(RoomInfoCache.getInstance().isLiveHouse()){

            if(selected){
                imageView.setBackgroundResource(R.drawable.sel_0_sel);
            }else{
                imageView.setBackgroundResource(R.drawable.sel_0);
            }
        }else{
            switch (seatNum) {
                case 0:
                    if(selected){
                        imageView.setBackgroundResource(R.drawable.sel_0_sel);
                    }else{
                        imageView.setBackgroundResource(R.drawable.sel_0);
                    }
                    break;
                case 1:
                    if(selected){
                        imageView.setBackgroundResource(R.drawable.sel_01_sel);
                    }else{
                        imageView.setBackgroundResource(R.drawable.sel_01);
                    }
                    break;
                case 2:
                    if(selected){
                        imageView.setBackgroundResource(R.drawable.sel_02_sel);
                    }else{
                        imageView.setBackgroundResource(R.drawable.sel_02);
                    }
                    break;
                case 3:
                    if(selected){
                        imageView.setBackgroundResource(R.drawable.sel_03_sel);
                    }else{
                        imageView.setBackgroundResource(R.drawable.sel_03);
                    }
                    break;
                case 4:
                    if(selected){
                        imageView.setBackgroundResource(R.drawable.sel_04_sel);
                    }else{
                        imageView.setBackgroundResource(R.drawable.sel_04);
                    }
                    break;

                case 5:
                    if(selected){
                        imageView.setBackgroundResource(R.drawable.sel_05_sel);
                    }else{
                        imageView.setBackgroundResource(R.drawable.sel_05);
                    }
                    break;
                case 6:
                    if(selected){
                        imageView.setBackgroundResource(R.drawable.sel_06_sel);
                    }else{
                        imageView.setBackgroundResource(R.drawable.sel_06);
                    }
                    break;
            }
        }


    }

    public void setListener(GiftSelectCallback listener) {
        this.listener = listener;
    }

    @Override
    public void setNewData(@Nullable List<RoomUserInfo> data) {
        // Cleared before the new rows bind, so uids from the old list don't count toward the
        // all-selected check; binding then adds the selected rows again.
        selectedUids.clear();
        super.setNewData(data);
    }

    /**
     * Returns the live list, not a copy, so a caller that changes it also changes the all-selected
     * count.
     */
    public List<String> getSelectedUids() {
        return selectedUids;
    }
}
