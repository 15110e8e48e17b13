/*
 * Hooks the luck game into the chat room. startGame checks that GameManager holds a luck config,
 * activates the ChatRoomHandler, and takes a ChatRoomBrameRenBridge view model scoped to the
 * hosting activity, giving it the window listener. applyConfig then enters the config's game room
 * and builds an IGameInfo, which GameSdk.init receives together with that view model. release
 * passes this helper to registerHandler with false, unregisters the handler and releases the SDK.
 * As a ChatRoomObserver it reports its name, and every room callback here has an empty body that
 * subclasses may override.
 */
package com.brivovan.live.love.chatroom.helper.game

import android.content.Context
import android.util.Log
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import com.brameren.GameSdk
import com.mz.brameren.model.GameUserInfo
import com.mz.brameren.model.IGameInfo
import com.netease.nimlib.sdk.chatroom.model.ChatRoomKickOutEvent
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember
import com.netease.nimlib.sdk.chatroom.model.ChatRoomStatusChangeData
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomResultData
import com.brivovan.live.game.bean.GameConfigResponse
import com.brivovan.live.keep.bean.Event
import com.brivovan.live.keep.bean.RedBagMsg
import com.brivovan.live.keep.bean.RoomHonor
import com.brivovan.live.keep.bean.RoomLevelUpTips
import com.brivovan.live.keep.bean.RoomNotice
import com.brivovan.live.keep.bean.WeekStar
import com.brivovan.live.keep.bean.http.RoomOnlineListResponse
import com.brivovan.live.keep.bean.http.RoomPKStartResponse
import com.brivovan.live.keep.bean.http.chatroom.ChatRoomSendGiftResponse
import com.brivovan.live.keep.bean.http.chatroom.ChatRoomUserInfoResponse
import com.brivovan.live.keep.bean.http.pay.ChatConfig
import com.brivovan.live.keep.bean.live.LiveSetResponse
import com.brivovan.live.keep.bean.live.MarqueeMessage
import com.brivovan.live.keep.bean.livebean.BaseRoomMsg
import com.brivovan.live.keep.bean.livebean.CustomSysRoomMessage
import com.brivovan.live.keep.bean.pk.LiveUserPkBean
import com.brivovan.live.keep.bean.pk.RoomPKBao
import com.brivovan.live.keep.bean.pk.RoomPKInfo
import com.brivovan.live.keep.bean.pk.RoomPKResult
import com.brivovan.live.love.UserSession
import com.brivovan.live.love.chatroom.helper.ChatRoomHelper
import com.brivovan.live.vlive.room.view.constants.RoomMsgType

/**
 * Both constructor values are kept in private vars. The context must be a FragmentActivity when
 * startGame runs, because startGame casts it to one for the view model provider.
 */
open class GameHelper(private var context: Context,private var actionListener:GameWindowListener) : ChatRoomHelper.ChatRoomObserver {
    private val gameName = "luckgame"
    /**
     * Assigned only in startGame. applyConfig passes it to GameSdk.init, so calling applyConfig
     * before startGame throws UninitializedPropertyAccessException.
     */
    lateinit var gameViewModel: ChatRoomBrameRenBridge

    /**
     * Does not read gameViewModel, so it does not depend on startGame having run. The handler
     * calls come first and the SDK release last.
     */
    open fun release() {
        ChatRoomHandler.getInstance().registerHandler(this, false)
        ChatRoomHandler.getInstance().unregister()
        GameSdk.getInstance().release()
    }

    /**
     * A null config does nothing: no room is entered and the SDK is not initialised.
     */
    open fun applyConfig(data: GameConfigResponse.LuckCfgBean?) {
        if (data != null) {
            // The game room is entered before the SDK is initialised, using the config's room id.
            ChatRoomHandler.getInstance().enterRoom(data.getGame_room_id())
            val userInfo = IGameInfo()
            val cfgMap = hashMapOf<Int, Double>()
            val bettingTable = arrayListOf<Double>()
            // Each num_cfg entry maps its num to its cost in the betting map and appends its award
            // rate to a list in config order. A repeated num keeps only the last cost, while the
            // list keeps every rate: entries (1, 10.0, 2.0) and (1, 20.0, 3.0) give {1=20.0} and
            // [2.0, 3.0].
            data.getNum_cfg().forEach {
                cfgMap[it.getNum()] = it.getCost_coin()
                bettingTable.add(it.getAward_rate())
            }

            userInfo.setUserInfo(GameUserInfo())
            // The coin balance is copied from UserSession once, at the moment the config is
            // applied.
            userInfo.getUserInfo().setUser_coin(UserSession.getInstance().coin)
            userInfo.setTop_bet_limit(data.getTop_bet_limit())
            userInfo.setBettingTable(cfgMap)
            userInfo.setGame_time_cfg(data.getGame_time_cfg())
            userInfo.setGame_rule(data.getGame_rule())
            userInfo.setAward_table(bettingTable)
            GameSdk.getInstance().init(context, userInfo, gameViewModel)
        }
    }

    open fun startGame() {
        // Without a config the method logs and returns before the handler is activated or
        // gameViewModel is assigned.
        if (GameManager.getInstance().luckCfg == null){
            Log.d("gamePre","luckNumCfg is null")
            return
        }
        ChatRoomHandler.getInstance().activate(context)
        // Scoped to the activity, so repeated calls from the same activity get the same bridge
        // instance.
        gameViewModel = ViewModelProvider(context as FragmentActivity).get(ChatRoomBrameRenBridge::class.java)
        gameViewModel.setListener(actionListener)
        // The config is read again from GameManager rather than reused from the check above.
        applyConfig(GameManager.getInstance().luckCfg)
    }

    override fun name(): String {
        return gameName
    }

