/*
 * Runs a bottom-anchored comment box for a dynamic post that sends the typed text either as a
 * public comment over HTTP or as a private instant message through the NIM SDK. The caller sets
 * commentData before the view is created, because initView reads it once to choose the reply or
 * post layout and the hint. The send button branches on commentData.commentType. Type 1 builds a
 * custom message, runs rechargeHelper.imCheck, sends on approval and then reports it through
 * sendMessageKF. Type 0 posts to addPublicComment and publishes the returned comment through
 * LiveEventStore. rechargeHelper has one listener slot, so each step sets its listener before
 * starting the request whose result it handles.
 */
package com.brivovan.live.love.dynamic.activity

import android.app.Dialog
import android.os.Bundle
import android.text.Editable
import android.text.InputType
import android.text.TextUtils
import android.text.TextWatcher
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.EditText
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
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

class DynamicCommentDialog : DialogFragment() {
    /**
     * Read by initView, the send listener and both send paths; toggleCommentType rewrites its
     * commentType, and the private send path can overwrite dynamic.from.
     */
    var commentData: Dynamic.CommentData? = null
    private var binding: CommentEditLayoutBinding? = null
    /**
     * Created in onCreate. checkImBeforeSend and sureSendMessage each replace its result listener,
     * so the listener set last receives the next result.
     */
    private lateinit var rechargeHelper: RechargeHelper

