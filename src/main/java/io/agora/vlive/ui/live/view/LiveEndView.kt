/*
 * Shows the screen that appears when a live room ends, built from an inflated LiveEndBinding
 * inside this FrameLayout. Callers set the room id, nickname and avatar through init, and this
 * view reads them once it is attached. On attach it loads images from RoomInfoCache, wires the
 * back, follow and chat buttons, and starts two POST requests. The user-tips reply hides the
 * follow button and fills the host's area, sex, age and level, and the recommendation reply fills
 * a two-column grid. Detaching clears the background image and drops the binding and listener, so
 * later replies skip the view updates.
 */
package io.agora.vlive.ui.live.view

import android.content.Context
import android.graphics.Rect
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewParent
import android.widget.FrameLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.loopj.android.http.RequestParams
import com.mt.http.bean.HttpBaseResponse
import com.mt.http.net.HttpRestClient
import com.mt.http.net.JSONHttpResponseHandler
import com.netease.nim.uikit.common.util.sys.ScreenUtil
import com.brivovan.live.R
import com.brivovan.live.databinding.LiveEndBinding
import com.brivovan.live.common.keys.IntentKeys
import com.brivovan.live.keep.bean.UserTipsResponse
import com.brivovan.live.keep.bean.http.hall.LiveCfgListResponse
import com.brivovan.live.keep.bean.live.LiveCfgItem
import com.brivovan.live.love.core.api.ApiUrls
import com.brivovan.live.love.live.adapter.LiveCfgListAdapter
import com.brivovan.live.love.msg.helper.ChatLauncher
import com.brivovan.live.love.navigation.Navigator
import com.brivovan.live.love.util.CommonUtils
import com.brivovan.live.love.util.ImageLoader
import io.agora.vlive.RoomInfoCache
import io.agora.vlive.listener.OnProxyListener
import java.lang.ref.WeakReference

class LiveEndView : FrameLayout {
    /**
     * Set in the constructor and nulled on detach; every use goes through ?. so callbacks that
     * arrive after detach leave the views alone.
     */
    private var endBinding: LiveEndBinding? = null
    private var mAdapter: LiveCfgListAdapter? = null
    /**
     * Stored by the user-tips reply and read back by setRoomUserInfo.
     */
    private var mUserTipsResponse: UserTipsResponse? = null
    private var nickname = ""
    private var roomid = ""
    private var appface = ""

