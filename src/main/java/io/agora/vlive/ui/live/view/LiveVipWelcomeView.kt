/*
 * Queues welcome animations and plays them one at a time, choosing SVGA or MP4 playback for each
 * entry. Entries arrive through showWelcomeAnim, and nextWelcomeAnim starts the next one only when
 * checkCurrentGift reports nothing loading or playing. An SVGA entry is decoded from a local file
 * when one exists and otherwise from the entry's URL; the finish, error and exception paths all
 * clear the loading flag and advance the queue. An MP4 entry plays only from a local file, and its
 * completion or failure advances the queue. The player listeners are set in onAttachedToWindow,
 * and detaching empties the queue.
 */
package io.agora.vlive.ui.live.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.opensource.svgaplayer.SVGACallback
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import com.brivovan.live.app.context.AppContextHolder
import com.brivovan.live.databinding.LayoutLiveVipWelcomeBinding
import com.brivovan.live.love.gift.resource.GiftUpdater
import com.brivovan.live.love.room.constants.SoundPlayer
import com.tencent.qgame.animplayer.AnimConfig
import com.tencent.qgame.animplayer.inter.IAnimListener
import java.io.File
import java.io.FileInputStream
import java.net.URL
import java.util.LinkedList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class LiveVipWelcomeView : FrameLayout {
    private var vipBinding: LayoutLiveVipWelcomeBinding? = null
    private var parentWidth: Int = 0
    private var parentHeight: Int = 0
    /**
     * Set when an SVGA decode begins and cleared only on decode failure or when the animation
     * finishes, so checkCurrentGift reports busy through both the decode and the playback.
     */
    private var mSvgaIsLoading: Boolean = false
    /**
     * Works first in, first out: add appends to the tail and startWelAnim polls from the head.
     */
    private val mWelQueue = LinkedList<WelcomeDataInfo>()

    constructor(context: Context) : super(context) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView()
    }

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr) {
        initView()
    }

    private fun initView() {
        vipBinding = LayoutLiveVipWelcomeBinding.inflate(LayoutInflater.from(context),this, true)
    }

    /**
     * Finish and failure callbacks call this, so while any player is still busy the entry stays
     * queued until that player's own callback fires.
     */
    private fun nextWelcomeAnim() {
        if (!checkCurrentGift()) startWelAnim()
    }

    private fun startWelAnim() {
        // On an empty queue the chain of callbacks simply stops here.
        val welData = mWelQueue.pollFirst() ?: return
        when (welData.animType) {
            AnimType.SVG -> {
                try {
                    // A non-numeric id makes toInt throw, and the catch below then skips this
                    // entry.
                    var path = GiftUpdater.getAnimFilePath(welData.id.toInt(), AppContextHolder.getContext())
                    // With no downloaded file, the animation is decoded straight from the entry's
                    // URL.
                    if (path.isNullOrEmpty()) {
                        mSvgaIsLoading = true
                        var parser = SVGAParser(AppContextHolder.getContext())
                        parser.decodeFromURL(URL(welData.url), object : SVGAParser.ParseCompletion {
                            override fun onComplete(videoItem: SVGAVideoEntity) {
                                startSvgAnim(welData.id, videoItem)
                            }

                            override fun onError() {
                                mSvgaIsLoading = false
                                nextWelcomeAnim()
                            }
                        })
                    } else {
                        mSvgaIsLoading = true
                        SVGAParser(AppContextHolder.getContext())
                            .decodeFromInputStream(FileInputStream(
                                path
                            ), welData.id, object: SVGAParser.ParseCompletion{
                                override fun onComplete(videoItem: SVGAVideoEntity) {
                                    startSvgAnim(welData.id, videoItem)
                                }

                                override fun onError() {
                                    mSvgaIsLoading = false
                                    nextWelcomeAnim()
                                }
                            }, true)
                    }
                } catch (e: Exception) {
                    mSvgaIsLoading = false
                    nextWelcomeAnim()
                }
            }
            AnimType.MP4 -> {
                // Only a downloaded file can be played, so an entry without one is skipped.
                var path: String? = GiftUpdater.getAnimFilePath(welData.id.toInt(), AppContextHolder.getContext())
                if (!path.isNullOrEmpty()) vipBinding?.welGiftMp4?.startPlay(File(path)) else nextWelcomeAnim()
            }
        }
    }

    /**
     * The matching sound starts before the animation. mSvgaIsLoading is left set here and is
     * cleared by the SVGA callback's onFinished.
     */
    internal fun startSvgAnim(id: String, svgaVideoEntity: SVGAVideoEntity) {
        //获取音效路径，存在时播放
        var path = GiftUpdater.getSoundFilePath(id.toInt(), AppContextHolder.getContext())
        if (!TextUtils.isEmpty(path)) {
            SoundPlayer.getInstance().play(path)
        }
        vipBinding?.welGiftSvga?.apply {
            setVideoItem(svgaVideoEntity)
            startAnimation()
        }

    }

    /**
     * Reports busy if an SVGA decode is pending, an SVGA animation is running or the MP4 player is
     * running; without a binding it reports idle.
     */
    fun checkCurrentGift() : Boolean {
        vipBinding?.also {
            return mSvgaIsLoading || it.welGiftSvga.isAnimating || it.welGiftMp4.isRunning()
        }
        return false
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The size is read in a later message on the view's handler, because the root may not be
        // laid out yet at attach time; until then both values stay 0.
        handler.post(object : Runnable {
            override fun run() {
                parentWidth = vipBinding!!.root.width
                parentHeight = vipBinding!!.root.height
            }
        })
        vipBinding?.apply {
            //svga
            welGiftSvga.apply {
                clearsAfterStop = true
                callback = object : SVGACallback {
                    override fun onPause() {

                    }

                    override fun onStep(frame: Int, percentage: Double) {

                    }

                    // After a successful decode, this is the only place the loading flag is
                    // cleared.
                    override fun onFinished() {
                        mSvgaIsLoading = false
                        nextWelcomeAnim()
                    }

                    override fun onRepeat() {

                    }
                }
            }
            //mp4
            welGiftMp4.setAnimListener(object : IAnimListener {
                override fun onVideoConfigReady(config: AnimConfig): Boolean {
                    // The layout params are changed on the main dispatcher.
                    GlobalScope.launch(Dispatchers.Main) {
                        val logonWidth: Int
                        val logonHeight: Int
                        // If the posted size read has not run yet, a fixed 720×1600 area is used
                        // instead.
                        if (parentWidth > 0 && parentHeight > 0) {
                            logonWidth = parentWidth
                            logonHeight = parentHeight
                        } else {
                            logonWidth = 720
                            logonHeight = 1600
                        }
                        val radioVideo = config.width.toFloat() / config.height
                        val radioPhone = logonWidth.toFloat() / logonHeight
                        val attr = welGiftMp4.layoutParams
                        // The video is scaled to cover the area while keeping its aspect ratio.
                        // For a 1000×1000 video in 1080×1920, 1.0 > 0.5625, so the height becomes
                        // 1920 and the width 1920. For 540×1920, 0.28 < 0.5625, so the width
                        // becomes 1080 and the height 1080·1920/540 = 3840.
                        if (radioVideo > radioPhone) {
                            attr.height = logonHeight
                            attr.width = (logonHeight * config.width * 1.0f / config.height).toInt()
                        } else {
                            attr.width = logonWidth
                            attr.height = (logonWidth * config.height * 1.0f / config.width).toInt()
                        }
                        welGiftMp4.layoutParams = attr
                    }
                    return true
                }

                override fun onVideoStart() {
                }

                override fun onVideoRender(frameIndex: Int, config: AnimConfig?) {
                }

                // No loading flag applies here; checkCurrentGift reads MP4 state from isRunning.
                override fun onVideoComplete() {
                    nextWelcomeAnim()
                }

                override fun onVideoDestroy() {
                }

                override fun onFailed(errorType: Int, errorMsg: String?) {
                    nextWelcomeAnim()
                }
            })
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Only pending entries are dropped; a running animation is not stopped here.
        mWelQueue.clear()
    }

    /**
     * The entry is always queued first, so when the view is idle nextWelcomeAnim plays this entry
     * only if the queue was empty.
     */
    fun showWelcomeAnim(welInfo: WelcomeDataInfo) {
        mWelQueue.add(welInfo)
        if (!checkCurrentGift()) nextWelcomeAnim()
    }
}
