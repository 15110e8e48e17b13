/*
 * Specializes the gift dialog for a room. It lists the room's seat users as recipients, fills
 * three pager pages from gift lists (page 0 live, page 1 spice, page 2 luck) and sends the chosen
 * gift through GiftSender. Gift lists reach the same three observers either from GiftListLoader in
 * subscribeGiftLists or from GiftService receipts registered while the dialog shows. Each observer
 * marks its list as loaded, so show stops requesting that list. A gift picked in the pager reaches
 * isGiftSelectable, which routes backpack items to a match page, a locked-gift path or a send, and
 * sends every other gift directly.
 */
package com.brivovan.live.love.gift.view;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.brivovan.live.R;
import com.brivovan.live.rpc.Constants;
import com.brivovan.live.guid.GuidController;
import com.brivovan.live.keep.bean.Gift;
import com.brivovan.live.keep.bean.RoomUserInfo;
import com.brivovan.live.keep.bean.UserLoginInfo;
import com.brivovan.live.keep.bean.http.BackpackGetResponse;
import com.brivovan.live.keep.observer.HandleCallBackWrapper;
import com.brivovan.live.keep.observer.Observer;
import com.brivovan.live.keep.observer.ServiceClient;
import com.brivovan.live.love.ActivityStack;
import com.brivovan.live.love.navigation.Navigator;
import com.brivovan.live.love.gift.GiftListLoader;
import com.brivovan.live.love.gift.GiftSelectCallback;
import com.brivovan.live.love.gift.GiftService;
import com.brivovan.live.love.util.CommonUtils;
import com.brivovan.live.love.util.track.EventTracker;
import com.brivovan.live.vlive.seat.adapter.GiftSeatAdapter;