    /**
     * Receives exitRoom(true) from the back and chat buttons; cleared on detach.
     */
    var listener: OnProxyListener? = null

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    ) {
        // Inflation attaches the layout as a child of this FrameLayout, so the binding's views
        // exist before init or attach.
        initView(context, attrs, defStyle)
    }

    private fun initView(context: Context, attrs: AttributeSet?, defStyleAttr: Int) {
        endBinding = LiveEndBinding.inflate(LayoutInflater.from(context), this, true)
    }

    /**
     * Must run before the view is attached, because onAttachedToWindow and the requests it starts
     * read these fields.
     */
    fun init(roomid: String, nickname: String, appface: String) {
        this.roomid = roomid
        this.nickname = nickname
        this.appface = appface
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        endBinding?.apply {
            ImageLoader.loadImage(dialogLiveEndPhoto, appface)
            val roomInfoCache = RoomInfoCache.getInstance()
            val honor = roomInfoCache.honor

            // The head decoration loads only when honor, its head and a non-empty webp are all
            // present; otherwise webpPre keeps whatever it had.
            if (honor != null && honor.head != null && !TextUtils.isEmpty(honor.head.webp)) {
                ImageLoader.loadImage(webpPre, honor.head.getWebp(), R.drawable.transparent_img)
            }

            val partyTheme = honor?.party_theme_background

            // A theme webp wins; without one, an audio party gets part_audio_bg and anything else
            // gets the default background. For example, honor null and isAudioParty true gives
            // part_audio_bg.
            if (honor != null && partyTheme != null && !TextUtils.isEmpty(partyTheme.webp)) {
                ImageLoader.loadImage(
                    partImgBg,
                    partyTheme.getWebp(),
                    R.drawable.party_backroud_image
                )
            } else {
                if (roomInfoCache.isAudioParty) {
                    partImgBg.setImageResource(R.drawable.part_audio_bg)
                } else {
                    partImgBg.setImageResource(R.drawable.party_backroud_image)
                }
            }

            dialogLiveEndNickname.text = nickname

            dialogLiveEndBack.setOnClickListener {
                listener?.exitRoom(true)
            }

            dialogLiveEndFollow.setOnClickListener {
                addFollow()
            }

            // The chat is started before the exit request, so the chat screen opens while the room
            // is being left.
            dialogLiveEndToP2p.setOnClickListener {
                toP2p()
                listener?.exitRoom(true)
            }

        }
        // Both requests are sent on every attach.
        getUserTipsInfo()
        getRecommendData()
    }


    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // The pending background load is cleared while the binding still exists, since the binding
        // is dropped next.
        ImageLoader.clear(endBinding?.partImgBg)
        endBinding = null
        listener = null
    }

    private fun getUserTipsInfo() {
        val params = CommonUtils.getBaseParams()
        // Sends the cached current room id as the source alongside this view's roomid.
        params[IntentKeys.SOURCE_ROOM_ID] = RoomInfoCache.getInstance().roomid
        params[IntentKeys.ROOM_ID] = roomid
        val requestParams = RequestParams(params)
        HttpRestClient.post(
            ApiUrls.getUrl(ApiUrls.USER_TIPS),
            requestParams,
            object : JSONHttpResponseHandler<UserTipsResponse?>(UserTipsResponse::class.java) {
                override fun onSuccess(response: HttpBaseResponse) {
                    // Only result 1 is handled here; other results change nothing in this view.
                    if (response.result == 1) {
                        mUserTipsResponse = response as UserTipsResponse
                        if (mUserTipsResponse?.data != null) {
                            val userinfo = mUserTipsResponse?.data?.userinfo
                            // follow equal to 1 means the user already follows, so the follow
                            // button is hidden.
                            if (userinfo?.follow == 1) {
                                endBinding?.dialogLiveEndFollow?.visibility = GONE
                            }
                        }
                        setRoomUserInfo()
                    }
                }
            })
    }

    /**
     * Fills the area flag, location and the sex/age and sex/level badges from the stored reply; it
     * does nothing if the reply or binding is null.
     */
    private fun setRoomUserInfo() {
        mUserTipsResponse?.let {
            endBinding?.apply {
                if (mUserTipsResponse!!.data.userinfo != null) {
                    val userinfo = mUserTipsResponse!!.data.userinfo
                    ImageLoader.loadImage(ivArea, userinfo.flag)

                    // An empty flag hides the flag image instead of leaving it blank.
                    if (!TextUtils.isEmpty(userinfo.flag)) {
                        ImageLoader.loadImage(ivArea, userinfo.flag)
                    } else {
                        ivArea.visibility = GONE
                    }

                    tvArea.text = userinfo.location
                    CommonUtils.setSexAndAge(liveUserSex, userinfo.sex, userinfo.age)
                    CommonUtils.setSexAndLevel(liveUserLevel, userinfo.sex, userinfo.level)
                }
            }
        }
    }

    /**
     * Asks for rooms to recommend for this roomid, sent under the plain "roomid" key.
     */
    private fun getRecommendData() {
        val params = CommonUtils.getBaseParams()
        params["roomid"] = roomid

        val requestParams = RequestParams(params)

        HttpRestClient.post(
            ApiUrls.getUrl("/live/room/guessYouLike"),
            requestParams,
            object : JSONHttpResponseHandler<LiveCfgListResponse?>(LiveCfgListResponse::class.java) {
                override fun onSuccess(response: HttpBaseResponse) {
                    // The reply is cast before its result is checked, and only result 1 fills the
                    // grid.
                    val resp = response as LiveCfgListResponse
                    if (resp.result == 1) {
                        fillData(resp.getData().getList())
                    }
                }
            })
    }


    private fun fillData(data: List<LiveCfgItem>) {
        endBinding?.apply {
            // Two columns, so item positions alternate between left and right.
            rvRecommend.layoutManager = GridLayoutManager(rvRecommend.context, 2)
            rvRecommend.setHasFixedSize(true)
            rvRecommend.addItemDecoration(object : RecyclerView.ItemDecoration() {
                override fun getItemOffsets(
                    outRect: Rect,
                    view: View,
                    parent: RecyclerView,
                    state: RecyclerView.State
                ) {
                    val position = parent.getChildLayoutPosition(view)

                    outRect.top = ScreenUtil.dip2px(11f)

                    // Even positions sit in the left column and odd positions in the right. For
                    // example, position 3 is odd and gets left 2dp and right 20dp, so the grid has
                    // 20dp outer edges and a 4dp gap between its columns.
                    if (position % 2 == 0) {
                        // 第一列
                        outRect.left = ScreenUtil.dip2px(20f)
                        outRect.right = ScreenUtil.dip2px(2f)
                    } else {
                        // 第二列
                        outRect.left = ScreenUtil.dip2px(2f)
                        outRect.right = ScreenUtil.dip2px(20f)
                    }
                }
            })

            val onScrollListener: RecyclerView.OnScrollListener =
                object : RecyclerView.OnScrollListener() {
                    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                        super.onScrollStateChanged(recyclerView, newState)
                        // When a drag starts, the parent is allowed to intercept touches again.
                        if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                            val rvParent: ViewParent =
                                rvRecommend.getParent() //允许父View拦截
                            rvParent.requestDisallowInterceptTouchEvent(false)
                        }
                    }
                }

            rvRecommend.addOnScrollListener(onScrollListener)

            mAdapter = LiveCfgListAdapter(context, data)


            mAdapter!!.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
                override fun onItemClick(
                    adapter: BaseQuickAdapter<Any?, BaseViewHolder?>?,
                    view: View?,
                    position: Int
                ) {
                    // The clicked item is read from mAdapter by position and is null if the
                    // adapter is unset.
                    val cfgItem =
                        if (mAdapter != null) mAdapter!!.getItem(position) as LiveCfgItem? else null

                    cfgItem?.apply {
                        // Only types 0 and 21 open a room; clicks on other types do nothing.
                        if (cfgItem.type == 0 ||
                            cfgItem.type == 21
                        ) {
                            // Any floating room is logged out before the chosen room's live screen
                            // starts.
                            RoomInfoCache.getInstance().logoutFloatRoom()
                            Navigator.startLiveOnWithData(
                                WeakReference(context),
                                cfgItem.masterData,
                                false,
                                "7"
                            )
                        }

                    }
                }
            })

            rvRecommend.adapter = mAdapter
        }
    }

    private fun addFollow() {
        val params = CommonUtils.getBaseParams()
        // The room id is sent as the id to follow.
        params[IntentKeys.FOLLOW_ID] = roomid
        val requestParams = RequestParams(params)
        HttpRestClient.post(
            ApiUrls.getUrl(ApiUrls.FOLLOW),
            requestParams,
            object : JSONHttpResponseHandler<Any?>(HttpBaseResponse::class.java) {
                override fun onSuccess(response: HttpBaseResponse) {
                    // On success the toast appears even after detach, but the button is hidden
                    // only while the binding still exists.
                    if (response.result == 1) {
                        CommonUtils.showToast(context.getString(R.string.follow_success))
                        endBinding?.apply {
                            dialogLiveEndFollow.visibility = GONE
                        }
                    }
                }
            })
    }


    /**
     * Opens a chat with roomid as the target and nickname as its title argument, passing null for
     * the third parameter.
     */
    private fun toP2p() {
        ChatLauncher.startChat(context, roomid, null, nickname)
    }
}
