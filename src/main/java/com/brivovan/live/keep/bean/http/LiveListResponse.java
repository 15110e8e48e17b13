/*
 * Describes live rooms through the nested ListBean: a room name, a background, an area image, an
 * audience count and a list of audience strings.
 */
package com.brivovan.live.keep.bean.http;

import com.mt.http.bean.HttpBaseResponse;
import java.io.Serializable;
import java.util.List;

/** A list of live rooms. */
public class LiveListResponse extends HttpBaseResponse implements Serializable {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * DataBean declares no fields and only scopes ListBean.
     */
    public static class DataBean implements Serializable {
        public static class ListBean implements Serializable {
            private String roomname;
            private String roombg;
            private String area_img;
            /**
             * audience_num is its own field; nothing here ties it to the size of audience_list.
             */
            private int audience_num;
            private List<String> audience_list;

            public String getRoomname() {
                return roomname;
            }

            public String getRoombg() {
                return roombg;
            }

            public String getArea_img() {
                return area_img;
            }

            public int getAudience_num() {
                return audience_num;
            }

            public List<String> getAudience_list() {
                return audience_list;
            }
        }
    }
}
