/*
 * Holds a first-in, first-out list of items and a list of lanes. Both offer and each lane's done
 * callback run next, which hands the head item to each idle lane in registration order.
 */
package com.brivovan.live.love.gift.widget;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/** Plays queued items on the first free lane; a lane that finishes takes the next queued item. */
public class LaneQueue<T> {
    public interface Lane<T> {
        boolean isBusy();

        void play(T item, Runnable done);

        void stop();
    }

    private final List<Lane<T>> lanes = new ArrayList<>();
    private final LinkedList<T> queue = new LinkedList<>();

    @SafeVarargs
    public final void addLanes(Lane<T>... added) {
        for (Lane<T> lane : added) {
            // Null and repeated lanes are skipped, so one view never appears twice in the scan.
            if (lane != null && !lanes.contains(lane)) lanes.add(lane);
        }
    }

    public void offer(T item) {
        queue.add(item);
        next();
    }

    private void next() {
        for (Lane<T> lane : lanes) {
            if (queue.isEmpty()) return;
            if (!lane.isBusy()) lane.play(queue.poll(), this::next);
        }
    }

    /**
     * Stops every lane but keeps them registered, so later offers still play.
     */
    public void release() {
        queue.clear();
        for (Lane<T> lane : lanes) lane.stop();
    }
}