    /**
     * Hides the soft keyboard after the dialog closes; the binding check keeps this from failing
     * if the view was never inflated.
     */
    override fun dismiss() {
        super.dismiss()
        binding?.let {
            CommonUtils.setSoftInputVisible(false, context, it.editTextMessage)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The frameless full-screen theme applies to the default dialog; onCreateDialog below
        // builds its own dialog with a different style when a context is available.
        setStyle(
            STYLE_NO_TITLE,
            android.R.style.Theme_Black_NoTitleBar_Fullscreen
        )
        rechargeHelper = RechargeHelper()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // When attached, the dialog uses the bottom translucent style; otherwise the fragment's
        // default dialog is returned.
        if (context != null)
            return Dialog(requireContext(), R.style.DialogStyleBottomTranslucent)
        return super.onCreateDialog(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = CommentEditLayoutBinding.inflate(LayoutInflater.from(context), container, false)
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onStart() {
        super.onStart()
        // Sized in onStart because the dialog window exists by then. Reassigning attributes pushes
        // the edited width and height back to the window, giving a full-width sheet that hugs the
        // bottom edge.
        dialog?.window?.apply {
            attributes.width = WindowManager.LayoutParams.MATCH_PARENT
            attributes.height = WindowManager.LayoutParams.WRAP_CONTENT
            attributes = attributes
            setGravity(Gravity.BOTTOM)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    private fun prepareSend() {

    }

    /**
     * Returns quietly when the view or data is missing; commentData.dynamic is force-unwrapped, so
     * a comment with no dynamic throws here.
     */
    private fun submitPublicComment() {
        if (binding == null || commentData == null) return
        val params = CommonUtils.getBaseParams()
        params["dynamic_id"] = commentData?.dynamic!!.dynamic_id
        // The raw text is sent untrimmed; updateSendButton only blocks text that is blank after
        // removing whitespace.
        params["msg"] = binding?.editTextMessage?.text.toString()
        // Replies also carry the target comment id, converted with toString, so the server
        // attaches the new comment under it.
        if (commentData?.isReply == true) {
            params["to_comment_id"] = commentData?.commentId.toString()
        }
        // The handler holds the data, the binding and this dialog so it can publish the result and
        // close the dialog when the request finishes.
        ApiClient.post(
            ApiUrls.getUrl("/feed/dynamic/addPublicComment"), RequestParams(params)
            , CommentResponseHandler(commentData!!, DynamicReplyCommentResponse::class.java, binding!!,this)
        )
    }

    private fun initView() {
        if (binding == null) return
        binding?.apply {
            editTextMessage.inputType =
                InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_MULTI_LINE
            // Every edit re-runs updateSendButton, so the button state always follows the current
            // text.
            editTextMessage.addTextChangedListener(CommentTextWatcher(this))
            // Posted to the view's queue so the keyboard is requested after the field is attached
            // and laid out.
            editTextMessage.post(ShowKeyboardRunnable(this))
            buttonSendMessage.setOnClickListener(SendClickListener(this))
            // Must run after setOnClickListener, which makes the button clickable; with empty text
            // this call sets it back to unclickable.
            updateSendButton(editTextMessage)
            // In reply mode the top post layout is hidden and the hint names the target, e.g.
            // nickname Ann gives the reply text followed by "@Ann:".
            if (commentData?.isReply == true) {
                ImageLoader.loadImage(imTopAppface, commentData?.commentAppFace)
                dynamicCommentTopLayout.visibility = View.GONE
                editTextMessage.hint =
                    CommonUtils.getString(R.string.video_comment_text_reply).toString() + "@" + commentData?.commentNickName + ":"
            } else {
                if (commentData?.dynamic != null) {
                    dynamicCommentTopLayout.visibility = View.VISIBLE
                    ImageLoader.loadImage(imTopAppface, commentData?.dynamic?.appface)
                }
            }
            // The public/private toggle is hidden when the receiver is the logged-in user.
            if (commentData?.receiverId != null) {
                if (UserLoginInfo.getInstance().isSelf(commentData?.receiverId))
                    imTopCommentType.visibility = View.GONE
                else imTopCommentType.visibility = View.VISIBLE
            }
            if (commentData != null)
                imTopCommentType.setOnClickListener(ToggleTypeClickListener())

        }
    }

    private fun sureSendMessage(message: IMMessage) {
        prepareSend()
        NIMClient.getService(MsgService::class.java).sendMessage(message, false)
            .setCallback(object : RequestCallback<Void> {
                override fun onSuccess(aVoid: Void?) {
                    CommonUtils.showToast(R.string.comment_posted)
                    // Set before sendMessageKF so its server result reaches this listener; the
                    // dialog closes only when result is 1, and other outcomes show a toast.
                    rechargeHelper.setRechargeResultListener(object :
                        RechargeHelper.RechargeResultListener {
                        override fun result(response: HttpBaseResponse?) {
                            resetSendingState()
                            if (response == null) {
                                CommonUtils.showToast(getString(R.string.fail_to_net))
                                return
                            }
                            if (response.result != 1) {
                                CommonUtils.showToast(response.msg)
                                return
                            }
                            dismiss()
                        }
                    })
                    // Both calls are the same except the last argument: "1" when commentData.type
                    // is set, null otherwise.
                    if (commentData?.type != null)
                        rechargeHelper.sendMessageKF(
                            commentData?.receiverId,
                            rechargeHelper.getCategory(ClubMsgTypeEnum.getClubMsgTypeEnum(message).value),
                            message.uuid,
                            message,
                            null,
                            commentData?.dynamic?.dynamic_id,
                            "1"
                        )
                    else rechargeHelper.sendMessageKF(
                        commentData?.receiverId,
                        rechargeHelper.getCategory(ClubMsgTypeEnum.getClubMsgTypeEnum(message).value),
                        message.uuid,
                        message,
                        null,
                        commentData?.dynamic?.dynamic_id,
                        null
                    )
                }

                override fun onFailed(code: Int) {
                    resetSendingState()
                    AppLogger.getInstance().error("onFailed:$code")
                    // Failure code 7101 gets its own message; every other code shows the generic
                    // network failure toast.
                    if (code == 7101) {
                        CommonUtils.showToast(R.string.you_be_blacked_not_chat)
                    } else {
                        CommonUtils.showToast(R.string.fail_to_net)
                    }
                }

                override fun onException(exception: Throwable?) {
                    resetSendingState()
                    AppLogger.getInstance().error(exception)
                    CommonUtils.showToast(R.string.fail_to_net)

                }
            })
    }

    /**
     * Flips between private (1) and public (0). Any value other than 1, including 0, becomes 1,
     * and the toggle's style, text and the input hint change to match.
     */
    private fun toggleCommentType() {
        if (binding == null || commentData == null) return
        binding?.apply {
            if (commentData?.commentType == 1) {
                commentData!!.commentType = 0
                // 修改为公共评论
                imTopCommentType.background =
                    ContextCompat.getDrawable(requireContext(), R.drawable.shape_conrners_13_gradient_peach)
                imTopCommentType.setTextColor(ContextCompat.getColor(requireContext(), R.color.shiming_color))
                imTopCommentType.text =
                    CommonUtils.getString(R.string.video_comment_text_send_public)

                editTextMessage.hint = CommonUtils.getString(R.string.video_comment_text_hint)
            } else {
                commentData!!.commentType = 1
                // 修改为私聊评论
                imTopCommentType.background =
                    ContextCompat.getDrawable(requireContext(), R.drawable.shape_conrners_22_gr)
                imTopCommentType.setTextColor(ContextCompat.getColor(requireContext(), R.color.shiming_color))
                imTopCommentType.text =
                    CommonUtils.getString(R.string.video_comment_text_send_private)

                editTextMessage.hint = CommonUtils.getString(R.string.video_comment_text_msg)
            }
        }
    }

    private fun checkImBeforeSend(message: IMMessage) {
        // The loading dialog is handed to imCheck rather than dismissed here.
        val loadingDialog =
            LoadingDialogHelper.show(context, "正在发送中", true)
        // This listener receives the result of the imCheck call below, so it must be registered
        // first.
        rechargeHelper.setRechargeResultListener(object : RechargeHelper.RechargeResultListener {
            override fun result(response: HttpBaseResponse?) {
                // With no response the typed text is cleared and a network error is shown.
                if (response == null) {
                    clearInput()
                    CommonUtils.showToast(R.string.fail_to_net)
                    return
                }
                // On approval push delivery is turned off, then the message is sent, which
                // replaces this listener with the one inside sureSendMessage.
                if (response.result == 1) {
                    showSetPush(message)
                    sureSendMessage(message)
                    if (commentData != null)
                        if (commentData!!.type != null) {

                        }
                } else if (response.result == -5) {
                    // Result -5 opens the payment dialog.
                    Navigator.openPayDialog()
                } else if (response.result == 12) {
                    // Result 12 opens a tips dialog for the receiver; the activity is held weakly
                    // so the dialog does not keep it alive.
                    SweetTipsDialog(
                        WeakReference(activity),
                        commentData?.receiverId,
                        2,
                        FriendshipTipCallback
                    ).show()
                } else if (response.result == -10013) {
                    // Result -10013 shows the server's message in a confirm dialog that its single
                    // button closes.
                    val confirmDialog = ConfirmDialog(context)
                    confirmDialog.setMessage(response.msg)
                    confirmDialog.setPositiveButton(
                        CommonUtils.getString(R.string.iknow), DismissClickListener(
                            confirmDialog
                        )
                    )
                    confirmDialog.show()
                } else {
                    // Any other result shows the server's message as a toast.
                    CommonUtils.showToast(response.msg)
                }
            }
        })
        // The "feed" argument and the null third argument are passed through to the check
        // unchanged.
        rechargeHelper.imCheck(
            loadingDialog,
            commentData?.receiverId,
            null,
            message,
            "feed"
        )
    }

    private fun updateSendButton(edit: EditText) {
        if (binding == null)
            return
        binding?.apply {
            // Whitespace is stripped before the empty test, e.g. "   " counts as empty and leaves
            // the button unclickable with the inactive background.
            if (TextUtils.isEmpty(StringUtil.removeBlanks(edit.text.toString()))) {
                buttonSendMessage.isClickable = false
                buttonSendMessage.background =
                    CommonUtils.getDrawable(context, R.drawable.comment_send_nol)
            } else {
                buttonSendMessage.isClickable = true
                buttonSendMessage.background =
                    CommonUtils.getDrawable(context, R.drawable.comment_send)
            }
        }
    }

    private fun resetSendingState() {
    }

    /**
     * Replaces the text with an empty string; the text watcher then disables the send button.
     */
    fun clearInput() {
        if (binding != null)
            binding!!.editTextMessage?.setText("")
    }

    private inner class ShowKeyboardRunnable(private val binding: CommentEditLayoutBinding) :
        Runnable {
        override fun run() {
            CommonUtils.setSoftInputVisible(true, context, binding.editTextMessage)
        }
    }

    private inner class CommentTextWatcher(private val binding: CommentEditLayoutBinding) :
        TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        override fun afterTextChanged(editable: Editable?) {
            // Focus is requested again after every change so the cursor stays in the field.
            binding.editTextMessage.requestFocus()
            updateSendButton(binding.editTextMessage)
        }
    }

    private inner class SendClickListener(private val binding: CommentEditLayoutBinding) :
        View.OnClickListener {
        override fun onClick(view: View) {
            // Rapid repeat taps are dropped so one tap sends one comment.
            if (DoubleUtils.isFastDoubleClick()) return
            if (commentData == null) return
            // commentType 1 goes through the private message path, 0 through the public HTTP path;
            // any other value sends nothing.
            if (commentData?.commentType == 1) {
                if (commentData?.type != null) {
                    // Copies type onto the dynamic before the message is built so the message
                    // carries it.
                    commentData!!.dynamic!!.from = commentData!!.type
                }
                val customDynamicCommentMessage: IMMessage =
                    MessageContentHelper.createCustomDynamicCommentMessage(
                        commentData?.receiverId,
                        SessionTypeEnum.P2P,
                        binding.editTextMessage.text.toString(),
                        commentData?.dynamic
                    )
                checkImBeforeSend(customDynamicCommentMessage)
            } else if (commentData?.commentType == 0) {
                submitPublicComment()
            }

        }
    }

    /**
     * Replaces the message's config with a fresh one whose push flag is off.
     */
    fun showSetPush(message: IMMessage) {
        val config = CustomMessageConfig()
        config.enablePush = false
        message.config = config
    }

    /**
     * A stateless singleton, so it holds no reference to the fragment.
     */
    private object FriendshipTipCallback : SweetTipsDialog.OnGiftSentListener {
        override fun onGiftSent() {
            CommonUtils.showToast("恭喜你成为Ta的密友")
        }
    }


    /**
     * A nested class with no outer reference; it only closes the dialog it was given.
     */
    private class DismissClickListener(private val dialog: ConfirmDialog) : View.OnClickListener {
        override fun onClick(v: View?) {
            dialog.dismiss()
        }

    }

    private inner class ToggleTypeClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
            toggleCommentType()
        }

    }

    /**
     * Deserializes the reply into DynamicReplyCommentResponse and keeps the fragment so it can
     * close it on success.
     */
    private class CommentResponseHandler(
        private val commentData: Dynamic.CommentData,
        responseClass: Class<*>,
        binding: CommentEditLayoutBinding,
        private val dialog: DynamicCommentDialog
    ) : JSONHttpResponseHandler<Any>(responseClass) {
        override fun onFailure(exception: Throwable) {
            super.onFailure(exception)
            CommonUtils.showToast(exception.message)
        }

        override fun onSuccess(baseResponse: HttpBaseResponse) {
            // The cast holds because the handler was built with DynamicReplyCommentResponse as its
            // response class.
            val commentResponse = baseResponse as DynamicReplyCommentResponse
            // Only result 1 is handled; any other result does nothing and the dialog stays open.
            if (commentResponse.result == 1) {
                CommonUtils.showToast(baseResponse.msg)
                val share = commentResponse.data
                // The returned comment takes the list position from commentData so observers know
                // where to place it.
                share.setPosition(commentData.position)
                // When form is "video" the comment goes to the "dynamic_tag" live data; otherwise
                // it is sent as a one-time "dynamic_tag_de" event.
                if ("video" == commentData.form)
                    LiveEventStore.getInstance()
                        .getLiveData("dynamic_tag", BasePublicComment::class.java)
                        .setValue(share)
                else {
                    LiveEventStore.getInstance()
                        .getSingleEvent("dynamic_tag_de", BasePublicComment::class.java)
                        .setValue(share)
                }
                dialog.dismiss()
            }
        }

    }
}
