/*
 * Builds the setup screen shown before an audio live starts: it inflates its layout, fills in
 * default name and cover, and sends user actions to an ILiveAction callback. viewBinding and
 * mLveaction are shared by every method, and each use goes through a null-safe call. Button taps
 * do nothing until setILiveAction supplies the callback. After the view is detached both are
 * cleared, so later calls to changeLiveCover or initLiveData silently do nothing. initLiveData
 * takes the server's live status and may replace the defaults set during init.
 */
package io.agora.vlive.ui.live.view

import android.app.Activity
import android.content.Context
import android.os.Build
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
import com.brivovan.live.databinding.LiveAudioPrepareBinding
import com.brivovan.live.keep.bean.UserLoginInfo
import com.brivovan.live.keep.bean.http.LiveStatusResponse
import com.brivovan.live.love.util.CommonUtils
import com.brivovan.live.love.util.ImageLoader

class LiveAudioPrepareView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
        FrameLayout(context, attrs, defStyleAttr), ILivePrepareAction {

        /**
         * Null after onDetachedFromWindow; every use is wrapped in ?.run, so a cleared binding
         * turns each method into a no-op.
         */
        private var viewBinding: LiveAudioPrepareBinding? = null
        /**
         * Receives all button actions; while null, taps are ignored.
         */
        var mLveaction: ILiveAction? = null

        init {
                initView()
        }

        private fun initView() {
                // attachToParent is true, so the inflated layout becomes this FrameLayout's child
                // and nothing else must add it.
                viewBinding = LiveAudioPrepareBinding.inflate(LayoutInflater.from(context), this, true)
                viewBinding?.run {
                        val top_con_parm = toliveTopIconLayout.layoutParams as RelativeLayout.LayoutParams
                        // Pushes the top icon row down by the status bar's height for the
                        // activity. The context must be an Activity, or this cast throws
                        // ClassCastException.
                        top_con_parm.topMargin = top_con_parm.topMargin + ImmersionBar.getStatusBarHeight(context as Activity);
                        toliveTopIconLayout.layoutParams = top_con_parm;
                        // Only a default; initLiveData overwrites it with the room name when one
                        // exists.
                        liveAudioPrePareNameEdit.setText(UserLoginInfo.getInstance().nickname);
                        closeButton.setOnClickListener(object : OnClickListener {
                                override fun onClick(v: View?) {
                                        mLveaction?.finish()
                                }

                        })
                        liveCoverImage.setOnClickListener(object : OnClickListener {
                                override fun onClick(v: View?) {
                                        mLveaction?.goChangeCover()
                                }
                        })
                        toliveBtn.setOnClickListener(object : OnClickListener {
                                override fun onClick(v: View?) {
                                        // The name must be non-empty and not only whitespace, so "
                                        // " fails the regex and shows a toast. The name is saved
                                        // before the start request is sent.
                                        if (liveAudioPrePareNameEdit.text.toString().isNotEmpty()
                                                && !liveAudioPrePareNameEdit.text.toString().matches(Regex("^[\\s]*$"))
                                        ) {
                                                mLveaction?.goSavePartyName(liveAudioPrePareNameEdit.text.toString())
                                                mLveaction?.goStartLive(LiveStyle.AUDIO)
                                        } else {
                                                CommonUtils.showToast(getString2(R.string.part_title_not_null))
                                        }
                                }

                        })
                        randomNameButton.setOnClickListener(object : OnClickListener {
                                override fun onClick(v: View?) {
                                        // The EditText itself is passed so the callback can write
                                        // a generated name straight into it.
                                        mLveaction?.randomPartyName(liveAudioPrePareNameEdit)
                                }

                        })
                        // Strips line breaks from typed or pasted text
                        val filter = InputFilter { source, start, end, dest, dstart, dend -> source.toString().replace("\n", "") }
                        // Assigning the array replaces any filters already on the field. The
                        // filter's return value replaces the inserted text, so pasting "a\nb"
                        // inserts "ab".
                        liveAudioPrePareNameEdit.filters = arrayOf(filter)
                        // Limits the party name to 20 characters
                        liveAudioPrePareNameEdit.addTextChangedListener(object : TextWatcher {
                                // Holds the full text after the latest change, which
                                // afterTextChanged reads for the length check.
                                private var temp: CharSequence? = null
                                private var selectionStart = 0
                                private var selectionEnd = 0
                                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                                        temp = s
                                }

                                override fun afterTextChanged(s: Editable?) {
                                        selectionStart = liveAudioPrePareNameEdit.selectionStart
                                        selectionEnd = liveAudioPrePareNameEdit.selectionEnd
                                        // When typing pushes the text past 20 characters, the
                                        // character just before the cursor is deleted. Typing a
                                        // 21st character at the end gives selection 21, so range
                                        // 20..21 is removed. setText fires this watcher again, but
                                        // in that case the length is back to 20, so the condition
                                        // is false and nothing loops.
                                        if (temp.toString().length > 20 && selectionStart > 0) {
                                                CommonUtils.showToast(context.resources.getString(R.string.part_title_input_tips))
                                                s?.delete(selectionStart - 1, selectionEnd)
                                                liveAudioPrePareNameEdit.setText(s)
                                                // setText moves the cursor, so it is put back at the
                                                // end of the trimmed text.
                                                s?.length?.let { liveAudioPrePareNameEdit.setSelection(it) }
                                        }
                                }
                        })
                        // API 24 and later read the first entry of the locale list; older versions
                        // use the single deprecated locale field.
                        val configuration1 =
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) resources.configuration.locales[0] else resources.configuration.locale
                        // For Chinese locales only, the cover label is shrunk to 10sp.
                        if ("zh" == configuration1.language) {
                                liveAudioPrePareCoverText.textSize = 10f
                        }
                }
        }

        override fun changeLiveCover(url: String) {
                viewBinding?.run {
                        liveCoverImage?.run {
                                ImageLoader.loadImage(this, url)
                        }
                }
        }

        /**
         * Fills the form from the server's live status and decides whether starting is allowed.
         */
        override fun initLiveData(liveDataStatus: LiveStatusResponse.LiveStatus) {
                viewBinding?.run {
                        // Only an empty room name falls back to the nickname. A null room name
                        // gives null == 0, which is false, so null is passed to setText.
                        val roomName = if (liveDataStatus.roomname?.length == 0) {
                                UserLoginInfo.getInstance().nickname
                        } else {
                                liveDataStatus.roomname
                        }
                        liveAudioPrePareNameEdit.setText(roomName)
                        // Elvis binds tighter than ==, so a null or empty cover both become 0 and
                        // fall back to the user's appface.
                        var cover = if (liveDataStatus.cover?.length ?: 0 == 0) {
                                UserLoginInfo.getInstance().appface
                        } else {
                                liveDataStatus.cover
                        }

                        ImageLoader.loadImage(liveCoverImage, cover)
                        // An is_lock of 1 enables the start button and hides the tips. Any other
                        // value disables it and shows lock_explan.
                        liveDataStatus.audio_status?.run {
                                if (is_lock == 1) {
                                        toliveBtn.setBackgroundResource(R.drawable.shape_live_start_live_bg)
                                        liveTips.visibility = View.GONE
                                        toliveBtn.isEnabled = true
                                } else {
                                        toliveBtn.setBackgroundResource(R.drawable.shape_live_start_lock_bg)
                                        liveTips.visibility = View.VISIBLE
                                        liveTips.text = lock_explan
                                        toliveBtn.isEnabled = false
                                }
                        } ?: let {
                                toliveBtn.setBackgroundResource(R.drawable.shape_live_start_lock_bg)
                                toliveBtn.isEnabled = false
                        }

                }
        }

        override fun onAttachedToWindow() {
                super.onAttachedToWindow()
        }

        override fun onDetachedFromWindow() {
                super.onDetachedFromWindow()
                // Dropping the binding and the callback releases the views and the host the
                // callback refers to.
                viewBinding = null
                mLveaction = null
        }

        /**
         * Must be called before any button tap has an effect.
         */
        override fun setILiveAction(liveAction: ILiveAction) {
                mLveaction = liveAction
        }
}
