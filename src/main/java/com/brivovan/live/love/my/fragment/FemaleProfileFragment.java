/*
 * Builds a profile page on top of its base class. It binds its own income views in bindChildViews,
 * adds notice, help and settings shortcuts to the icon list, and chains an income request onto
 * every room load. When the base class loads the user room, loadIncome posts to the cash endpoint,
 * and showIncome fills the today, yesterday and month rows in one of two formats. Tapping the
 * income block opens the income web page and hides the tip badge for good through the stored
 * preferences. The inherited activityRef weak reference supplies the context for every Intent and
 * navigation call.
 */
package com.brivovan.live.love.my.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.mt.http.bean.HttpBaseResponse;
import com.mt.http.net.JSONHttpResponseHandler;
import com.brivovan.live.R;
import com.brivovan.live.common.keys.IntentKeys;
import com.brivovan.live.keep.bean.MyIcon;
import com.brivovan.live.keep.bean.UserLoginInfo;
import com.brivovan.live.keep.bean.http.MyCashResponse;
import com.brivovan.live.keep.bean.http.like.ToUserRoomInfoResponse;
import com.brivovan.live.love.core.api.ApiUrls;
import com.brivovan.live.love.net.ApiClient;
import com.brivovan.live.love.navigation.Navigator;
import com.brivovan.live.love.live.activity.CacheWebViewActivity;
import com.brivovan.live.love.settings.activity.PnSettingsActivity;
import com.brivovan.live.love.settings.activity.SettingsActivity;
import com.brivovan.live.love.util.CommonUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FemaleProfileFragment extends MyFragmentBase implements View.OnClickListener {
    private View incomeLayout;
    private TextView incomeTitleTips;
    /**
     * The 1 views hold the main figure for each period. The 2 views and their layouts hold a
     * second figure that only the gold mode of showIncome shows. The Cell views hold a label
     * beside the first figure.
     */
    private TextView todayIncome1, todayIncome2, yesterdayIncome1, yesterdayIncome2, monthIncome1, monthIncome2;
    private TextView todayIncomeCell, yesterdayIncomeCell, monthIncomeCell;
    private View todayIncome2Layout, yesterdayIncome2Layout, monthIncome2Layout;

    /**
     * The attached Bundle is empty and nothing reads it back in this class, so callers pass no
     * data.
     */
    public static FemaleProfileFragment newInstance() {
        Bundle args = new Bundle();

        FemaleProfileFragment fragment = new FemaleProfileFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The view is not attached here because the fragment manager adds the returned view to the
     * container itself.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_my_girl, container, false);
    }

    @Override
    protected void initViews(View rootView) {
        super.initViews(rootView);
    }

    /**
     * Ignores the room record handed over by the base class; the figures on this page come from
     * loadIncome instead.
     */
    @Override
    protected void bindRoomInfo(ToUserRoomInfoResponse.ToUserRoom toUserRoom) {
    }

    /**
     * Every view that showIncome and onClick touch is looked up here without a fallback, so those
     * methods rely on this having run first. Only the income block is registered with this class
     * as its click listener.
     */
    @Override
    protected void bindChildViews(View rootView) {
        incomeLayout = rootView.findViewById(R.id.my_girl_income_layout);
        incomeTitleTips = (TextView) rootView.findViewById(R.id.my_girl_income_title_tips);
        incomeLayout.setOnClickListener(this);

        todayIncome1 = (TextView) rootView.findViewById(R.id.my_girl_income_today1);
        todayIncome2 = (TextView) rootView.findViewById(R.id.my_girl_income_today2);
        yesterdayIncome1 = (TextView) rootView.findViewById(R.id.my_girl_income_yesterday1);
        yesterdayIncome2 = (TextView) rootView.findViewById(R.id.my_girl_income_yesterday2);
        monthIncome1 = (TextView) rootView.findViewById(R.id.my_girl_income_month1);
        monthIncome2 = (TextView) rootView.findViewById(R.id.my_girl_income_month2);
        todayIncomeCell = (TextView) rootView.findViewById(R.id.my_girl_income_today1_cell);
        yesterdayIncomeCell = (TextView) rootView.findViewById(R.id.my_girl_income_yesterday1_cell);
        monthIncomeCell = (TextView) rootView.findViewById(R.id.my_girl_income_month1_cell);
        todayIncome2Layout = rootView.findViewById(R.id.my_girl_income_today2_layout);
        yesterdayIncome2Layout = rootView.findViewById(R.id.my_girl_income_yesterday2_layout);
        monthIncome2Layout = rootView.findViewById(R.id.my_girl_income_month2_layout);
    }

    /**
     * Appends three fixed shortcuts after whatever icons the caller passed: notice settings, the
     * help web page, then settings. It adds to the caller's list rather than copying it, and a
     * null input starts a fresh list. For example, an input of two counted icons returns five
     * entries in that order.
     */
    @Override
    protected List<MyIcon> buildIconList(List<MyIcon> iconCountList) {
        List<MyIcon> iconList = iconCountList;
        if (iconList == null) iconList = new ArrayList<>();

        MyIcon notifySettingIcon = new MyIcon();
        notifySettingIcon.setTitle(CommonUtils.getString(R.string.notice));
        notifySettingIcon.setResId(R.drawable.home_my_notify);
        Intent notifyIntent = new Intent(activityRef.get(), PnSettingsActivity.class);
        notifySettingIcon.setIntent(notifyIntent);

        MyIcon helpIcon = new MyIcon();
        helpIcon.setTitle(CommonUtils.getString(R.string.help));
        helpIcon.setResId(R.drawable.home_my_help);
        Intent helpIntent = new Intent(activityRef.get(), CacheWebViewActivity.class);
        // The help page opens in the in-app web view, which receives the URL and title as extras
        // under the IntentKeys names.
        helpIntent.putExtra(IntentKeys.URL, ApiUrls.getUrl(ApiUrls.HELP_URL));
        helpIntent.putExtra(IntentKeys.TITLE, CommonUtils.getString(R.string.help));
        helpIcon.setIntent(helpIntent);

        MyIcon settingIcon = new MyIcon();
        settingIcon.setTitle(CommonUtils.getString(R.string.setting));
        settingIcon.setResId(R.drawable.home_my_setting);
        Intent settingIntent = new Intent(activityRef.get(), SettingsActivity.class);
        settingIcon.setIntent(settingIntent);

        iconList.add(notifySettingIcon);
        iconList.add(helpIcon);
        iconList.add(settingIcon);

        return iconList;
    }

    @Override
    public void onClick(View v) {
        // super.onClick runs first so that click targets handled by the base class keep working;
        // this override only adds the income block.
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.my_girl_income_layout) {
            // A stored make_url preference takes priority. When it is absent or empty, the
            // built-in income page URL is used instead.
            String makeUrl = (String) UserLoginInfo.getInstance().getSpUtils().get("make_url", "");
            if (TextUtils.isEmpty(makeUrl)) {
                makeUrl = ApiUrls.getUrl(ApiUrls.INCOME_PAGE_URL);
            }
            Navigator.openH5WebView(activityRef.get(), CommonUtils.getString(R.string.my_income), makeUrl, false, false);

            // The tip is hidden only on a tap while it is visible. Saving my_income_tips as false
            // keeps that choice in the stored preferences, so later taps skip this block.
            if (incomeTitleTips.getVisibility() == View.VISIBLE) {
                incomeTitleTips.setVisibility(View.GONE);
                UserLoginInfo.getInstance().getSpUtils().put("my_income_tips", false);
            }
        }
    }

    /**
     * The income figures are re-requested every time the room is reloaded, right after the base
     * load starts. The two requests run independently, and neither waits for the other.
     */
    @Override
    protected void loadUserRoom() {
        super.loadUserRoom();
        loadIncome();
    }

    private void loadIncome() {
        HashMap<String, String> params = CommonUtils.getBaseParams();

        ApiClient.post(ApiUrls.getUrl(ApiUrls.MY_CASH_URL), new RequestParams(params), new JSONHttpResponseHandler(MyCashResponse.class) {
            @Override
            public void onFailure(Throwable error) {
                // Both the reference and its target are checked, so a failure that arrives after
                // the activity is gone shows no toast.
                WeakReference<Activity> activityRef1 = activityRef;
                if (activityRef1 != null && activityRef1.get() != null) {
                    CommonUtils.showToast(R.string.fail_to_net);
                }
            }

            @Override
            public void onSuccess(HttpBaseResponse response) {
                // Only result 1 counts as success, and any other result shows the server message.
                // A success with null data leaves the figures as they were.
                if (response.getResult() == 1) {
                    MyCashResponse cashResponse = (MyCashResponse) response;
                    if (cashResponse.getData() != null) {
                        MyCashResponse.MyCash myCashObj = cashResponse.getData();
                        showIncome(myCashObj);
                    }
                } else {
                    CommonUtils.showToast(response.getMsg());
                }
            }
        });
    }

    /**
     * getYuan() picks the format. With value 1, one money figure per period goes into the first
     * views, prefixed by the unit and a space when a unit is given: unit U and today 5 give "U 5".
     * The cells and second rows are hidden in that mode. Any other value puts the gold figures in
     * the first views with the app_gold label and the bean figures in the second rows, which are
     * made visible. A null cash changes nothing.
     */
    private void showIncome(MyCashResponse.MyCash cash) {
        if (cash != null) {
            if (cash.getYuan() == 1) {
                if (TextUtils.isEmpty(cash.getUnit())) {
                    todayIncome1.setText(String.valueOf(cash.getToday()));
                    yesterdayIncome1.setText(String.valueOf(cash.getYesterday()));
                    monthIncome1.setText(String.valueOf(cash.getMonth()));
                } else {
                    todayIncome1.setText(String.valueOf(cash.getUnit() + " " + cash.getToday()));
                    yesterdayIncome1.setText(String.valueOf(cash.getUnit() + " " + cash.getYesterday()));
                    monthIncome1.setText(String.valueOf(cash.getUnit() + " " + cash.getMonth()));
                }

                todayIncomeCell.setVisibility(View.GONE);
                yesterdayIncomeCell.setVisibility(View.GONE);
                monthIncomeCell.setVisibility(View.GONE);

                todayIncome2Layout.setVisibility(View.GONE);
                yesterdayIncome2Layout.setVisibility(View.GONE);
                monthIncome2Layout.setVisibility(View.GONE);
            } else {
                todayIncome1.setText(String.valueOf(cash.getToday_gold()));
                yesterdayIncome1.setText(String.valueOf(cash.getYesterday_gold()));
                monthIncome1.setText(String.valueOf(cash.getMonth_gold()));

                todayIncome2.setText(String.valueOf(cash.getToday_bean()));
                yesterdayIncome2.setText(String.valueOf(cash.getYesterday_bean()));
                monthIncome2.setText(String.valueOf(cash.getMonth_bean()));

                todayIncomeCell.setText(CommonUtils.getString(R.string.app_gold));
                yesterdayIncomeCell.setText(CommonUtils.getString(R.string.app_gold));
                monthIncomeCell.setText(CommonUtils.getString(R.string.app_gold));
                todayIncomeCell.setVisibility(View.VISIBLE);
                yesterdayIncomeCell.setVisibility(View.VISIBLE);
                monthIncomeCell.setVisibility(View.VISIBLE);

                todayIncome2Layout.setVisibility(View.VISIBLE);
                yesterdayIncome2Layout.setVisibility(View.VISIBLE);
                monthIncome2Layout.setVisibility(View.VISIBLE);
            }
        }
    }
}
