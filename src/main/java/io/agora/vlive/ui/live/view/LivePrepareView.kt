/*
 * Builds the setup screen shown before a broadcast starts. It fills the room name and cover, and
 * passes button taps to the ILiveAction given through setILiveAction. initLiveData stores the room
 * status, and the start button later checks it: when pkroom_status.is_lock is 1, a non-blank name
 * is saved and a video broadcast is started; otherwise a conditions dialog opens. Detaching from
 * the window clears the binding and the action, so later calls and taps do nothing.
 */
package io.agora.vlive.ui.live.view

import android.app.Activity
import android.content.Context
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.RelativeLayout
import com.gyf.immersionbar.ImmersionBar
import com.mz.brameren.utils.getString2
import com.brivovan.live.R
import com.brivovan.live.databinding.LivePrepareViewBinding
import com.brivovan.live.keep.bean.UserLoginInfo
import com.brivovan.live.keep.bean.http.LiveStatusResponse
import com.brivovan.live.love.util.CommonUtils
import com.brivovan.live.love.util.ImageLoader
import com.brivovan.live.vlive.dialog.VideoTipsDialog

class LivePrepareView : FrameLayout, ILivePrepareAction {
    private var viewBinding: LivePrepareViewBinding? = null
    /**
     * Holds the last status passed to initLiveData. It is null before that call, so the start
     * button shows nothing until then.
     */
    private var liveDatas: LiveStatusResponse.LiveStatus? = null

    /**
     * Receives every user action. The safe calls mean taps made before setILiveAction or after
     * detach are ignored.
     */
    var mLveaction: ILiveAction? = null

