/*
 * Wraps the badge data: a list of integers plus two int points, all read-only through getters.
 */
package com.brivovan.live.keep.bean.http;

import com.mt.http.bean.HttpBaseResponse;

import java.util.List;

/** Badge counts of the me tab's icons, tasks and invites (TASK_GET_ALL). */
public class TaskGetAllResponse extends HttpBaseResponse {
    private TaskLightData data;

    public TaskLightData getData() { return data; }

    public static class TaskLightData {
        /**
         * A boxed Integer list, so entries can be null and will throw if unboxed without a check.
         */
        private List<Integer> icon;
        private int task_point;
        private int ivite_point;

        public List<Integer> getIcon() { return icon; }
        public int getTask_point() { return task_point; }
        public int getIvite_point() { return ivite_point; }
    }
}
