package io.agora.vlive.ui.live.view

import android.app.Activity
import android.content.Context
import android.os.Build
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.RelativeLayout
import com.gyf.immersionbar.ImmersionBar
import com.mz.brameren.utils.getString2
import com.brivovan.live.R
import com.brivovan.live.databinding.LiveVideoPrepareBinding
import com.brivovan.live.keep.bean.UserLoginInfo
import com.brivovan.live.keep.bean.http.LiveStatusResponse
import com.brivovan.live.love.util.CommonUtils
import com.brivovan.live.love.util.ImageLoader
import com.brivovan.live.vlive.dialog.VideoTipsDialog
import java.util.Locale

/**
 * Prepare screen for a video live: it hands button taps to the ILiveAction given through
 * setILiveAction, and initLiveData stores the status that later decides whether the start button
 * goes ahead or opens the conditions dialog.
 */
class LiveVideoPrepareView : FrameLayout, ILivePrepareAction {

    /**
     * Set by setILiveAction and cleared on detach; each handler calls it with a safe call, so taps
     * made before it is set or after detach reach no handler.
     */
    var mLveaction: ILiveAction? = null
    constructor(context: Context) : super(context) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initView()
    }

    /**
     * Cleared in onDetachedFromWindow, after which changeLiveCover and initLiveData change
     * nothing.
     */
    private var viewBinding: LiveVideoPrepareBinding? = null

    private fun initView() {
        // With attachToRoot set to true, the inflated layout becomes a child of this FrameLayout.
        viewBinding = LiveVideoPrepareBinding.inflate(LayoutInflater.from(context), this, true)
        viewBinding?.run {
            val rootLayoutParam = toliveTopIconLayout.getLayoutParams() as RelativeLayout.LayoutParams
            // The cast needs the view to be built with an Activity context; the status bar height
            // is added to the margin from the layout, so the top icons sit below the bar.
            rootLayoutParam.topMargin += ImmersionBar.getStatusBarHeight(context as Activity)
            toliveTopIconLayout.setLayoutParams(rootLayoutParam)

            // The nickname is only a first value; initLiveData overwrites it with the room name or
            // the nickname again.
            liveVideoPrePareNameEdit.setText(UserLoginInfo.getInstance().nickname)

            btnClose.setOnClickListener {
                mLveaction?.finish()

            }

            ivCover.setOnClickListener {
                mLveaction?.goChangeCover()

            }

            btnStartLive.setOnClickListener {

                // Before initLiveData runs, liveDatas is null, so this path calls
                // showVideoCondition with null, which shows nothing.
                var  videoStatus =liveDatas?.video_status
              if(videoStatus == null){
                  showVideoCondition(liveDatas)
                  return@setOnClickListener

              }
                // Only is_lock equal to 1 lets the start continue; any other value opens the
                // conditions dialog instead.
                if(videoStatus.is_lock == 1){

                    val partname = liveVideoPrePareNameEdit.text.toString()
                    // The regex matches a string made only of whitespace, so "  " is refused while
                    // " a" is accepted; an empty name is refused by the length check.
                    val parttitle = partname.length > 0 && !"^[\\s]*\$".toRegex().matches(partname)
                    if (parttitle == false) {
                        CommonUtils.showToast(
                            this@LiveVideoPrepareView.getString2(
                                R.string.part_title_not_null
                            )
                        )
                        return@setOnClickListener
                    }
                    // The name is passed on before the start request, so the handler receives the
                    // name first.
                    mLveaction?.goSavePartyName(liveVideoPrePareNameEdit.text.toString())
                    // Without an action handler the condition dialog is shown instead
                    mLveaction?.goStartLive(LiveStyle.VIDEO) ?: showVideoCondition(liveDatas)
                }else{
                    showVideoCondition(liveDatas)

                }



            }

            // The EditText itself is passed on, so the handler can write the generated name into
            // it.
            btnRandomName.setOnClickListener {
                mLveaction?.randomPartyName(liveVideoPrePareNameEdit)

            }

            // Strip line breaks from the room name
            val filter: InputFilter =
                InputFilter { source, start, end, dest, dstart, dend -> source.toString().replace("\n","") }
            liveVideoPrePareNameEdit.setFilters(arrayOf(filter))

            liveVideoPrePareNameEdit .addTextChangedListener(object :TextWatcher{
                // Holds the full text after each change; onTextChanged sets it and
                // afterTextChanged reads its length.
                private var temp: CharSequence? = null
                private var selectionStart = 0
                private var selectionEnd = 0
                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    temp = s
                }

                override fun afterTextChanged(s: Editable?) {
                    // Read after the edit, so the cursor sits just after the new character, which
                    // is the one the delete below removes.
                    selectionStart = liveVideoPrePareNameEdit.getSelectionStart()
                    selectionEnd = liveVideoPrePareNameEdit.getSelectionEnd()

                    // Names longer than 20 characters lose the last typed character
                    if (temp.toString().length > 20 && selectionStart>0) {
                        CommonUtils.showToast(
                            context.resources.getString(
                                R.string.part_title_input_tips
                            )
                        )
                        // Example: with 20 characters and one more typed at the end, the length is
                        // 21 and start and end are both 21, so delete(20, 21) brings it back to 20
                        // and the cursor then moves to the end.
                        s?.delete(selectionStart - 1, selectionEnd)
                        liveVideoPrePareNameEdit.setText(s)
                        if (s != null) {
                            liveVideoPrePareNameEdit.setSelection(s.length)
                        }
                    }
                }

            })



            btnSwitchCamera.setOnClickListener {
                mLveaction?.switchLiveCamera()

            }

            btnBeauty.setOnClickListener {
                mLveaction?.showBeautyDialog()

            }

            var locale: Locale
            // The locales list exists from API 24; older versions read the single locale field.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                locale = resources.configuration.locales.get(0)
            }else{
                locale = resources.configuration.locale
            }
            // Only the "zh" language gets the 10sp cover label; every other language keeps the
            // size set in the layout.
            if(locale.language.equals("zh")){
                liveVideoPrePareCoverText.textSize=10F
            }
        }
    }

    private var liveDatas: LiveStatusResponse.LiveStatus? = null
    /**
     * The dialog opens only when both video_status and go_to_my_points_mall are present; otherwise
     * the tap has no visible effect.
     */
    private fun showVideoCondition(liveData: LiveStatusResponse.LiveStatus?) {
        liveData?.video_status?.go_to_my_points_mall?.let {
            VideoTipsDialog(this.context, it).show()

        }

    }

    override fun setILiveAction(liveAction: ILiveAction) {
        mLveaction = liveAction
    }


    override fun changeLiveCover(url: String) {
        viewBinding?.ivCover?.let { ImageLoader.loadImage(it, url) }
    }

    /**
     * Each call replaces liveDatas and rewrites the name field, so any text typed before the call
     * is replaced.
     */
    override fun initLiveData(liveDataStatus: LiveStatusResponse.LiveStatus) {
        liveDatas = liveDataStatus
        viewBinding?.let {

            val roomName = liveDataStatus.roomname
            // A null or empty roomname falls back to the nickname.
            val nameResult = if ((roomName?.length ?: 0) == 0) {
                UserLoginInfo.getInstance().nickname
            } else {
                liveDataStatus.roomname
            }
            it.liveVideoPrePareNameEdit.setText(nameResult)


            val avatar = liveDataStatus.cover
            // Like the room name, the cover falls back to appface when it is null or empty.
            val avatarResult = if ((avatar?.length ?: 0) == 0) {
                UserLoginInfo.getInstance().appface
            } else {
                liveDataStatus.cover
            }

            ImageLoader.loadImage(it.ivCover, avatarResult)
            // Three cases follow: is_lock equal to 1, which gives the start background and hides
            // the tips; any other is_lock, which gives the lock background and shows lock_explan;
            // and no status, which gives the lock background only.
            var  videoStatus =liveDataStatus?.video_status
            if(videoStatus !=null){
                if(videoStatus.is_lock == 1){
                    viewBinding!!.btnStartLive.setBackgroundResource(R.drawable.shape_live_start_live_bg)
                    viewBinding!!.liveTips.visibility=GONE
                    // The bubble is shown only when expire_date_desc has at least one character.
                    if(videoStatus.expire_date_desc!=null && videoStatus?.expire_date_desc!!.length>0){
                        viewBinding!!.tvBubble.visibility=VISIBLE
                        viewBinding!!.tvBubble.setText(videoStatus?.expire_date_desc)
                    }


                }else{
                    viewBinding!!.btnStartLive.setBackgroundResource(R.drawable.shape_live_start_lock_bg)
                    viewBinding!!.liveTips.visibility=VISIBLE
                    viewBinding!!.liveTips.setText(videoStatus?.lock_explan)

                }

            }else{
                // Without a status, the tips and the bubble keep whatever state they already had.
                viewBinding!!.btnStartLive.setBackgroundResource(R.drawable.shape_live_start_lock_bg)

            }


        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Dropping the binding and the handler here means taps that go through the handler no
        // longer reach it, and later data or cover updates are ignored.
        viewBinding = null
        mLveaction = null
    }

}