import io.agora.vlive.RoomInfoCache;
import io.agora.vlive.listener.OnProxyListener;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class GiftDialog extends BaseGiftDialog implements View.OnClickListener, GiftDialogCallbacks, GiftSelectCallback {

    /**
     * Set once by the constructor and used only after a dismiss requested through the callbacks.
     */
    private OnProxyListener proxyListener;

    /**
     * Receives every recipient selection change and select-all change made in this dialog.
     */
    GiftSelectCallback externalListener;

    private TextView ownerEmptyText;

    /**
     * Set only when a non-empty list arrives and never cleared in this class, so after that show
     * stops requesting the list.
     */
    private boolean liveGiftLoaded = false;
    private boolean luckGiftLoaded = false;
    private boolean spiceGiftLoaded = false;

    /**
     * A single list instance is kept: setOwnerUsers replaces its contents, and the same list is
     * handed to the adapter.
     */
    private List<RoomUserInfo> ownerUsers = new LinkedList<>();

    /**
     * The last non-backpack gift of type 0 that was sent. It is cleared on show and resent by
     * removeOfflineUsers.
     */
    private Gift selectedGift;


    public GiftDialog(Context context, OnProxyListener listener) {
        super(context);
        this.proxyListener = listener;
    }


    private void onDismissCleanup() {
    }


    private void updateSelectedGift(Gift gift, boolean backpack) {
        // A backpack send, or a gift type other than 0, clears the remembered gift; a type-0 gift
        // sent normally is kept.
        selectedGift = (backpack || gift.getType() != 0) ? null : gift;
    }

    private void sendGift(Gift gift, boolean backpack) {
        // If the adapter exists but no recipient is selected, a toast is shown and nothing is
        // sent.
        if (seatAdapter != null && seatAdapter.getSelectedUids().size() <= 0) {
            CommonUtils.showToast(R.string.live_send_gift_empty_tips);
            return;
        }
        String coinStr = coinText.getText().toString();

        // The balances are read back from the text views, and empty text counts as 0.
        int coin = TextUtils.isEmpty(coinStr) ? 0 : Integer.parseInt(coinStr);

        String scoreStr = scoreText.getText().toString();
        int score = TextUtils.isEmpty(scoreStr) ? 0 : Integer.parseInt(scoreStr);
        GiftSender.getInstance().sendGift(RoomInfoCache.getInstance().getChatRoomid(), seatAdapter.getSelectedUids(), gift, giftNum, backpack, coin, score);
        updateSelectedGift(gift, backpack);
        Log.e("TAG", "sendGift: -----gift");
    }


    /**
     * Brings the switch icon, the empty-list hint, the adapter's selection mode and its data into
     * line with selectAll and ownerUsers; show calls it on every showing.
     */
    private void refreshOwnerList() {

        if (isSelectAll()) {
            switchImage.setBackgroundResource(R.drawable.icon_party_switch_sel);
        } else {
            switchImage.setBackgroundResource(R.drawable.icon_party_switch_dis);
        }

        ownerEmptyText.setVisibility(getOwnerUsers().size() <= 0 ? View.VISIBLE : View.INVISIBLE);

        seatAdapter.setSelectionEnabled(isSelectAll());

        seatAdapter.setNewData(getOwnerUsers());
    }

    public List<RoomUserInfo> getOwnerUsers() {
        return ownerUsers;
    }


    public boolean isSelectAll() {
        return selectAll;
    }

    public Gift getSelectedGift() {
        return selectedGift;
    }

    /**
     * Each loader result is passed to the matching observer whatever its rc or error; the
     * observers ignore null or empty lists.
     */
    public void subscribeGiftLists() {
        GiftListLoader.loadLiveGifts(new HandleCallBackWrapper<List<Gift>>() {

            @Override
            public void onResult(int rc, List<Gift> data, Throwable error) {
                liveGiftObserver.onEvent(data);
            }
        });
        GiftListLoader.loadLuckGifts(new HandleCallBackWrapper<List<Gift>>() {

            @Override
            public void onResult(int rc, List<Gift> data, Throwable error) {
                luckGiftObserver.onEvent(data);
            }
        });
        GiftListLoader.loadSpiceGifts(new HandleCallBackWrapper<List<Gift>>() {

            @Override
            public void onResult(int rc, List<Gift> data, Throwable error) {
                spiceGiftObserver.onEvent(data);
            }
        });
    }

    private Observer<List<Gift>> liveGiftObserver = new Observer<List<Gift>>() {

        @Override
        public void onEvent(List<Gift> gifts) {
            // Null or empty lists leave page 0 as it was and the live list still unloaded, so the
            // next show requests it again.
            if (gifts == null || gifts.size() == 0) {

            } else {
                liveGiftLoaded = true;
                giftPager.setGifts(0, gifts);
            }
        }

    };

    private Observer<List<Gift>> luckGiftObserver = new Observer<List<Gift>>() {

        @Override
        public void onEvent(List<Gift> gifts) {
            if (gifts == null || gifts.size() == 0) {

            } else {
                luckGiftLoaded = true;
                // Luck gifts fill page 2.
                giftPager.setGifts(2, gifts);
            }
        }

    };

    private Observer<List<Gift>> spiceGiftObserver = new Observer<List<Gift>>() {

        @Override
        public void onEvent(List<Gift> gifts) {
            if (gifts == null || gifts.size() == 0) {

            } else {
                spiceGiftLoaded = true;
                // Spice gifts fill page 1.
                giftPager.setGifts(1, gifts);
            }
        }

    };

    public void removeOfflineUsers(List<RoomUserInfo> onlineUsers) {
        // Does nothing unless a gift is remembered and at least one recipient is selected.
        if (selectedGift == null || seatAdapter.getSelectedUids().size() <= 0) {
            return;
        }
        // Selected uids are removed through the iterator. For example, with {a, b} selected and
        // online users [a, c], b is removed and a is kept; an empty online list keeps every uid.
        Iterator<String> ite = seatAdapter.getSelectedUids().iterator();
        while (ite.hasNext()) {

            String uid = ite.next();
            boolean find = false;
            for (RoomUserInfo userInfo : onlineUsers) {
                if (uid.equals(userInfo.getUid())) {
                    find = true;
                    break;
                }
            }
            // a selected uid missing from a non-empty user list is dropped
            if (!find && !onlineUsers.isEmpty()) {
                ite.remove();
            }
        }
        // The remembered gift is resent as a normal, non-backpack gift.
        sendGift(selectedGift, false);
    }

    public void setOwnerUsers(List<RoomUserInfo> users) {
        // Only the data changes here; the views catch up at the next refreshOwnerList, which show
        // calls.
        ownerUsers.clear();
        ownerUsers.addAll(users);
    }


    public void setSelectAll(boolean selectAll) {
        // Only the flag changes; the switch icon and the adapter catch up at the next
        // refreshOwnerList.
        this.selectAll = selectAll;
    }


    public void setExternalListener(GiftSelectCallback externalListener) {
        this.externalListener = externalListener;
    }

    public void setSelectedGift(Gift giftInfo) {
        this.selectedGift = giftInfo;
    }


    /**
     * Posted on the gift list from show, so the guide is anchored to that view. GiftGuidListener
     * carries on the guide chain when this step ends.
     */
    Runnable guidRunnable = new Runnable() {

        public void run() {
            GuidController.showSendGiftUser(ActivityStack.getCurrentActivity(), giftListView, new GiftGuidListener(GiftDialog.this));
        }
    };

    /**
     * Always returns true. A backpack item flagged isim 1 and not locked opens the match page when
     * the current user is not a broadcaster, or shows a toast when they are; a locked item goes to
     * GiftSender.onLockedGift. Both of those paths then dismiss. Any other backpack item is sent
     * as a backpack gift, and the dialog stays open.
     */
    @Override
    public boolean isGiftSelectable(Gift gift) {
        if (!super.isGiftSelectable(gift)) {

            if (gift instanceof BackpackGetResponse.BackpackGet) {
                BackpackGetResponse.BackpackGet item = (BackpackGetResponse.BackpackGet) gift;
                if (item.getIsim() == 1 && gift.getLock() != 1) {
                    if (!RoomInfoCache.getInstance().isBroadCast(String.valueOf(UserLoginInfo.getInstance().getUid())))
                    {
                        Navigator.openPage(new WeakReference<>(ActivityStack.getCurrentActivity()), "match", null);
                        EventTracker.onEvent(Constants.EVENT_OPEN_MATCH, "" + UserLoginInfo.getInstance().getSex());
                    }
                       else {
                            CommonUtils.showToast(CommonUtils.getString(R.string.online_not_call));
                        }
                } else {
                    if (gift.getLock() == 1) {
                        GiftSender.getInstance().onLockedGift(gift);
                    } else {
                        // The backpack entry's id becomes the gift id, so the send refers to that
                        // entry.
                        gift.setGiftid(item.getId());
                        sendGift(gift, true);
                        return true;
                    }

                }
                dismiss();
                return true;
            }
            // Non-backpack gifts are sent normally, and the dialog stays open.
            sendGift(gift, false);
        }
        return true;
    }


    @Override
    public void onDialogDismiss() {
        super.onDialogDismiss();
        // After the dialog closes, the proxy is asked to show its wheel window.
        if (proxyListener != null) {
            proxyListener.showWheelSurfWindow();
        }
    }

    @Override
    public int getDefaultTab() {
        // Opens on page 0, the live gifts.
        return 0;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        onDismissCleanup();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.dialog_gift_outer:
                dismiss();
                break;
        }
    }


    @Override
    public void onDisMissSelf() {
    }

    @Override
    public void onSelectStatusChanged(String uid, boolean selected) {
        if (externalListener != null) {
            externalListener.onSelectStatusChanged(uid, selected);
        }
    }

    @Override
    protected int getSelectedColor() {
        return resources.getColor(R.color.white);
    }

    @Override
    protected void initTabs() {
        tabTitles = getContext().getResources().getStringArray(R.array.live_gift_tab);
    }

    @Override
    public void show() {
        // super.show has already registered the receipt observers before the three list requests
        // below are made; clearing the selected gift makes removeOfflineUsers do nothing until the
        // next send.
        super.show();
        setSelectedGift(null);

        if (!liveGiftLoaded) {
            ServiceClient.getService(GiftService.class).requestLiveGift();
        }

        if (!spiceGiftLoaded) {
            ServiceClient.getService(GiftService.class).requestSpiceGift();
        }

        if (!luckGiftLoaded) {
            ServiceClient.getService(GiftService.class).requestLuckGift();
        }

        refreshOwnerList();
        // A broadcaster needs more than 2 broadcast users for the guide, anyone else more than 1.
        // For example, with 2 users a viewer sees the guide but a broadcaster does not.
        if (RoomInfoCache.getInstance().isBroadCast("" + UserLoginInfo.getInstance().getUid()) ? (
                RoomInfoCache.getInstance().getRoomBoradCastUser() != null && RoomInfoCache.getInstance().getRoomBoradCastUser().size() > 2) :
                (RoomInfoCache.getInstance().getRoomBoradCastUser() != null && RoomInfoCache.getInstance().getRoomBoradCastUser().size() > 1)) {
            giftListView.post(guidRunnable);
        }

    }

    @Override
    protected void observeGiftReceipts(boolean isObserve) {
        // The same three observer instances are used for both registering and unregistering.
        ServiceClient.getService(GiftService.class).observeLiveGiftReceipt(liveGiftObserver, isObserve);
        ServiceClient.getService(GiftService.class).observeLuckGiftReceipt(luckGiftObserver, isObserve);
        ServiceClient.getService(GiftService.class).observeSpiceGiftReceipt(spiceGiftObserver, isObserve);
    }

    @Override
    public void updateStatus(boolean selectAll) {
        this.selectAll = selectAll;
        switchImage.setBackgroundResource(selectAll ? R.drawable.icon_party_switch_sel : R.drawable.icon_party_switch_dis);

        if (externalListener != null) {
            externalListener.updateStatus(selectAll);
        }
    }

    @Override
    protected void initExtra() {
    }

    @Override
    protected void initViews() {
        ownerEmptyText = (TextView) findViewById(R.id.textView3);
        ownerList = (RecyclerView) findViewById(R.id.rv_gift_onwer_list);
        ownerList.setHasFixedSize(true);
        // Adds a 10 dp gap to the right of each recipient in the horizontal list.
        ownerList.addItemDecoration(new RecyclerView.ItemDecoration() {

            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                int pos = parent.getChildLayoutPosition(view);
                outRect.right = ScreenUtil.dip2px(10);
            }

        });
        seatAdapter = new GiftSeatAdapter(0, null);

        seatAdapter.setListener(this);

        ownerList.setAdapter(seatAdapter);

        ownerList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));

        switchImage = (ImageView) findViewById(R.id.imageView4);
        // The select-all switch is hidden in live-house rooms.
        switchImage.setVisibility(RoomInfoCache.getInstance().isLiveHouse() ? View.GONE : View.VISIBLE);

        // Toggling flips selectAll, sets every user's selection to match, reports each change to
        // the external listener, and then resets the adapter data so the list redraws.
        switchImage.setOnClickListener(view -> {
            if (selectAll) {
                selectAll = false;
                switchImage.setBackgroundResource(R.drawable.icon_party_switch_dis);
            } else {
                selectAll = true;
                switchImage.setBackgroundResource(R.drawable.icon_party_switch_sel);
            }
            seatAdapter.setSelectionEnabled(selectAll);

            for (RoomUserInfo roomUser : getOwnerUsers()) {
                roomUser.setSelecte(selectAll);
                onSelectStatusChanged(roomUser.getUid(), selectAll);
            }
            seatAdapter.setNewData(getOwnerUsers());
        });
    }

}
