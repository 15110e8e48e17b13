/*
 * Shows a bottom popup that ranks the top three contributors of this room in the current PK. The
 * constructor inflates and binds the layout and fills zero-coin placeholders. It then posts a
 * score-rank request; on success the room's own list goes through initView into showRankUser, one
 * slot per index. Tapping a filled slot asks the listener to open that user's profile and closes
 * the popup, and dismiss clears the binding and listener so a response arriving after closing is
 * dropped by initView's null check.
 */
package io.agora.vlive.pk.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.loopj.android.http.RequestParams;
import com.mt.http.bean.HttpBaseResponse;
import com.mt.http.net.JSONHttpResponseHandler;
import com.brivovan.live.R;
import com.brivovan.live.databinding.PopupwindowPkContributionLayoutBinding;
import com.brivovan.live.keep.bean.http.LiveUserPkHttpResponse;
import com.brivovan.live.keep.bean.pk.LiveUserPkBean;
import com.brivovan.live.love.core.api.ApiUrls;
import com.brivovan.live.love.net.ApiClient;
import com.brivovan.live.love.util.ImageLoader;
import com.brivovan.live.love.util.CommonUtils;

import io.agora.vlive.RoomInfoCache;
import io.agora.vlive.listener.OnUpdateRoomInfoListener;

import java.util.HashMap;
import java.util.List;

public class PkContributionPopupWindow extends PopupWindow {

    /**
     * Set in the constructor and set to null by dismiss, so any code running after dismiss must
     * check it for null first.
     */
    private PopupwindowPkContributionLayoutBinding popBinding;
    private List<LiveUserPkBean> toUserPkList;
    private List<LiveUserPkBean> myUserPkList;
    private String myRoomId;
    private String toRoomId;
    private String winRoomId;
    /**
     * Receives profile requests when a ranked user is tapped; it is cleared on dismiss, so later
     * taps do nothing.
     */
    private OnUpdateRoomInfoListener mOnProxyListener;

    public PkContributionPopupWindow(Context context, final int pkTimeType, String myRoomId,
                                     String toRoomId, String winRoomId, OnUpdateRoomInfoListener mOnProxyListener) {
        super(context);
        this.mOnProxyListener = mOnProxyListener;

        View v = LayoutInflater.from(context).inflate(R.layout.popupwindow_pk_contribution_layout,null);
        this.myRoomId = myRoomId;
        this.toRoomId = toRoomId;
        this.winRoomId = winRoomId;
        setContentView(v);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        // Colour 0 is fully transparent, so only the inflated layout's own drawing is visible.
        setBackgroundDrawable(new ColorDrawable(0));
        setAnimationStyle(R.style.FlowerAnimBottom);

        popBinding = PopupwindowPkContributionLayoutBinding.bind(v);

        // Each slot starts at "0" plus the coin label, so ranks without data still show a score. A
        // failed request, or one returning fewer than three users, leaves the remaining slots like
        // this.
        popBinding.rankOneScore.setText("0 " + CommonUtils.getString(R.string.pk_rank_empty_coins));
        popBinding.rankTwoScore.setText("0 " + CommonUtils.getString(R.string.pk_rank_empty_coins));
        popBinding.rankThreeScore.setText("0 " + CommonUtils.getString(R.string.pk_rank_empty_coins));

        // 请求贡献榜前三的数据
        getPkConList(myRoomId, toRoomId);
    }

    /**
     * PK贡献榜数据
     */
    private void getPkConList(String myRoomId, String toRoomId) {
        // The shared base parameters are extended with both room ids and the current pk id from
        // RoomInfoCache, turned into text by concatenating with an empty string.
        HashMap<String, String> PostParams = CommonUtils.getBaseParams();

        PostParams.put("my_roomid",myRoomId); // 自己的频道号
        PostParams.put("to_roomid",toRoomId); // 对方的频道号
        PostParams.put("pk_id",RoomInfoCache.getInstance().getPkId() + ""); // 当前的Pk_id

        ApiClient.post(ApiUrls.getUrl("/live/pk/getPkScoreRank"), new RequestParams(PostParams),
                new JSONHttpResponseHandler(LiveUserPkHttpResponse.class) {

                    @Override
                    public void onSuccess(HttpBaseResponse response) {
                        // Only result 1 is handled. Any other result, a null data block or a
                        // failed request leaves the placeholders untouched.
                        if (response.getResult() == 1) { // 成功
                            LiveUserPkHttpResponse pkResponse = (LiveUserPkHttpResponse) response;
                            if (pkResponse.getData() != null) {
                                LiveUserPkHttpResponse.LiveUserData data = pkResponse.getData();
                                myUserPkList = data.getMy();
                                initView(myUserPkList);
                            }
                        }
                    }
                });
    }

