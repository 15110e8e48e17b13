/*
 * Binds recommended-user rows and banner rows for a RecyclerView. Each item's type selects the
 * layout: type 0 is a user row, and types 1 and 2 use the banner layout. For a user row, convert
 * first derives verifyState from paring, verifyLevel and isVerfy, then uses it to decide the badge
 * and the paring strip. It also shows one intro source picked at random and wires the chat and
 * profile clicks. The type passed to the constructor only decides which chat button appears.
 * Banner rows give their Banner list to a BannerView through a new BannerFactory.
 */
package com.brivovan.live.love.find.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.hutool.core.text.StrBuilder;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.brivovan.live.R;
import com.brivovan.live.agora.avchat.helper.AgoraAVChatType;
import com.brivovan.live.base.ui.view.banner.BannerView;
import com.brivovan.live.keep.bean.Banner;
import com.brivovan.live.keep.bean.HallMasterData;
import com.brivovan.live.keep.bean.RecommendUser;
import com.brivovan.live.keep.bean.UserLoginInfo;
import com.brivovan.live.love.AppConstants;
import com.brivovan.live.love.msg.helper.ChatLauncher;
import com.brivovan.live.love.navigation.Navigator;
import com.brivovan.live.love.util.ImageLoader;
import com.brivovan.live.love.util.RandomUtils;
import com.brivovan.live.love.util.CommonUtils;
import com.brivovan.live.love.util.track.EventTracker;
import com.brivovan.live.rpc.Constants;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class FindChildAdapter extends BaseMultiItemQuickAdapter<RecommendUser, BaseViewHolder> {

    /**
     * A field, not a local; it is reset on each bind before the paring and verify branches.
     */
    private int verifyState = -1;
    /**
     * Screen mode that is checked only when choosing the chat button: 0 with a female logged-in
     * user shows go-chat, and any other combination shows video chat.
     */
    private int type = 0;
    public FindChildAdapter(List<RecommendUser> data, int type) {
        super(data);
        this.type = type;
        // View type 0 is a user row; types 1 and 2 are both inflated from the banner layout.
        addItemType(0, R.layout.fragment_find_item);
        addItemType(1, R.layout.fragment_find_item_banner);
        addItemType(2, R.layout.fragment_find_item_banner);
    }

    @Override
    protected void convert(BaseViewHolder holder, RecommendUser item) {
        switch (holder.getItemViewType()) {
            case 0:
                //列表
                ImageView appFace = holder.getView(R.id.fragment_find_item_appface);
                ImageLoader.loadImage(appFace, item.getAppface_webp());
                holder.setText(R.id.fragment_find_item_nickname, item.getNickname());
                View findItemSuperior = holder.getView(R.id.fragment_find_item_superior);

                LinearLayout llIntroContainer = holder.getView(R.id.ll_intro_container);
                TextView tvUserTag = holder.getView(R.id.tv_user_tag);
                ImageView ivPart = holder.getView(R.id.iv_part);
                TextView mIntro = holder.getView(R.id.fragment_find_item_intro);
                ImageView ivVideoChat = holder.getView(R.id.iv_video_chat);
                ImageView ivGoChat = holder.getView(R.id.iv_go_chat);
                //距离
                TextView tvDistance = holder.getView(R.id.tv_oline);
                //认证提示
                TextView authTips = holder.getView(R.id.fragment_find_item_auth);
                View partingLayout = holder.getView(R.id.parting_layout);
                ImageView ivOnline = holder.getView(R.id.iv_online);
                TextView tvpartName = holder.getView(R.id.iv_part_name);
                // Mapping, checked in this order: paring 1 or 2 gives 2; otherwise verifyLevel 1
                // gives 1; otherwise isVerfy 1 gives 0; otherwise the value stays -1 and none of
                // the three views below is set. For example, paring 2 with verifyLevel 1 gives 2,
                // because paring is tested first.
                verifyState = -1;
                if (item.getParing() == 1) {
                    verifyState = 2;
                    authTips.setVisibility(View.GONE);
                    findItemSuperior.setVisibility(View.GONE);
                    partingLayout.setVisibility(View.VISIBLE);
                    tvpartName.setText(CommonUtils.getString(R.string.parting_tips));
                } else if (item.getParing() == 2) {
                    verifyState = 2;
                    authTips.setVisibility(View.GONE);
                    findItemSuperior.setVisibility(View.GONE);
                    partingLayout.setVisibility(View.VISIBLE);
                    tvpartName.setText(CommonUtils.getString(R.string.living_tips));
                } else if (item.getVerifyLevel() == 1) {//认证
                    verifyState = 1;
                    authTips.setVisibility(View.GONE);
                    findItemSuperior.setVisibility(View.VISIBLE);
                    partingLayout.setVisibility(View.GONE);
                } else if (item.getIsVerfy() == 1) {
                    verifyState = 0;
                    authTips.setVisibility(View.VISIBLE);
                    findItemSuperior.setVisibility(View.GONE);
                    partingLayout.setVisibility(View.GONE);
                }
                // Sex 1 items also get their level text set; in both branches age must be a
                // decimal integer string, or Integer.parseInt throws.
                if (item.getSex() == 1) {
                    holder.setGone(R.id.fragment_find_item_level, true);
                    CommonUtils.setSexAndAge((TextView) holder.getView(R.id.fragment_find_item_age), 1, Integer.parseInt(item.getAge()));
                    CommonUtils.setSexAndLevel((TextView) holder.getView(R.id.fragment_find_item_level), 1, item.getLevel());

                    // verifyState is 1 only when paring is neither 1 nor 2, so paring and living
                    // users never get this badge.
                    if (item.getVerifyLevel() == 1 && verifyState == 1) {//达人
                        findItemSuperior.setVisibility(View.VISIBLE);
                        holder.setText(R.id.tv_content, CommonUtils.getString(R.string.verify_boy));
                        holder.setBackgroundRes(R.id.fragment_find_item_superior, R.drawable.shape_daren_grid_bg);
                        holder.setBackgroundRes(R.id.iv_icon, R.drawable.icon_user_daren);
                    } else {
                        findItemSuperior.setVisibility(View.GONE);
                    }
                } else {
                    // For other sexes the badge style is chosen from verifyLevel, but only when
                    // verifyState is 1.
                    CommonUtils.setSexAndAge((TextView) holder.getView(R.id.fragment_find_item_age), item.getSex(), Integer.parseInt(item.getAge()));
                    holder.setGone(R.id.fragment_find_item_level, false);

                    if (item.getVerifyLevel() == 1 && verifyState == 1) {//优质
                        findItemSuperior.setVisibility(View.VISIBLE);
                        holder.setText(R.id.tv_content, CommonUtils.getString(R.string.verify_superior_girl));
                        holder.setBackgroundRes(R.id.fragment_find_item_superior, R.drawable.shape_youzhi_grid_bg);
                        holder.setBackgroundRes(R.id.iv_icon, R.drawable.icon_user_youzhi);
                    } else if (item.getVerifyLevel() == 2 && verifyState == 1) {//女神
                        findItemSuperior.setVisibility(View.VISIBLE);
                        holder.setText(R.id.tv_content, CommonUtils.getString(R.string.verify_goddess));
                        holder.setBackgroundRes(R.id.fragment_find_item_superior, R.drawable.shape_nvshen_grid_bg);
                        holder.setBackgroundRes(R.id.iv_icon, R.drawable.icon_user_nvshen);
                    } else {
                        findItemSuperior.setVisibility(View.GONE);
                    }
                }

                // Lists the intro sources this item can show: 1 (intro text) is always present, 2
                // is added when the trade has a name, and 3 is added when there are skills.
                List<Integer> intList = new ArrayList<>();
                intList.add(1);
                if (item.getTrade() != null && !TextUtils.isEmpty(item.getTrade().getName())) {
                    intList.add(2);
                }
                if (item.getSkill() != null && item.getSkill().size() > 0) {
                    intList.add(3);
                }

                // Both conditions are tested: the logged-in user's sex from UserLoginInfo, not the
                // item's sex, and the adapter type.
                if (UserLoginInfo.getInstance().getSex() == 2 && type == 0) {
                    ivVideoChat.setVisibility(View.GONE);
                    ivGoChat.setVisibility(View.VISIBLE);
                } else {
                    ivVideoChat.setVisibility(View.VISIBLE);
                    ivGoChat.setVisibility(View.GONE);
                }

                // Listeners are replaced on every bind, so a recycled holder always starts a chat
                // with the item it currently shows.
                ivVideoChat.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (item != null) {
                            // The event value joins the logged-in user's sex, "_track_" and the
                            // VIDEOBTN tracking value.
                            EventTracker.onEvent(Constants.FIND_VIDEO_CHAT_CLICK, UserLoginInfo.getInstance().getSex() + "_track_" + AppConstants.UserInfoTrackingType.VIDEOBTN.getValue());
                            ChatLauncher.startAvChat(mContext, item.getUid() + "", null, item.getNickname(), AgoraAVChatType.VIDEO);
                        }
                    }
                });
                ivGoChat.setOnClickListener(view -> {
                    if (item != null) {
                        ChatLauncher.startChat(mContext, item.getUid() + "", null, item.getNickname());
                        EventTracker.onEvent(Constants.FIND_GO_CHAT_CLICK, "" + UserLoginInfo.getInstance().getSex());
                    }
                });

                // One collected option is chosen through RandomUtils, so the same row can show a
                // different intro on each bind. For example, an item with a trade name and no
                // skills gives [1, 2], which shows either the intro text or the trade name.
                int object = intList.get(RandomUtils.nextInt(intList.size()));
                if (object == 1) {
                    mIntro.setVisibility(View.VISIBLE);
                    llIntroContainer.setVisibility(View.GONE);
                    mIntro.setText(item.getIntro() + "");
                } else if (object == 2) {
                    mIntro.setText(item.getTrade().getName() + "");
                    mIntro.setVisibility(View.VISIBLE);
                    llIntroContainer.setVisibility(View.GONE);
                } else {
                    mIntro.setVisibility(View.GONE);
                    llIntroContainer.setVisibility(View.VISIBLE);
                    int size = item.getSkill().size();
                    StrBuilder sb = new StrBuilder();
                    // Joins skill names with commas and no trailing comma; skills A, B and C
                    // become "A,B,C".
                    for (int i = 0; i < size; i++) {
                        String name = null;
                        String chacha = null;
                        // Sex 1 items use each skill's girl_name; all other items use its name.
                        if (item.getSex() == 1) {
                            if (i != size - 1) {
                                name = item.getSkill().get(i).getGirl_name();
                                chacha = ",";
                                sb.append(name).append(chacha);
                            } else {
                                name = item.getSkill().get(i).getGirl_name();
                                sb.append(name);
                            }
                        } else {
                            if (i != size - 1) {
                                name = item.getSkill().get(i).getName();
                                chacha = ",";
                                sb.append(name).append(chacha);
                            } else {
                                name = item.getSkill().get(i).getName();
                                sb.append(name);
                            }
                        }

                    }
                    tvUserTag.setText(sb.toString());
                }
                //判断是专拍或直播
                if (item.getParing() == 1 && verifyState == 2) {
                    partingLayout.setVisibility(View.VISIBLE);
                } else if (item.getParing() == 2 && verifyState == 2) {
                    partingLayout.setVisibility(View.VISIBLE);
                } else {
                    partingLayout.setVisibility(View.GONE);
                }
                /**
                 * 点击头像或昵称
                 */
                View.OnClickListener itemClickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        switch (view.getId()) {
                            case R.id.fragment_find_item_appface:
                                if (!TextUtils.isEmpty(item.getRoom_id())) {
                                    HallMasterData data = new HallMasterData();
                                    data.setRoomid(item.getRoom_id());
                                    Navigator.openRoom(new WeakReference<>(holder.itemView.getContext()), data, false);
                                    EventTracker.onEvent(Constants.FIND_ROOM_CLICK, UserLoginInfo.getInstance().getSex() + "");
                                    // A non-empty room id opens that room instead of the profile
                                    // and logs a room-click event.
                                    break;
                                }
                                // without a room, fall through and open the user's profile
                            case R.id.fragment_find_item_nickname:
                            case R.id.leve_layout:
                            case R.id.fragment_find_item_superior:

                                Navigator
                                        .openUserInfo(holder.itemView.getContext(), Integer.parseInt(item.getUid()), item.getAppface());
                                break;
                        }
                    }
                };
                // Only items with paring 1 make their avatar, nickname, level and badge views
                // respond to taps.
                if (item.getParing() == 1) {
                    holder.getView(R.id.fragment_find_item_appface).setOnClickListener(itemClickListener);
                    holder.getView(R.id.fragment_find_item_nickname).setOnClickListener(itemClickListener);
                    holder.getView(R.id.leve_layout).setOnClickListener(itemClickListener);
                    holder.getView(R.id.fragment_find_item_superior).setOnClickListener(itemClickListener);
                } else {
                    holder.getView(R.id.fragment_find_item_appface).setOnClickListener(null);
                    // View.setOnClickListener marks a view clickable even when it is given null,
                    // so clickable is switched off again after each listener is cleared.
                    holder.getView(R.id.fragment_find_item_appface).setClickable(false);
                    holder.getView(R.id.fragment_find_item_nickname).setOnClickListener(null);
                    holder.getView(R.id.fragment_find_item_nickname).setClickable(false);
                    holder.getView(R.id.leve_layout).setOnClickListener(null);
                    holder.getView(R.id.leve_layout).setClickable(false);
                    holder.getView(R.id.fragment_find_item_superior).setOnClickListener(null);
                    holder.getView(R.id.fragment_find_item_superior).setClickable(false);
                }

                // An empty or missing distance clears the text, so a recycled holder does not keep
                // the previous user's distance.
                if (!TextUtils.isEmpty(item.getDistance())) {
                    tvDistance.setText(item.getDistance());
                } else {
                    tvDistance.setText("");
                }
                // Only an online value of exactly 1 shows the online indicator.
                if (item.getOnline() == 1) {
                    ivOnline.setVisibility(View.VISIBLE);
                } else {
                    ivOnline.setVisibility(View.GONE);
                }
                break;
            case 1:
                List<Banner> banners = item.getTabs();
                BannerView mBanner = holder.getView(R.id.fragment_find_item_banner);
                // A new factory is attached on every bind, and it holds the BannerView whose
                // context the banner clicks will use.
                mBanner.setBannerFactory(new BannerFactory(this, mBanner));

                FrameLayout.LayoutParams banner_params = (FrameLayout.LayoutParams) mBanner.getLayoutParams();
                // The data list is set before start is called, so the banner begins with this
                // item's tabs.
                mBanner.setDataList(banners);
                mBanner.start();
                // Margins of 15dp on the left and right and 6dp on the top and bottom are written
                // into the banner's existing layout params object.
                banner_params.setMargins(ScreenUtil.dip2px(15), ScreenUtil.dip2px(6), ScreenUtil.dip2px(15), ScreenUtil.dip2px(6));
                break;
        }
    }

    @Override
    public void onViewRecycled(@androidx.annotation.NonNull BaseViewHolder holder) {
        super.onViewRecycled(holder);
    }
}
