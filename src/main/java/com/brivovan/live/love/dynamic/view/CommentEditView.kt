/*
 * Provides a comment input box for a Dynamic.CommentData: it inflates its layout, binds the
 * avatar, hint and public/private toggle from data, and makes the send button clickable only when
 * the text holds non-blank content. On send, commentType 1 wraps the text in a custom NIM P2P
 * message, checks it through RechargeHelper.imCheck, and sends it with push disabled only when
 * that check returns 1, then reports it through sendMessageKF. commentType 0 posts a public
 * comment over HTTP and publishes the returned comment to LiveEventStore. rechargeHelper holds one
 * result listener at a time: imCheckAndSend installs one, and a successful send replaces it before
 * sendMessageKF runs.
 */
package com.brivovan.live.love.dynamic.view

import android.content.Context
import android.text.Editable
import android.text.InputType
import android.text.TextUtils
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import com.loopj.android.http.RequestParams
import com.luck.picture.lib.tools.DoubleUtils
import com.mt.http.bean.HttpBaseResponse
import com.mt.http.net.JSONHttpResponseHandler
import com.netease.nim.uikit.business.session.helper.MessageContentHelper
import com.netease.nim.uikit.business.session.helper.RechargeHelper
import com.netease.nim.uikit.common.util.string.StringUtil
import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.RequestCallback
import com.netease.nimlib.sdk.msg.MsgService
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum
import com.netease.nimlib.sdk.msg.model.CustomMessageConfig
import com.netease.nimlib.sdk.msg.model.IMMessage
import com.brivovan.live.R
import com.brivovan.live.base.ui.view.dialog.ConfirmDialog
import com.brivovan.live.base.ui.view.loading.LoadingDialogHelper
import com.brivovan.live.databinding.CommentEditLayoutBinding
import com.brivovan.live.keep.bean.UserLoginInfo
import com.brivovan.live.keep.bean.dynamic.Dynamic
import com.brivovan.live.keep.bean.http.dynamic.DynamicReplyCommentResponse
import com.brivovan.live.love.ActivityStack
import com.brivovan.live.love.common.utils.AppLogger
import com.brivovan.live.love.core.api.ApiUrls
import com.brivovan.live.love.events.LiveEventStore
import com.brivovan.live.love.navigation.Navigator
import com.brivovan.live.love.net.ApiClient
import com.brivovan.live.love.dynamic.comment.model.BasePublicComment
import com.brivovan.live.love.msg.constant.ClubMsgTypeEnum
import com.brivovan.live.love.my.view.SweetTipsDialog
import com.brivovan.live.love.util.CommonUtils
import com.brivovan.live.love.util.ImageLoader
import java.lang.ref.WeakReference

