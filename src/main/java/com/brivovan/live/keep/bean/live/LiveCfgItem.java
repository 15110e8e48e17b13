package com.brivovan.live.keep.bean.live;

import com.brivovan.live.keep.bean.Banner;
import com.brivovan.live.keep.bean.HallMasterData;
import java.io.Serializable;
import java.util.List;

/** A card of a live hall list: a room, a title row or a banner row. */
public class LiveCfgItem implements Serializable {
    private int type;
    private String title;
    private HallMasterData masterData;
    private List<String> audienceList;
    private List<Banner> tabs;

    public int getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public HallMasterData getMasterData() {
        return masterData;
    }

    public List<String> getAudienceList() {
        return audienceList;
    }

    public List<Banner> getTabs() {
        return tabs;
    }
}
