package io.agora.vlive.adapter;

import android.content.Context;

import com.brivovan.live.keep.bean.LiveManageBean;

import java.util.List;

/** Rows of the room's broadcaster list; the same row as the management lists. */
public class LiveBroadcastAdapter extends LiveManageAdapter {

    public LiveBroadcastAdapter(boolean canRemove, boolean showUid, List<LiveManageBean> data, Context context) {
        super(canRemove, showUid, data, context);
    }
}
