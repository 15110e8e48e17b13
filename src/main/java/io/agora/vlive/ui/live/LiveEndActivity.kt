/*
 * Shows the screen after a live room ends: the host's avatar, nickname, honor frame and
 * background, plus a viewer's location, sex, age and level fetched from the server. handIntent
 * copies the room id, nickname, avatar and end data from intent extras into fields. onCreate
 * inflates the binding and calls initView, which reads those fields. So the nickname and avatar
 * appear only if handIntent has filled them by then; otherwise they stay empty strings. Each
 * onResume posts a USER_TIPS request, and its callback stores the response and calls
 * setRoomUserInfo to fill the remaining views.
 */
package io.agora.vlive.ui.live

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import com.loopj.android.http.RequestParams
import com.mt.http.bean.HttpBaseResponse
import com.mt.http.net.HttpRestClient
import com.mt.http.net.JSONHttpResponseHandler
import com.brivovan.live.R
import com.brivovan.live.databinding.LiveEndBinding
import com.brivovan.live.common.keys.IntentKeys
import com.brivovan.live.keep.bean.UserTipsResponse
import com.brivovan.live.keep.bean.http.EndLiveTipsResponse
import com.brivovan.live.love.core.api.ApiUrls
import com.brivovan.live.love.msg.helper.ChatLauncher
import com.brivovan.live.love.util.CommonUtils
import com.brivovan.live.love.util.ImageLoader
import com.brivovan.live.ui.activitys.BaseActivity
import io.agora.vlive.RoomInfoCache

class LiveEndActivity : BaseActivity(){

    /**
     * Room id sent with the USER_TIPS request; empty when the intent has no "room_id".
     */
    private var roomid = ""

    private var nickname = ""

    /**
     * Avatar image source used by initView; empty when the "room_appface" extra is missing.
     */
    private var appface = ""

    /**
     * Assigned in onCreate; initView and the USER_TIPS callback both write to its views, so
     * neither may run before onCreate.
     */
    private lateinit var endBinding : LiveEndBinding

    //主播打赏
    private var mEndLiveTips: EndLiveTipsResponse.EndLiveTips? = null

    //用户打赏
    private var mUserTipsResponse: UserTipsResponse? = null

    /**
     * Opens a chat with the room host, using the uid and nickname held in RoomInfoCache; no follow
     * request is sent here.
     */
    private fun addFollow() {
        val chatId = RoomInfoCache.getInstance().masterInfo.uid
        ChatLauncher.startChat(this@LiveEndActivity, chatId, null,  RoomInfoCache.getInstance().masterInfo.nickname)
    }

    /**
     * Only a response with result 1 changes the screen; any other result leaves every view as
     * initView set it.
     */
    private fun getUserTipsInfo() {
        val params = CommonUtils.getBaseParams()
        params[IntentKeys.ROOM_ID] = RoomInfoCache.getInstance().roomid
        params[IntentKeys.ROOM_ID] = roomid
        HttpRestClient.post(ApiUrls.getUrl(ApiUrls.USER_TIPS), RequestParams(params),
            object : JSONHttpResponseHandler<Any>(UserTipsResponse::class.java) {
                override fun onSuccess(response : HttpBaseResponse) {
                    if (response.result == 1){
                        // The cast relies on the handler being built with
                        // UserTipsResponse::class.java.
                        mUserTipsResponse = response as UserTipsResponse
                        if (mUserTipsResponse?.data != null) {
                            val userinfo = mUserTipsResponse?.data?.userinfo
                            // Only a follow value of exactly 1 hides the follow button; any other
                            // value leaves it visible.
                            if (userinfo != null && userinfo.follow  == 1){ //是否已经关注
                                endBinding.dialogLiveEndFollow.visibility = View.GONE
                            }
                        }
                        // setRoomUserInfo reads mUserTipsResponse, so it must run after the
                        // assignment above.
                        if (mUserTipsResponse?.data != null) setRoomUserInfo()
                    }
                }
            }
        )
    }


    private fun initView(){
        ImageLoader.loadImage(endBinding.dialogLiveEndPhoto,appface)

        // honor may be null, so both the head frame and the theme background check it before use.
        val honor = RoomInfoCache.getInstance().honor
        honor?.apply {

            if (head!=null && !TextUtils.isEmpty(head.webp)) {
                ImageLoader.loadImage(endBinding.webpPre, honor.head.webp, R.drawable.transparent_img)
            }
        }
        // A theme webp wins when present. Otherwise the room type picks the drawable: with honor
        // null and isAudioParty true, partImgBg gets part_audio_bg.
        if (honor != null && honor.party_theme_background!=null && !TextUtils.isEmpty(honor.party_theme_background.webp)) {
            ImageLoader.loadImage(endBinding.partImgBg, honor.party_theme_background.webp,R.drawable.party_backroud_image)
        } else {
            val isAudioParty = RoomInfoCache.getInstance().isAudioParty
            if (isAudioParty) endBinding.partImgBg.setImageResource(R.drawable.part_audio_bg)
            else endBinding.partImgBg.setImageResource(R.drawable.party_backroud_image)
        }
        endBinding.dialogLiveEndNickname.text = nickname

        endBinding.dialogLiveEndBack.run {
            setOnClickListener {

            }
        }
        // The follow button opens the host chat through addFollow.
        endBinding.dialogLiveEndFollow.setOnClickListener {
            addFollow()
        }
        endBinding.dialogLiveEndToP2p.setOnClickListener {
        }
    }

    /**
     * Does nothing when there is no stored response or its userinfo is null.
     */
    private fun setRoomUserInfo() {
        mUserTipsResponse?.let {
            if (it.data.userinfo != null){
                ImageLoader.loadImage(endBinding.ivArea, it.data.userinfo.flag)
                // TextUtils.isEmpty treats null and "" alike, so either one hides the flag view.
                if (!TextUtils.isEmpty(mUserTipsResponse!!.data.userinfo.flag)) {
                    ImageLoader.loadImage(endBinding.ivArea, mUserTipsResponse!!.data.userinfo.flag)
                } else {
                    endBinding.ivArea.visibility = View.GONE
                }
                endBinding.tvArea.text = mUserTipsResponse!!.data.userinfo.location
                CommonUtils.setSexAndAge(endBinding.liveUserSex, mUserTipsResponse!!.data.userinfo.sex, mUserTipsResponse!!.data.userinfo.age)
                CommonUtils.setSexAndLevel(endBinding.liveUserLevel, mUserTipsResponse!!.data.userinfo.sex, mUserTipsResponse!!.data.userinfo.level)
            }
        }

    }

    /**
     * Missing string extras become "", so the later views get empty text rather than null;
     * room_end_data may be null.
     */
    override fun handIntent(intent: Intent?) {
        super.handIntent(intent)
        intent?.run {
            roomid = getStringExtra("room_id") ?: ""
            nickname = getStringExtra("room_nickname") ?: ""
            appface = getStringExtra("room_appface") ?: ""
            mEndLiveTips = getSerializableExtra("room_end_data") as EndLiveTipsResponse.EndLiveTips?
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The binding is inflated before initView, because initView writes to its views.
        endBinding = LiveEndBinding.inflate(layoutInflater)
        setContentView(endBinding.root)
        initView()
    }

    /**
     * The request is sent again on every resume, so returning to this screen refreshes the follow
     * state and the user details.
     */
    override fun onResume() {
        super.onResume()
        getUserTipsInfo()
    }
}
