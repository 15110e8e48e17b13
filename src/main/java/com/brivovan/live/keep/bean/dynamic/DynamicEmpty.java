package com.brivovan.live.keep.bean.dynamic;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/** The divider row between the followed posts (type 0 pages) and the recommended ones. */
public class DynamicEmpty implements MultiItemEntity {

    @Override
    public int getItemType() {
        return 0;
    }
}
