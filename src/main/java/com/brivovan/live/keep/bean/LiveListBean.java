/*
 * Groups the two chip types of the live hall filter, tags and regions; the outer class has no
 * fields of its own. Each chip keeps an int selected with a setter, the only value callers can
 * change, while all other fields are read-only.
 */
package com.brivovan.live.keep.bean;

import java.io.Serializable;

/** The chips of the live hall: tags and regions. */
public class LiveListBean implements Serializable {

    public static class TagsBean implements Serializable {
        private String title;
        private String value;
        private int selected;

        public String getTitle() {
            return title;
        }

        public String getValue() {
            return value;
        }

        public int getSelected() {
            return selected;
        }

        public void setSelected(int selected) {
            this.selected = selected;
        }
    }

    /**
     * Like TagsBean, but with extra tag and flag strings next to title and value.
     */
    public static class RegionsBean implements Serializable {
        private String title;
        private String tag;
        private String flag;
        private int selected;

        public String getTitle() {
            return title;
        }

        public String getTag() {
            return tag;
        }

        public String getFlag() {
            return flag;
        }

        public int getSelected() {
            return selected;
        }

        private String value;

        public String getValue() {
            return value;
        }

        public void setSelected(int selected) {
            this.selected = selected;
        }
    }
}