    /**
     * List position decides the slot: element 0 fills rank one, and any element past index 2 is
     * passed on but ignored by showRankUser.
     */
    private void initView(List<LiveUserPkBean> list) {
        // 弹框关闭后绑定已释放
        if (list == null || list.size() == 0 || popBinding == null) {
            return;
        }
        int size = list.size();
        for (int i = 0; i < size; i++) {
            LiveUserPkBean bean = list.get(i);
            showRankUser(i, bean);
        }
    }

    /**
     * The level badge uses the wealth level when sex is 1 and the charm level otherwise, for both
     * its background and its text. For example, sex 1 with wealth level 12 shows "12" on the
     * background CommonUtils picks for that sex and level. The score is shown as the number
     * followed by the coin label.
     */
    private void showRankUser(int index, final LiveUserPkBean bean) {
        if (index == 0) {
            ImageLoader.loadImage(popBinding.rankOneAvatar, bean.getAppface());
            popBinding.rankOneName.setText(bean.getNickname());
            popBinding.rankOneLevel.setVisibility(View.VISIBLE);
            popBinding.rankOneLevel.setBackgroundResource(CommonUtils.getLevelBackground(bean.getSex(), bean.getSex() == 1 ?
                    bean.getWealth_level() : bean.getCharm_level()));
            popBinding.rankOneLevel.setText( (bean.getSex() == 1 ? bean.getWealth_level() : bean.getCharm_level()) + "");
            popBinding.rankOneScore.setText(bean.getScore() + " " + CommonUtils.getString(R.string.pk_rank_empty_coins));

            // The first slot's listener sits on the whole rank layout, while the second and third
            // slots attach theirs to the avatar only. Each lambda captures its own bean, so a tap
            // opens the user shown in that slot.
            popBinding.rankLayout.setOnClickListener(view -> {
                if (mOnProxyListener != null) {
                    mOnProxyListener.showUserInfoDialog(false, bean.getUid(), bean.getNickname(), bean.getMystery());
                    // The popup closes only when a listener was present; after dismiss the
                    // listener is null, so further taps do nothing.
                    dismiss();
                }
            });
        } else if (index == 1) {
            ImageLoader.loadImage(popBinding.rankTwoAvatar, bean.getAppface());
            popBinding.rankTwoName.setText(bean.getNickname());
            popBinding.rankTwoLevel.setVisibility(View.VISIBLE);
            popBinding.rankTwoLevel.setBackgroundResource(CommonUtils.getLevelBackground(bean.getSex(), bean.getSex() == 1 ?
                    bean.getWealth_level() : bean.getCharm_level()));
            popBinding.rankTwoLevel.setText( (bean.getSex() == 1 ? bean.getWealth_level() : bean.getCharm_level()) + "");
            popBinding.rankTwoScore.setText(bean.getScore() + " " + CommonUtils.getString(R.string.pk_rank_empty_coins));
            // A tap opens this user's profile through the listener, with false as the first
            // argument, and then closes the popup.
            popBinding.rankTwoAvatar.setOnClickListener(view -> {
                if (mOnProxyListener != null) {
                    mOnProxyListener.showUserInfoDialog(false, bean.getUid(), bean.getNickname(), bean.getMystery());
                    dismiss();
                }
            });
        } else if (index == 2) {
            ImageLoader.loadImage(popBinding.rankThreeAvatar, bean.getAppface());
            popBinding.rankThreeName.setText(bean.getNickname());
            popBinding.rankThreeLevel.setVisibility(View.VISIBLE);
            popBinding.rankThreeLevel.setBackgroundResource(CommonUtils.getLevelBackground(bean.getSex(), bean.getSex() == 1 ?
                    bean.getWealth_level() : bean.getCharm_level()));
            popBinding.rankThreeLevel.setText( (bean.getSex() == 1 ? bean.getWealth_level() : bean.getCharm_level()) + "");
            popBinding.rankThreeScore.setText(bean.getScore() + " " + CommonUtils.getString(R.string.pk_rank_empty_coins));
            popBinding.rankThreeAvatar.setOnClickListener(view -> {
                if (mOnProxyListener != null) {
                    mOnProxyListener.showUserInfoDialog(false, bean.getUid(), bean.getNickname(), bean.getMystery());
                    dismiss();
                }
            });
        }
    }

    /**
     * The binding and listener are cleared after the platform dismiss, so a late network callback
     * or click cannot touch released views.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        popBinding = null;
        mOnProxyListener = null;
    }
}