    /**
     * Room login results are ignored; like every callback below, this body is empty.
     */
    override fun onLoginSuccess(data: EnterChatRoomResultData?) {
    }

    override fun onLoginFail(code: Int) {
    }

    override fun onLoginException(exception: Throwable?) {
    }

    override fun onExcetption(code: Int, ex: String?) {
    }

    override fun onKickOutEvent(event: ChatRoomKickOutEvent?) {
    }

    override fun onMasterLiveEnd() {
    }

    override fun onMasterExceptionEnd(ex: String?) {
    }

    override fun onChatRoomStatusChanged(status: ChatRoomStatusChangeData?) {
    }

    override fun onRoomMemberExit(exitMember: ChatRoomMember?) {
    }

    override fun onReceiveBlackListAdd(member: ChatRoomMember?) {
    }

    override fun onReceiveBlackListRemove(member: ChatRoomMember?) {
    }

    override fun onReceiveManagerAdd(member: ChatRoomMember?) {
    }

    override fun onReceiveManagerRemove(member: ChatRoomMember?) {
    }

    override fun onReceiveManagerListChange(list: MutableList<String>?) {
    }

    override fun onRoomMemberIn(memberIn: ChatRoomUserInfoResponse.ChatBaseRoomInfo?) {
    }

    override fun onReceiveTextMessage(
        uid: String?,
        nick: String?,
        avatar: String?,
        managerRole: Int,
        extra: String?,
        riskLevel: Int,
        userLevel: Int,
        honor: RoomHonor?,
        starLevel: Int,
        bagLevel: Int,
        bagId: Int,
        userId: Int,
        message: String?,
        wealthLevel: Int
    ) {
    }

    override fun onReceiveGiftMessage(
        userId: String?,
        giftBean: ChatRoomSendGiftResponse.ChatBaseRoomSendGiftData?
    ) {
    }

    override fun onReceivePKGiftMessage(
        userId: String?,
        giftBean: ChatRoomSendGiftResponse.ChatBaseRoomSendGiftData?
    ) {
    }

    override fun onReceiveSystemMsg(privateMessage: String?) {
    }

    override fun onReceiveMarqueeSystemMessage(message: MarqueeMessage?) {
    }

    override fun onReceiveRoomMsg(message: CustomSysRoomMessage?) {
    }

    override fun onReceiveRoomMsg(type: RoomMsgType?, content: String?) {
    }

    override fun onReceiveRedBagMsg(msg: RedBagMsg?) {
    }

    override fun onReceiveLianMaiListUpdate(onlineInfo: RoomOnlineListResponse.RoomOnlineInfo?) {
    }

    override fun onReceiveRefreshTopsOnline(onlineList: RoomOnlineListResponse.RoomOnlineInfo?) {
    }

    override fun onReceiveInvite(info: RoomPKStartResponse.RoomUserJoinInfo?) {
    }

    override fun onDownMemberVideo(user: RoomPKStartResponse.RoomUserJoinInfo?) {
    }

    override fun onReceivePKStart(pkStartData: RoomPKStartResponse.RoomPKStartData?) {
    }

    override fun onReceivePKEnd(data: RoomOnlineListResponse.RoomOnlineInfo?) {
    }

    override fun onReceivePKFirstIntro(data: RoomPKBao?) {
    }

    override fun onReceivePKFirstMsg(data: RoomPKBao?) {
    }

    override fun onReceivePKIntroMatch(data: RoomPKInfo?) {
    }

    override fun onReceivePKBaoStart(data: RoomPKBao?) {
    }

    override fun onReceivePKCountDown(data: RoomPKBao?) {
    }

    override fun onReceivePKError(data: BaseRoomMsg?) {
    }

    override fun onReceiveCancelRocketCountDown() {
    }

    override fun onReceivePKResult(data: RoomPKResult?) {
    }

    override fun onReceiveRoomNotice(data: RoomNotice?) {
    }

    override fun onReceivePkRankList(
        list1: MutableList<LiveUserPkBean>?,
        list2: MutableList<LiveUserPkBean>?
    ) {
    }

    override fun onRoomBroadcastChange(broadcast: RoomPKStartResponse.RoomBroadcastChange?) {
    }

    override fun onPhoneState(mStateFlag: Int?) {
    }

    override fun onReceiveWeekStar(weekStarBean: WeekStar?) {
    }

    override fun onReceiveMasterRank(masterIds: MutableList<String>?) {
    }

    override fun onReceiveFollowMasterMessage(
        masterId: String?,
        friendId: String?,
        totalFriends: Int,
        riskLevel: Int,
        honor: RoomHonor?,
        starLevel: Int,
        bagLevel: Int,
        bagId: Int
    ) {
    }

    override fun onReceiveLikeMessage(
        masterId: String?,
        friendId: String?,
        totalFriends: Int,
        riskLevel: Int,
        likeCount: Int,
        honor: RoomHonor?,
        starLevel: Int,
        bagLevel: Int,
        bagId: Int
    ) {
    }

    override fun onReceiveWheelSurfBao(bao: ChatRoomUserInfoResponse.WheelSurfBao?) {
    }

    override fun onUpdateChatConfChange(config: ChatConfig?) {
    }

    override fun onReceiveMasterInCome(masterId: String?, userId: String?) {
    }

    override fun onReceiveUserSetChange(liveSet: LiveSetResponse.LiveSetBean?) {
    }

    override fun onReceiveMasterLeave(masterId: String?, userId: String?) {
    }

    override fun onReceiveLevelUpMsg(levelUpMsg: RoomLevelUpTips?) {
    }

    override fun onReceiveUpdateEvent(event: Event?) {
    }

    override fun onReceiveStopLive(roomId: String?) {
    }

    override fun onReceiveShareMsg(type: String?, userName: String?) {
    }
}