class CommentEditView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    private var binding: CommentEditLayoutBinding? = null
    private lateinit var rechargeHelper: RechargeHelper

    /**
     * Every assignment rebinds the views. Assigning null leaves them as they were, because
     * bindData skips its body when data is null.
     */
    var data: Dynamic.CommentData? = null
        set(value) {
            field = value
            bindData()
        }

    init {
        // Inflation must come before setupListeners, which reads binding. The bindData call at the
        // end of setupListeners finds data still null during init, so the real binding happens
        // when data is assigned.
        binding = CommentEditLayoutBinding.inflate(LayoutInflater.from(context), this, true)
        rechargeHelper = RechargeHelper()
        setupListeners()
    }

    /**
     * Changes commentType on the shared data object in place, and the send click reads that field.
     * 1 becomes 0; any other value, 0 included, becomes 1. The badge and hint change to match.
     */
    private fun swichCommentType() {
        binding?.run {
            data?.run {
                if (commentType == 1) {
                    commentType = 0
                    imTopCommentType.background = ContextCompat.getDrawable(context, R.drawable.shape_conrners_13_gradient_peach)
                    imTopCommentType.setTextColor(ContextCompat.getColor(context, R.color.shiming_color))
                    imTopCommentType.text = CommonUtils.getString(R.string.video_comment_text_send_public)
                    editTextMessage.hint = CommonUtils.getString(R.string.video_comment_text_hint)
                } else {
                    commentType = 1
                    imTopCommentType.background = ContextCompat.getDrawable(context, R.drawable.shape_conrners_22_gr)
                    imTopCommentType.setTextColor(ContextCompat.getColor(context, R.color.shiming_color))
                    imTopCommentType.text = CommonUtils.getString(R.string.video_comment_text_send_private)
                    editTextMessage.hint = CommonUtils.getString(R.string.video_comment_text_msg)
                }
            }
        }
    }

    //检查价格并发送
    private fun imCheckAndSend(imMessage: IMMessage) {
        val progressDialog =
            LoadingDialogHelper.show(
                context,
                "正在发送中",
                true
            )

        // Replaces whatever listener was installed before, so only the latest send attempt
        // receives the imCheck result.
        rechargeHelper.setRechargeResultListener(object : RechargeHelper.RechargeResultListener {
            override fun result(response: HttpBaseResponse?) {
                // A null response clears the typed text. Every other failure branch below keeps
                // the text so it can be sent again.
                if (response == null) {
                    clearInput()
                    CommonUtils.showToast(R.string.fail_to_net)
                    return
                }
                // Only result 1 actually sends the message. -5 opens recharge, 12 shows
                // SweetTipsDialog for the receiver, -10013 shows the server message in a confirm
                // dialog, and any other code toasts the server message.
                if (response.getResult() == 1) {
                    disablePush(imMessage)
                    sendNimMessage(imMessage)

                } else if (response.getResult() == -5) {
                    //钱不够
                    Navigator.openRecharge()
                } else if (response.getResult() == 12) {
                    val sweetTipsDialog = SweetTipsDialog(
                        WeakReference(ActivityStack.getCurrentActivity()),
                        data?.receiverId,
                        2
                    ) { CommonUtils.showToast("恭喜你成为Ta的密友") }
                    sweetTipsDialog.show()
                } else if (response.getResult() == -10013) {
                    val confirmDialog = ConfirmDialog(context)
                    confirmDialog.setMessage(response.getMsg())
                    confirmDialog.setPositiveButton(CommonUtils.getString(R.string.iknow)) {
                        confirmDialog.dismiss()
                    }
                    confirmDialog.show()
                } else {
                    CommonUtils.showToast(response.getMsg())
                }
            }
        })
        // The loading dialog is passed into imCheck. Its last argument is the fixed string "feed".
        rechargeHelper.imCheck(progressDialog, data?.receiverId, null, imMessage, "feed")
    }

    /**
     * Runs after every text change. For example, "   " becomes empty once StringUtil.removeBlanks
     * has run, so the button turns unclickable and shows the inactive drawable, while " a " keeps
     * it clickable.
     */
    private fun updateSendButton(editText: EditText) {
        binding?.run {
            val buttonDrawableResId: Int
            if (!TextUtils.isEmpty(StringUtil.removeBlanks(editText.text.toString()))) {
                buttonSendMessage.isClickable = true
                buttonDrawableResId = R.drawable.comment_send
            } else {
                buttonSendMessage.isClickable = false
                buttonDrawableResId = R.drawable.comment_send_nol
            }
            buttonSendMessage.background = CommonUtils.getDrawable(context, buttonDrawableResId)
        }
    }

    private fun prepareSend() {}

    private fun setupListeners() {
        binding?.run {
            editTextMessage.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_MULTI_LINE
            editTextMessage.addTextChangedListener(object : TextWatcher{
                override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}

                override fun afterTextChanged(s: Editable) {
                    // Focus is requested again after each edit, including the clear done by
                    // clearInput.
                    editTextMessage.requestFocus()
                    updateSendButton(editTextMessage)
                }
            })
            buttonSendMessage.setOnClickListener {
                // A second tap within DoubleUtils' fast-click window is dropped, so one tap cannot
                // send twice.
                if (DoubleUtils.isFastDoubleClick()) {
                    return@setOnClickListener
                }
                // Nothing happens when data is null or when commentType is neither 0 nor 1.
                data?.run {
                    if (commentType == 1) {
                        type?.run {
                            // When type is non-null it is written into dynamic.from before the
                            // message is built, which changes the Dynamic object that data holds.
                            dynamic.from = type
                        }
                        // The text is read untrimmed. Only the send button's clickability checks
                        // that it is not blank.
                        val imMessage = MessageContentHelper.createCustomDynamicCommentMessage(
                            receiverId,
                            SessionTypeEnum.P2P,
                            editTextMessage.text.toString(),
                            dynamic
                        )
                        imCheckAndSend(imMessage)
                    }else if (commentType == 0) {
                        postPublicComment()
                    }
                }
            }
        }
        bindData()
    }

    private fun bindData() {
        binding?.run {
            data?.run {
                // Reply mode hides the dynamic header and uses the commented user's avatar. The
                // hint is the reply string plus "@", the nickname and ":".
                if(isReply) {
                    ImageLoader.loadImage(imTopAppface, commentAppFace)
                    dynamicCommentTopLayout.visibility = GONE
                    editTextMessage.hint =
                        CommonUtils.getString(R.string.video_comment_text_reply).toString() + "@" + commentNickName + ":"
                } else if (dynamic != null){
                    val dynamicValue = dynamic ?: return@run
                    dynamicCommentTopLayout.visibility = VISIBLE
                    ImageLoader.loadImage(imTopAppface, dynamicValue.appface)
                }

                // The type toggle is hidden when the receiver is the logged-in user. A null
                // receiverId leaves its visibility unchanged.
                if (receiverId != null) {
                    if (UserLoginInfo.getInstance().isSelf(receiverId)) {
                        imTopCommentType.visibility = View.GONE
                    } else {
                        imTopCommentType.visibility = View.VISIBLE
                    }
                }

                // The listener is set again on each bind, so it always acts on the current data.
                imTopCommentType.setOnClickListener {
                    swichCommentType()
                }
            }
        }
    }

    private fun onSendFinished() {}

    /**
     * Assigns a new CustomMessageConfig in place of any config the message already had; only
     * enablePush is set to false.
     */
    fun disablePush(imMessage: IMMessage) {
        val config = CustomMessageConfig()
        config.enablePush = false;
        imMessage.config = config
    }

    private fun sendNimMessage(imMessage: IMMessage) {
        prepareSend()
        NIMClient.getService(MsgService::class.java)
            .sendMessage(imMessage, false)
            .setCallback(object : RequestCallback<Void> {
                override fun onSuccess(param: Void?) {
                    CommonUtils.showToast(R.string.comment_posted)
                    // Installed before sendMessageKF so that the report's result comes here and
                    // not to the listener from imCheckAndSend. A result other than 1 only shows
                    // the server message, because the message has already been sent.
                    rechargeHelper.setRechargeResultListener(object : RechargeHelper.RechargeResultListener {
                        override fun result(response: HttpBaseResponse?) {
                            onSendFinished()
                            if (response == null) {
                                CommonUtils.showToast(context.getString(R.string.fail_to_net))
                                return
                            }
                            if (response.result != 1) {
                                CommonUtils.showToast(response.msg)
                            }
                        }
                    })
                    val category: String
                    val changeReceiverId: String?
                    val clubMsgTypeEnum = ClubMsgTypeEnum.getClubMsgTypeEnum(imMessage)
                    // The category comes from the ClubMsgTypeEnum that matches the sent message.
                    category = rechargeHelper.getCategory(clubMsgTypeEnum.value)
                    changeReceiverId = data?.receiverId
                    // Passes the message uuid and the dynamic_id. The last argument is "1" when
                    // data.type is set and null otherwise.
                    rechargeHelper.sendMessageKF(changeReceiverId, category, imMessage.uuid, imMessage, null, data?.dynamic?.dynamic_id, if (data?.type != null) "1" else null)
                }

                override fun onException(exception: Throwable) {
                    onSendFinished()
                    AppLogger.getInstance().error(exception)
                    CommonUtils.showToast(R.string.fail_to_net)
                }

                override fun onFailed(code: Int) {
                    onSendFinished()
                    AppLogger.getInstance().debug("onFailed:$code")
                    // Code 7101 shows the blacklisted text; every other failure code shows the
                    // generic network error.
                    CommonUtils.showToast(if (code == 7101) R.string.you_be_blacked_not_chat else R.string.fail_to_net)
                }
            })
    }

    fun clearInput() {
        binding?.run {
            editTextMessage?.setText("")
        }
    }

    private fun postPublicComment() {
        // This local binding shadows the property, so the rest of the method uses a non-null
        // value. The method returns at once if the view has no binding.
        val binding = this.binding ?: return
        data?.run {
            val map = CommonUtils.getBaseParams()
            dynamic.run {
                // The dynamic's id picks which post the comment goes to.
                map["dynamic_id"] = dynamic_id
            }
            map["msg"] = binding.editTextMessage.text.toString()
            if (isReply) {
                // Only replies carry to_comment_id, taken from the comment being answered.
                map["to_comment_id"] = commentId.toString()
            }
            ApiClient.post(ApiUrls.getUrl("/feed/dynamic/addPublicComment"), RequestParams(map), object :
                JSONHttpResponseHandler<Any>(DynamicReplyCommentResponse::class.java) {
                override fun onSuccess(response: HttpBaseResponse) {
                    val dynamicReplyCommentResponse = response as DynamicReplyCommentResponse
                    // Nothing is published when the result is not 1. The input is not cleared on
                    // either path.
                    if (dynamicReplyCommentResponse.getResult() == 1) {
                        CommonUtils.showToast(dynamicReplyCommentResponse.getMsg())
                        val data: BasePublicComment = dynamicReplyCommentResponse.getData()
                        // The returned comment takes the position stored in this CommentData
                        // before it is published.
                        data.setPosition(this@run.getPosition())
                        // A form of "video" publishes through LiveData on "dynamic_tag"; every
                        // other form uses the single event on "dynamic_tag_de".
                        if ("video" == this@run.getForm()) {
                            LiveEventStore.getInstance()
                                .getLiveData(
                                    "dynamic_tag",
                                    BasePublicComment::class.java
                                ).setValue(data)
                        } else {
                            LiveEventStore.getInstance()
                                .getSingleEvent(
                                    "dynamic_tag_de",
                                    BasePublicComment::class.java
                                ).setValue(data)
                        }
                    }
                }

                override fun onFailure(cause: Throwable) {
                    super.onFailure(cause)
                    // The exception message is shown to the user, after the base handler's own
                    // failure handling.
                    CommonUtils.showToast(cause.message)
                }
            })
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        binding?.run {
            // Opens the soft keyboard on the message field each time the view is attached.
            CommonUtils.setSoftInputVisible(true, context, editTextMessage)
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
    }
}
