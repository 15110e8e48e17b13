package com.brivovan.live.love.gift.view;

import android.app.Activity;

import com.brivovan.live.keep.bean.Gift;
import com.brivovan.live.keep.bean.RoomUserInfo;

import io.agora.vlive.ui.live.presenter.LiveOnActPresenter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Sends the gifts picked in a live room's gift panels through the room's presenter, which the
 * room binds while it is open. The server checks the balance: a short one answers -5, which the
 * presenter turns into the pay dialog, so coin and score are only the balance the panel showed.
 */
public class GiftSender {

    private static final GiftSender INSTANCE = new GiftSender();
    private LiveOnActPresenter presenter;
    private WeakReference<Activity> activity = new WeakReference<>(null);

    public static GiftSender getInstance() {
        return INSTANCE;
    }

    public void bind(LiveOnActPresenter presenter, Activity activity) {
        this.presenter = presenter;
        this.activity = new WeakReference<>(activity);
    }

    public void release() {
        presenter = null;
        activity.clear();
    }

    /** Sends num of the gift to each target uid; nothing is sent while no room is bound. */
    public void sendGift(String chatRoomId, List<String> uids, Gift gift, int num, boolean backpack, long coin, long score) {
        if (presenter == null || gift == null) {
            return;
        }
        for (String uid : uids) {
            presenter.sendGiftAPI(chatRoomId, uid, gift, num, backpack);
        }
    }

    /** A gift to one target: a user's uid, or the room id for the room's host. */
    public void sendGift(String chatRoomId, String uid, Gift gift, int num, boolean backpack, long coin, long score) {
        sendGift(chatRoomId, Collections.singletonList(uid), gift, num, backpack, coin, score);
    }

    /** A locked gift from the bag opens its unlock dialog. */
    public void onLockedGift(Gift gift) {
        Activity host = activity.get();
        if (host != null && !host.isFinishing()) {
            new GiftUnlockDialog(gift, host).show();
        }
    }

    /**
     * The seat users as gift targets: only target when one is given, else the picked uids, else
     * everyone. Each user's selected flag is set to match.
     */
    public List<RoomUserInfo> buildSelectedUserList(List<RoomUserInfo> users, Map<String, Integer> picked, RoomUserInfo target) {
        List<RoomUserInfo> list = new ArrayList<>();
        if (users == null) {
            return list;
        }
        for (RoomUserInfo user : users) {
            boolean selected;
            if (target != null) {
                selected = user.getUid().equals(target.getUid());
            } else {
                selected = picked == null || picked.isEmpty() || picked.containsKey(user.getUid());
            }
            user.setSelecte(selected);
            list.add(user);
        }
        return list;
    }
}
