/*
 * Runs the screen shown before going live. initRoom switches Agora to a video preview call, turns
 * the camera on and builds the UI. The UI is three pager pages (video, audio, live) under a title
 * indicator, with the local preview behind them. A live-status request then fills each page, picks
 * the starting page, and stores the cover and title options. The pages act only through the shared
 * iLiveAction callback, which routes changing the cover, saving or randomising the title, beauty
 * settings, switching the camera and starting the live. videoCoverUrl and videoCoverState are
 * written by the status reply and the cover-replacement result, and are read when the cover screen
 * opens. mCameraPersist decides whether finish ends the preview call.
 */
package io.agora.vlive.ui.live;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.SurfaceView;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.viewpager.widget.ViewPager;

import com.loopj.android.http.RequestParams;
import com.mt.http.bean.HttpBaseResponse;
import com.mt.http.net.JSONHttpResponseHandler;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.brivovan.live.R;
import com.brivovan.live.agora.avchat.helper.AgoraManager;
import com.brivovan.live.rpc.LiveTabItem;
import com.brivovan.live.keep.bean.http.LiveStatusResponse;
import com.brivovan.live.love.UserSession;
import com.brivovan.live.love.net.ApiClient;
import com.brivovan.live.love.core.api.ApiUrls;
import com.brivovan.live.love.navigation.Navigator;
import com.brivovan.live.love.util.CommonUtils;
import com.brivovan.live.vlive.activity.FTReplaceLiveCoverActivity;
import com.brivovan.live.vlive.activity.LiveBaseActivity;
import com.brivovan.live.vlive.dialog.CoverTipDialog;
import com.brivovan.live.vlive.dialog.FirstTipDialog;
import com.brivovan.live.vlive.dialog.InviteCallback;
import com.senser.agora.beauty.view.RoomBeautyPopupWindow2;

import io.agora.vlive.RoomInfoCache;
import io.agora.vlive.ui.live.view.ILiveAction;
import io.agora.vlive.ui.live.view.ILivePrepareAction;
import io.agora.vlive.ui.live.view.LiveAudioPrepareView;
import io.agora.vlive.ui.live.view.LivePrepareView;
import io.agora.vlive.ui.live.view.LivePrepareViewPagerAdapter;
import io.agora.vlive.ui.live.view.LiveStyle;
import io.agora.vlive.ui.live.view.LiveVideoPrepareView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ScaleBoldNormalTransitionPagerTitleView;

public class LivePrepareActivity extends LiveBaseActivity implements View.OnClickListener {
    private static final String TAG = LivePrepareActivity.class.getSimpleName();

    private RoomBeautyPopupWindow2 mBeautyPW;
    private static final int MAX_NAME_LENGTH = 25;

    /**
     * Request code for the cover-replacement screen; onActivityResult acts only on results
     * carrying this code.
     */
    private static final int ACTION_REQUEST_REPLACELIVE = 10055;
    /**
     * 跳转到直播间
     */
    public static final int RESULT_GO_LIVE = 2;

    /**
     * Container that receives the SurfaceView returned by AgoraManager.startLocalPreview in
     * changeUIStyles.
     */
    private FrameLayout mLocalPreviewLayout;
    /**
     * Read from the "live-tab" intent extra in initRoom, with 1 as the default when the extra is
     * absent.
     */
    private int roomType;
    /**
     * Set in initRoom; onStart starts camera capture only once this is true.
     */
    private boolean mPermissionGranted;
    /**
     * Set by goStartLive so that finish keeps the preview call running for the next screen instead
     * of ending it.
     */
    private boolean mCameraPersist;
    /**
     * Set at the end of every finish call; once true, a later finish ends the call only for audio
     * style.
     */
    private boolean mActivityFinished;
    private LiveStatusResponse.LiveStatus liveStatus;
    private String videoCoverUrl;
    /**
     * Stays -1 until the status reply or a cover result sets it, and is passed as-is to the cover
     * screen.
     */
    private int videoCoverState = -1;
    private LivePrepareViewPagerAdapter prepareViewPagerAdapter;

