/*
 * Defines only nested types: Tags groups ChildTag entries under an int id, and ChildTag exposes
 * its name through getText so tags can be shown by FeaturesAdapter.
 */
package com.brivovan.live.keep.bean.http.my;

import com.brivovan.live.love.my.adapter.FeaturesAdapter;

import java.io.Serializable;
import java.util.List;

/** Profile tag groups (1 sport, 2 food, 3 music) with their tags. */
public class TagResponse {

    public static class Tags implements Serializable {
        private int id;
        private List<ChildTag> tags;

        public int getId() { return id; }
        public List<ChildTag> getTags() { return tags; }
    }

    public static class ChildTag implements FeaturesAdapter.FeatureItem, Serializable {
        private String name;

        /**
         * Returns name as it is, so the text is null when the tag has none.
         */
        @Override
        public String getText() { return name; }
    }
}
