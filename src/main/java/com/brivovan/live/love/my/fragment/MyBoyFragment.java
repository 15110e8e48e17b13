/*
 * Male-user version of the "my" page. It shows the wallet balances (coin, gold, bean) taken from
 * the room info that the base class loads, and adds three fixed menu entries to the icon list.
 * When the room's first-pay flag is 1, it swaps a static icon for a looping Lottie animation. The
 * firstPay field is shared by bindRoomInfo, the visibility hooks and the wallet click handler, so
 * it gates both the animation and the tracking event. The base class calls initViews and then
 * bindChildViews before any data request, so the view fields exist by the time a response arrives.
 */
package com.brivovan.live.love.my.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;
import com.brivovan.live.R;
import com.brivovan.live.rpc.Constants;
import com.brivovan.live.common.keys.IntentKeys;
import com.brivovan.live.common.config.language.LanguageHelper;
import com.brivovan.live.keep.bean.MyIcon;
import com.brivovan.live.keep.bean.UserLoginInfo;
import com.brivovan.live.keep.bean.http.like.ToUserRoomInfoResponse;
import com.brivovan.live.love.core.api.ApiUrls;
import com.brivovan.live.love.live.activity.CacheWebViewActivity;
import com.brivovan.live.love.pay.activity.PayActivity;
import com.brivovan.live.love.settings.activity.PnSettingsActivity;
import com.brivovan.live.love.settings.activity.SettingsActivity;
import com.brivovan.live.love.util.CommonUtils;
import com.brivovan.live.love.util.track.EventTracker;

import java.util.ArrayList;
import java.util.List;

public class MyBoyFragment extends MyFragmentBase implements View.OnClickListener {

    private View walletLayout;
    private TextView coinText;
    private TextView goldText;
    private TextView beanText;
    private ImageView iconView;
    private LottieAnimationView lottieView;
    /**
     * Last first-pay flag from room info, where 1 turns the animation on. It stays 0 until the
     * first response, so onVisible does not start the animation before data has arrived.
     */
    private int firstPay = 0;

    /**
     * The arguments bundle is empty, so there is no per-instance configuration.
     */
    public static MyBoyFragment newInstance() {
        MyBoyFragment fragment = new MyBoyFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_my_boy, container, false);
    }

    @Override
    protected void onInvisible() {
        super.onInvisible();
        if (lottieView.isAnimating()){
            lottieView.pauseAnimation();
        }
    }

    @Override
    protected void onVisible() {
        super.onVisible();
        if (!lottieView.isAnimating() && firstPay == 1){
            lottieView.playAnimation();
        }
    }

    @Override
    protected void bindRoomInfo(ToUserRoomInfoResponse.ToUserRoom toUserRoom) {
        if (null != toUserRoom) {
            String coin  = "";
            coinText.setText(String.valueOf(coin + toUserRoom.getCoin()));
            goldText.setText(String.valueOf(coin + toUserRoom.getGold()));
            beanText.setText(String.valueOf(coin + toUserRoom.getBean()));
            firstPay = toUserRoom.getFirstpay();
            if (firstPay == 1){
                lottieView.setVisibility(View.VISIBLE);
                iconView.setVisibility(View.GONE);
                // Room info is reloaded on every loadAllData, so this check avoids restarting an
                // animation that is already playing.
                if (!lottieView.isAnimating()){
                    lottieView.playAnimation();
                }
            }else {
                lottieView.setVisibility(View.GONE);
                iconView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void initViews(View view) {
        super.initViews(view);
    }

    @Override
    protected List<MyIcon> buildIconList(List<MyIcon> myIcons) {
        if (myIcons == null) {
            myIcons = new ArrayList<>();
        }
        MyIcon notification = new MyIcon();
        notification.setTitle(CommonUtils.getString(R.string.notice));
        notification.setResId(R.drawable.home_my_notify);
        // activityRef is set in onViewCreated before initViews runs, so the weak reference is
        // populated when these intents are built.
        notification.setIntent(new Intent(activityRef.get(), PnSettingsActivity.class));
        MyIcon help = new MyIcon();
        help.setTitle(CommonUtils.getString(R.string.help));
        help.setResId(R.drawable.home_my_help);
        Intent helpIntent = new Intent(activityRef.get(), CacheWebViewActivity.class);
        // The help entry opens a cached web view with the help URL and the localized title.
        helpIntent.putExtra(IntentKeys.URL, ApiUrls.getUrl(ApiUrls.HELP));
        helpIntent.putExtra(IntentKeys.TITLE, CommonUtils.getString(R.string.help));
        help.setIntent(helpIntent);
        MyIcon settings = new MyIcon();
        settings.setTitle(CommonUtils.getString(R.string.setting));
        settings.setResId(R.drawable.home_my_setting);
        settings.setIntent(new Intent(activityRef.get(), SettingsActivity.class));
        myIcons.add(notification);
        myIcons.add(help);
        myIcons.add(settings);
        return myIcons;
    }

    @Override
    protected void bindChildViews(View view) {
        walletLayout = view.findViewById(R.id.my_boy_wallet_layout);
        walletLayout.setOnClickListener(this);
        coinText = view.findViewById(R.id.my_boy_wallet_content1);
        goldText = view.findViewById(R.id.my_boy_wallet_content2);
        beanText = view.findViewById(R.id.my_boy_wallet_content3);
        iconView = view.findViewById(R.id.iv_icon);
        lottieView = view.findViewById(R.id.lottie_img);
        // Folder in the app assets where Lottie looks up the image files that the animation
        // references.
        lottieView.setImageAssetsFolder("images");
        // The language "zh-CN" picks one animation resource, and every other language picks the
        // other.
        if (LanguageHelper.getInstance().getLanguage().equals("zh-CN")) {
            lottieView.setAnimation(R.raw.my_shou_zn);
        } else {
            lottieView.setAnimation(R.raw.my_shou_en);
        }
        // Repeats forever, so pausing and playing are left to onInvisible, onVisible and
        // bindRoomInfo.
        lottieView.setRepeatCount(LottieDrawable.INFINITE);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.my_boy_wallet_layout:
                Intent intent = new Intent(activityRef.get(), PayActivity.class);
                startActivity(intent);
                if (firstPay == 1){
                    EventTracker.onEvent(Constants.EVENT_FIRST_PAY_WALLET_CLICK, ""+ UserLoginInfo.getInstance().getSex());
                }
                break;
        }
    }
}