    private MagicIndicator magicIndicator;
    private ViewPager viewPager;
    /**
     * Tab titles in the same order as viewList, so tab index i selects page i.
     */
    List<LiveTabItem> mTableDatas = new ArrayList<>();
    /**
     * Starts empty and is replaced only when the server sends a non-null selector, so randomTitle
     * does nothing until then.
     */
    List<String> partyTitleList = new ArrayList<>();

    private boolean canLive() {
        boolean canLive = true;

        return canLive;
    }

    private boolean canLive = false;

    /**
     * mViews and viewList hold the same three page objects in the same order (0 video, 1 audio, 2
     * live). One list is used to call the page actions and the other is given to the adapter;
     * switchLiveType's indices depend on this order.
     */
    private List<ILivePrepareAction> mViews = new ArrayList<>();
    private List<View> viewList = new ArrayList<>();


    /**
     * Single callback shared by all three pages, mapping their buttons onto this activity's
     * methods.
     */
    private ILiveAction iLiveAction = new ILiveAction() {
        @Override
        public void finish() {
            onBackPressed();
        }

        @Override
        public void goChangeCover() {
            changeCover();
        }

        @Override
        public void goSavePartyName(String newTitle) {
            savePartyName(newTitle);
        }

        @Override
        public void goStartLive(LiveStyle type) {
            // Must be set before finish below, or finish would end the preview call the live
            // screen is about to use.
            mCameraPersist = true;
            // Recorded for finish: with AUDIO the call is ended even though mCameraPersist is
            // true.
            liveStyle = type;
            Navigator.startLiveOn(new WeakReference<>(LivePrepareActivity.this), "", type);
            finish();
        }

        @Override
        public void randomPartyName(EditText editText) {
            randomTitle(editText);
        }

        @Override
        public void showBeautyDialog() {
            showBeautySettingsPW(false, viewPager);
        }

        @Override
        public void switchLiveCamera() {
            switchCamera();
        }
    };

    /**
     * Example: leaving via back first, with mCameraPersist false and mActivityFinished false, ends
     * the call; after goStartLive(VIDEO) the call is kept; after goStartLive(AUDIO) it is ended.
     */
    @Override
    public void finish() {
        super.finish();
        if ((!mCameraPersist && !mActivityFinished) || liveStyle == LiveStyle.AUDIO) {
            // While the room is shown in a floating window, the call is never ended here.
            if (!RoomInfoCache.getInstance().isFloatingWindow()) {
                AgoraManager.getInstance().endPartyCall();
            }
        }
        mActivityFinished = true;
    }

    @Override
    public AgoraManager.CallType getCallType() {
        return AgoraManager.CallType.PREVIEW;
    }

    @Override
    protected void initRoom() {
        // Switches to the preview video call first, then applies the RTC config and turns the
        // camera on; initUI relies on this when it attaches the preview surface.
        AgoraManager.getInstance().switchCall(AgoraManager.CallType.PREVIEW, AgoraManager.CallMediaType.VIDEO, null);
        initRtcConfig(true);
        toggleCamera(true);

        roomType = getIntent().getIntExtra("live-tab", 1);
        // Set before initUI, so onStart calls made after this point restart capture.
        mPermissionGranted = true;

        initUI();
    }

