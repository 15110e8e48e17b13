/*
 * Keeps a list of observers and passes each member-in or member-exit notice to every one of them,
 * in the order they registered. A single method adds or removes an observer, chosen by a flag, and
 * each notice runs on the caller's thread.
 */
package com.netease.nim.uikit.api.model.chatroom;

import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Hands the room's member-in and member-exit notices to the registered observers.
 */
public class ChatRoomMemberChangedObservable {

    /**
     * A copy-on-write list lets an observer register or unregister during a notice without
     * breaking the loop, which keeps walking the list as it was.
     */
    private final List<RoomMemberChangedObserver> observers = new CopyOnWriteArrayList<>();

    public void registerObserver(RoomMemberChangedObserver observer, boolean register) {
        if (observer == null) {
            return;
        }
        if (register) {
            // The contains check keeps each observer in once, so it hears each notice once.
            if (!observers.contains(observer)) {
                observers.add(observer);
            }
        } else {
            observers.remove(observer);
        }
    }

    public void notifyMemberIn(ChatRoomMember member) {
        for (RoomMemberChangedObserver observer : observers) {
            observer.onRoomMemberIn(member);
        }
    }

    public void notifyMemberExit(ChatRoomMember member) {
        for (RoomMemberChangedObserver observer : observers) {
            observer.onRoomMemberExit(member);
        }
    }
}