    constructor(context: Context) : super(context) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle :Int) : super(context, attrs, defStyle) {
        initView()
    }

    private fun initView() {
        viewBinding = LivePrepareViewBinding.inflate(LayoutInflater.from(context), this, true)

        viewBinding?.apply {

            // The cast assumes the parent of toliveTopIconLayout is a RelativeLayout, and the next
            // line needs the view's context to be an Activity itself.
            val topLayoutParams = toliveTopIconLayout.layoutParams as RelativeLayout.LayoutParams
            // Adds the status bar height to the top margin so the top icons sit below the status
            // bar.
            topLayoutParams.topMargin += ImmersionBar.getStatusBarHeight((getContext() as Activity))

            toliveTopIconLayout.layoutParams = topLayoutParams

            val loginInfo = UserLoginInfo.getInstance()
            // Sets a default name, which initLiveData replaces once the room status arrives.
            liveVideoPrePareNameEdit.setText(loginInfo.nickname)

            backButton.setOnClickListener {
                mLveaction?.finish()
            }

            coverImage.setOnClickListener {
                mLveaction?.goChangeCover()
            }

            startButton.setOnClickListener {
                // Without room status, or when starting could not be dispatched, show the conditions instead
                liveDatas?.pkroom_status?.let { data ->
                    when(data.is_lock){
                        // Only is_lock equal to 1 lets the broadcast start; any other value shows
                        // the conditions dialog.
                        1->{
                            val name = liveVideoPrePareNameEdit.text.toString()
                            // The regex matches text made only of whitespace, so a name such as
                            // three spaces is rejected like an empty one. The name is saved before
                            // the start is requested.
                            if (name.isNotEmpty() && !name.matches("^[\\s]*$".toRegex())){
                                mLveaction?.goSavePartyName(liveVideoPrePareNameEdit.text.toString())
                                mLveaction?.goStartLive(LiveStyle.VIDEO_LIVE)
                            } else{
                                CommonUtils.showToast(this@LivePrepareView.getString2(R.string.part_title_not_null))
                            }
                        }else-> {
                            showVideoCondition(liveDatas)
                        }
                    }
                } ?: run {
                    // Covers the case where pkroom_status is null or initLiveData was never
                    // called; showVideoCondition then returns without a dialog.
                    showVideoCondition(liveDatas)
                }
            }
            randomNameButton.setOnClickListener {
                mLveaction?.randomPartyName(liveVideoPrePareNameEdit)
            }

            liveVideoPrePareNameEdit.apply {
                // Strips line breaks from the entered name
                filters = arrayOf(InputFilter { source, start, end, dest, dstart, dend ->
                    val speChat = source.toString()
                    // The returned text replaces the inserted source, so pasting "a\nb" inserts
                    // "ab".
                    speChat.replace("\n", "")
                })
                addTextChangedListener(object : TextWatcher {
                    private var temp: CharSequence? = null
                    private var selectionStart = 0
                    private var selectionEnd = 0
                    override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {}
                    override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {
                        temp = charSequence
                    }

                    override fun afterTextChanged(s: Editable?) {
                        selectionStart = liveVideoPrePareNameEdit.selectionStart
                        selectionEnd = liveVideoPrePareNameEdit.selectionEnd
                        // When the text goes over 20 characters, the character just before the
                        // cursor is removed. For example, typing a 21st character at the end gives
                        // a cursor at 21, so the range 20 to 21 is deleted. The selectionStart > 0
                        // check keeps the start index from going below zero.
                        if (temp.toString().length > 20 && selectionStart > 0) {
                            CommonUtils.showToast(this@LivePrepareView.context.resources.getString(R.string.part_title_input_tips))
                            s?.delete(selectionStart - 1, selectionEnd)
                            liveVideoPrePareNameEdit.setText(s)
                            s?.length?.let {
                                liveVideoPrePareNameEdit.setSelection(it)
                            }
                        }
                    }
                })
            }

            switchCameraButton.setOnClickListener { mLveaction?.switchLiveCamera() }

            beautyButton.setOnClickListener { mLveaction?.showBeautyDialog() }
            // The locales list is used from API 24 (N) onward; older versions read the single
            // locale field.
            val locale = if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                this@LivePrepareView.resources.configuration.locales.get(0)
            } else {
                this@LivePrepareView.resources.configuration.locale
            }
            // A Chinese locale gets cover text at 10, which the float setter reads as sp.
            if (locale.language == "zh"){
                liveVideoPrePareCoverText.textSize = 10.0f
            }
        }
    }

    private fun showVideoCondition(data: LiveStatusResponse.LiveStatus?){
        // Returns without a dialog if the status, its pkroom_status or go_to_my_points_mall is
        // null.
        val conditions = data?.pkroom_status?.go_to_my_points_mall?:return
        VideoTipsDialog(context, conditions).show()
    }

    override fun changeLiveCover(url: String) {
        viewBinding?.coverImage?.let { ImageLoader.loadImage(it, url) }
    }

    override fun initLiveData(liveDataStatus: LiveStatusResponse.LiveStatus) {
        this.liveDatas = liveDataStatus
        viewBinding?.run {
            with(liveDataStatus){
                // An empty roomname falls back to the nickname. A null roomname is passed through
                // as-is, because null?.isEmpty() == true is false.
                val name = if (roomname?.isEmpty() == true)
                    UserLoginInfo.getInstance().nickname else roomname
                liveVideoPrePareNameEdit.setText(name)

                // This local cover shadows the property; a null or empty cover is replaced by the
                // user's appface.
                val cover = if (cover.isNullOrEmpty()) UserLoginInfo.getInstance().appface else cover
                ImageLoader.loadImage(coverImage, cover)

                // Mirrors the start button's check: 1 shows the start background and hides the
                // tips; any other value shows the locked background with lock_explan.
                this.pkroom_status?.apply {
                    when(is_lock){
                        1 -> {
                            startButton.setBackgroundResource(R.drawable.shape_live_start_live_bg)
                            liveTips.visibility = View.GONE
                        }
                        else -> {
                            startButton.setBackgroundResource(R.drawable.shape_live_start_lock_bg)
                            liveTips.visibility = View.VISIBLE
                            liveTips.text = lock_explan
                        }
                    }
                }?: run {
                    // Without pkroom_status the locked background is shown, but the tips
                    // visibility is left unchanged.
                    startButton.setBackgroundResource(R.drawable.shape_live_start_lock_bg)
                }
            }
        }

    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // After this, changeLiveCover and initLiveData do nothing because the binding is null.
        viewBinding = null
        mLveaction = null
    }

    override fun setILiveAction(liveAction: ILiveAction) {
        this.mLveaction = liveAction
    }
}