    @Override
    protected boolean isClearAgoResource() {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private void initUI() {
        // The layout must be set before the findViewById calls below.
        setContentView(R.layout.activity_live_prepare);

        LiveVideoPrepareView videoPrepareView = new LiveVideoPrepareView(this);
        LiveAudioPrepareView audioPrepareView = new LiveAudioPrepareView(this);
        LivePrepareView livePrepareView = new LivePrepareView(this);

        mViews.add(videoPrepareView);
        mViews.add(audioPrepareView);
        mViews.add(livePrepareView);

        viewList.add(videoPrepareView);
        viewList.add(audioPrepareView);
        viewList.add(livePrepareView);

        // Each page gets the same callback, so any page can trigger the shared actions.
        for (ILivePrepareAction prepareView : mViews) {
            prepareView.setILiveAction(iLiveAction);
        }

        mLocalPreviewLayout = findViewById(R.id.local_preview_layout);

        magicIndicator = findViewById(R.id.live_type_layout);
        viewPager = findViewById(R.id.content_view);

        // Needs viewPager and viewList already set, because it builds the adapter from viewList.
        initIndicator(magicIndicator, 0);
        // Needs mLocalPreviewLayout, which is assigned above.
        changeUIStyles();

        //获取房间直播信息
        getRoomInfo();
    }

    //获取直播信息
    private void getRoomInfo() {
        // Shows a progress dialog that both callbacks dismiss; the request carries the base params
        // plus the cached room id.
        loading();
        HashMap<String, String> params = CommonUtils.getBaseParams();
        params.put("roomid", RoomInfoCache.getInstance().getRoomid());

        String url = ApiUrls.getUrl(ApiUrls.LIVE_STATUS);
        ApiClient.post(url, new RequestParams(params),
                new JSONHttpResponseHandler(LiveStatusResponse.class) {

                    @Override
                    public void onFailure(Throwable error) {
                        // On network failure only a toast is shown, and showTips still runs, so
                        // the invite dialog does not depend on the reply.
                        dismissProgressDialog();
                        CommonUtils.showToast(getString(R.string.fail_to_net));
                        showTips();
                    }

                    @Override
                    public void onSuccess(HttpBaseResponse response) {
                        dismissProgressDialog();
                        // Only result 1 is treated as success; any other result skips all page and
                        // cover updates but still reaches showTips.
                        if (response.getResult() == 1) {
                            LiveStatusResponse liveStatusResponse = (LiveStatusResponse) response;

                            if (liveStatusResponse.getData() != null) {
                                liveStatus = liveStatusResponse.getData();
                                // Pages are filled and the start page chosen before the cover
                                // fields are stored, so the pages get their cover from liveStatus
                                // itself.
                                switchLiveType(liveStatus);

                                String cover = liveStatusResponse.getData().getCover();
                                videoCoverUrl = cover;
                                videoCoverState = liveStatusResponse.getData().getBg_statue();

                                //派对标题选择列表
                                if (liveStatusResponse.getData().getRoomname_selector() != null) {
                                    partyTitleList = liveStatusResponse.getData().getRoomname_selector();
                                }
                                //第一次更改封面弹窗时
                                if (liveStatusResponse.getData().getShow_avatar_dialog() == 1) {
                                    FirstTipDialog firstTipDialog = new FirstTipDialog(LivePrepareActivity.this);
                                    firstTipDialog.setCallback(() -> {
                                        changeCover();
                                        return null;
                                    });
                                    firstTipDialog.show();
                                }
                                //提示弹窗
                                if (liveStatusResponse.getData().getBg_tips() == 1) {
                                    CoverTipDialog coverTipDialog = new CoverTipDialog(LivePrepareActivity.this);
                                    coverTipDialog.setCallback(() -> {
                                        changeCover();
                                        return null;
                                    });
                                    coverTipDialog.show();
                                }
                                // Also stores the server cover in the shared room cache.
                                RoomInfoCache.getInstance().setRoomCover(cover);
                            }
                        }
                        // Runs for every successful HTTP reply, whatever its result code.
                        showTips();
                    }
                }
        );

    }

    // 初始ViewPager
    private void initIndicator(MagicIndicator magicIndicator, int selection) {
        LiveTabItem videoTab = new LiveTabItem();
        videoTab.setTitle(CommonUtils.getString(R.string.part_type_video));
        LiveTabItem audioTab = new LiveTabItem();
        audioTab.setTitle(CommonUtils.getString(R.string.part_type_audio));
        LiveTabItem livePrepareTab = new LiveTabItem();
        livePrepareTab.setTitle(CommonUtils.getString(R.string.part_type_live));

        mTableDatas.add(videoTab);
        mTableDatas.add(audioTab);
        mTableDatas.add(livePrepareTab);

        // A limit of 3 exceeds the two neighbours any page can have, so all three pages stay alive
        // and keep their state.
        viewPager.setOffscreenPageLimit(3);
        prepareViewPagerAdapter = new LivePrepareViewPagerAdapter(viewList);
        viewPager.setAdapter(prepareViewPagerAdapter);

        // Selects the page without animation, before the indicator is bound.
        viewPager.setCurrentItem(selection, false);

        CommonNavigator commonNavigator = new CommonNavigator(this);

        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return mTableDatas == null ? 0 : mTableDatas.size();
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator linePagerIndicator = new LinePagerIndicator(context);
                linePagerIndicator.setVisibility(View.VISIBLE);
                linePagerIndicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                linePagerIndicator.setLineHeight(ScreenUtil.dip2px(3));
                linePagerIndicator.setLineWidth(ScreenUtil.dip2px(20));
                linePagerIndicator.setRoundRadius(ScreenUtil.dip2px(2));
                linePagerIndicator.setStartInterpolator(new AccelerateInterpolator());
                linePagerIndicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
                // The line colour is transparent with a single tab and white otherwise; with three
                // tabs it is always white.
                if (getCount() == 1) {
                    linePagerIndicator.setColors(getResources().getColor(R.color.transparent));
                } else {
                    linePagerIndicator.setColors(getResources().getColor(R.color.white));
                }
                return linePagerIndicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ScaleBoldNormalTransitionPagerTitleView simplePagerTitleView = new ScaleBoldNormalTransitionPagerTitleView(context);
                simplePagerTitleView.setPadding(ScreenUtil.dip2px(8), 0, ScreenUtil.dip2px(8), 0);
                // Minimum scale is dip2px(16)/dip2px(24), about 0.67, so unselected 24-size titles
                // shrink to roughly 16.
                simplePagerTitleView.setMinScale(ScreenUtil.dip2px(16) / (float) ScreenUtil.dip2px(24));
                simplePagerTitleView.setText(mTableDatas.get(index).getTitle());
                simplePagerTitleView.setTextSize(24);
                simplePagerTitleView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                simplePagerTitleView.setTextColor(getResources().getColor(R.color.white));
                simplePagerTitleView.setNormalColor(getResources().getColor(R.color.white));
                simplePagerTitleView.setSelectedColor(getResources().getColor(R.color.white));

                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping a title moves the pager, and the bound indicator then follows
                        // it.
                        viewPager.setCurrentItem(index);
                        if (index == 0) {

                        }
                    }
                });
                return simplePagerTitleView;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        // Keeps the indicator in step with pager scrolls and page changes.
        ViewPagerHelper.bind(magicIndicator, viewPager);

        magicIndicator.c(selection);
    }

    private void changeUIStyles() {
        // Capture starts before the preview surface is added to the layout.
        startCameraCapture();

        SurfaceView videoSurface = AgoraManager.startLocalPreview();
        mLocalPreviewLayout.addView(videoSurface);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onStart() {
        super.onStart();

        if (mPermissionGranted) {
            startCameraCapture();
        }
    }

    //修改标题
    public void randomTitle(EditText etPartyName) {
        // With no server-provided titles, the field text is left unchanged.
        if (partyTitleList == null || partyTitleList.size() == 0) {
            return;
        }
        // Example: with 3 titles the index is 0, 1 or 2, and the cursor is then put after the
        // chosen title's last character.
        int index = (new Random()).nextInt(partyTitleList.size());
        etPartyName.setText(partyTitleList.get(index));

        etPartyName.setSelection(partyTitleList.get(index).length());
    }

    //保存房间标题修改
    public void savePartyName(String partyTitle) {
        // Posts the new room name; the result is not stored locally, and a network failure or a
        // non-1 result both show the same failure toast.
        HashMap<String, String> params = CommonUtils.getBaseParams();
        params.put("roomname",partyTitle);

        String url = ApiUrls.getUrl("/live/anchor/change_roomname");
        ApiClient.post(url, new RequestParams(params),
                new JSONHttpResponseHandler(HttpBaseResponse.class) {

                    @Override
                    public void onFailure(Throwable error) {
                        super.onFailure(error);
                        CommonUtils.showToast("派对标题保存失败！");
                    }

                    @Override
                    public void onSuccess(HttpBaseResponse response) {
                        super.onSuccess(response);
                        if (response.getResult() != 1) {
                            CommonUtils.showToast("派对标题保存失败！");
                        }
                    }
                }
        );
    }

    /** 跳转选中的页面 */
    public void switchLiveType(LiveStatusResponse.LiveStatus liveStatus) {
        // Every page gets the status first. The start page is then chosen in order: video locked →
        // page 0, else audio locked → page 1, else page 2. Example: both locks equal to 1 gives
        // page 0, because the video check returns first.
        for (ILivePrepareAction prepareView : mViews) {
            prepareView.initLiveData(liveStatus);
        }

        if (liveStatus.getVideo_status() != null && liveStatus.getVideo_status().getIs_lock() == 1) {
            viewPager.setCurrentItem(0, false);
            return;
        }

        if (liveStatus.getAudio_status() != null && liveStatus.getAudio_status().getIs_lock() == 1) {
            viewPager.setCurrentItem(1, false);
            return;
        }

        viewPager.setCurrentItem(2, false);
    }

    /** 配置美颜显示的PopupWindow **/
    private void showBeautySettingsPW(boolean reopenSelf, View parent) {
        // Created once and reused for later openings.
        if (mBeautyPW == null) {
            mBeautyPW = AgoraManager.createBeautyPopup(this);
        }
        mBeautyPW.setOnDismissListener(() -> {
        });
        // Anchored to the bottom of the pager view.
        mBeautyPW.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }

    //查看是否需要弹窗
    private void showTips() {
        // The count persists in user settings and goes 0→1→2, so the dialog appears on at most two
        // screen loads in total.
        int count = UserSession.getInstance().getSettings().getInt("start_live_tips_counts",0);
        if (count < 2) {
            InviteCallback firstTipDialog = new InviteCallback(this);
            firstTipDialog.show();
            count += 1;
            UserSession.getInstance().getSettings().putInt("start_live_tips_counts", count);
        }

    }

    /**
     * 跳转至编辑封面页面
     */
    public void changeCover() {
        // Sends the current cover URL and state so the cover screen can show them; the reply
        // arrives in onActivityResult.
        Intent intent = new Intent(this, FTReplaceLiveCoverActivity.class);
        intent.putExtra("live_cover_url", videoCoverUrl );
        intent.putExtra("live_cover_state", videoCoverState );
        startActivityForResult(intent, ACTION_REQUEST_REPLACELIVE);
    }
    /**
     * 预设封面 - 回调
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for the cover request is handled here; cancelled results leave the
        // cover unchanged.
        if ((requestCode == ACTION_REQUEST_REPLACELIVE) && (resultCode == RESULT_OK)) {
            String filePath = data.getStringExtra("live_cover_path");
            // An empty path is ignored. Otherwise the path becomes the new cover URL, the state
            // defaults to 0 if absent, and every page is shown the new cover.
            if (!TextUtils.isEmpty(filePath)) {
                videoCoverUrl = filePath;
                videoCoverState = data.getIntExtra("live_cover_state", 0);
                for (ILivePrepareAction prepareView : mViews) {
                    prepareView.changeLiveCover(filePath);
                }
            }
        }
    }
}
