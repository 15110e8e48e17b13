/*
 * Binds each LiveManageBean to a list row through BaseQuickAdapter's convert, filling in the name,
 * id and photo. Two flags fixed at construction decide whether the id text and the remove button
 * appear. Taps on the photo and on the remove button are reported as item-child clicks for the
 * owner to handle.
 */
package io.agora.vlive.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brivovan.live.R;
import com.brivovan.live.keep.bean.LiveManageBean;
import com.brivovan.live.love.util.ImageLoader;

import java.util.List;

/** Rows of a room management list (managers, muted users): photo, name, id and a remove button. */
public class LiveManageAdapter extends BaseQuickAdapter<LiveManageBean, BaseViewHolder> {

    private final boolean canRemove;
    private final boolean showUid;

    public LiveManageAdapter(boolean canRemove, boolean showUid, List<LiveManageBean> data, Context context) {
        super(R.layout.live_room_manage_list_item, data);
        this.canRemove = canRemove;
        this.showUid = showUid;
        mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, LiveManageBean item) {
        helper.setText(R.id.live_manage_list_item_name, item.getNickname() == null ? "" : item.getNickname());
        helper.setText(R.id.live_manage_list_item_uid, "ID:" + item.getUid());
        // With showUid false the id view is GONE and takes no space; canRemove does the same for
        // the remove button.
        helper.setGone(R.id.live_manage_list_item_uid, showUid);
        helper.setGone(R.id.live_manage_list_item_remove, canRemove);
        ImageLoader.loadImage(helper.getView(R.id.live_manage_list_item_photo), item.getAppface());
        helper.addOnClickListener(R.id.live_manage_list_item_photo, R.id.live_manage_list_item_remove);
    }
}
