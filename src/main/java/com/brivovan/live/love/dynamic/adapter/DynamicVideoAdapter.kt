/*
 * Runs a full-screen feed of user video cards in a RecyclerView. It binds each card's views and
 * actions, while a single KSYMediaPlayer plays only the card held in currentBinding. The host sets
 * currentBinding, currentPosition and context, then calls playAt. playAt rebuilds the player,
 * which prepares asynchronously, starts in preparedListener and draws into the Surface that either
 * playAt or the card's TextureView listener attaches. Likes, follows, flowers and comments post
 * through ApiClient and update the item and its views, while a LiveData observer raises the
 * comment count at currentPosition.
 */
package com.brivovan.live.love.dynamic.adapter

import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.content.Context
import android.graphics.SurfaceTexture
import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.Surface
import android.view.TextureView
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.ksyun.media.player.IMediaPlayer
import com.ksyun.media.player.KSYMediaPlayer
import com.loopj.android.http.RequestParams
import com.luck.picture.lib.tools.DoubleUtils
import com.mt.http.bean.HttpBaseResponse
import com.mt.http.net.JSONHttpResponseHandler
import com.netease.nim.uikit.bean.IMSendGiftNewResponse
import com.netease.nim.uikit.common.util.sys.ScreenUtil
import com.netease.nim.uikit.impl.cache.GiftCache
import com.brivovan.live.R
import com.brivovan.live.agora.avchat.helper.AgoraAVChatType
import com.brivovan.live.agora.avchat.helper.AgoraAVChatStateHelper
import com.brivovan.live.app.context.AppContextHolder
import com.brivovan.live.common.keys.IntentKeys
import com.brivovan.live.keep.bean.UserLoginInfo
import com.brivovan.live.keep.bean.dynamic.Dynamic
import com.brivovan.live.keep.bean.http.dynamic.DynamicDetailResponse
import com.brivovan.live.keep.bean.http.dynamic.MatchVShowResponse
import com.brivovan.live.love.ActivityStack
import com.brivovan.live.love.UserSession
import com.brivovan.live.love.core.api.ApiUrls
import com.brivovan.live.love.events.LiveEventStore
import com.brivovan.live.love.navigation.Navigator
import com.brivovan.live.love.net.ApiClient
import com.brivovan.live.love.dynamic.activity.DynamicCommentDialog
import com.brivovan.live.love.dynamic.activity.VideoBinding
import com.brivovan.live.love.dynamic.comment.adapter.CommentType
import com.brivovan.live.love.dynamic.comment.model.BasePublicComment
import com.brivovan.live.love.dynamic.view.DynamicCommentDialog as CommentDialog
import com.brivovan.live.love.room.view.gift.GiftSendDialog
import com.brivovan.live.love.util.CommonUtils
import com.brivovan.live.love.util.ImageLoader
import com.brivovan.live.love.util.ScreenUtils
import com.brivovan.live.love.util.track.EventTracker
import app.log.KLog
import java.util.ArrayList

/**
 * Needs the owning fragment for its view lifecycle owner, which scopes the comment observer, and
 * its child fragment manager, which hosts the comment dialogs.
 */
class DynamicVideoAdapter(val fragment: Fragment) : RecyclerView.Adapter<VideoCardViewHolder>() {

    lateinit var rootView: View
    /**
     * When false, resumeVideo still restores the surface and hides the overlays but does not start
     * the player.
     */
    var resumed: Boolean = false
    /**
     * Index last passed to playAt; it stays -1 until the first playAt call.
     */
    var playingPosition: Int = -1
        private set
    /**
     * Index of the visible page; commentObserver adds comments to this item, and setData
     * auto-plays only when it is 0.
     */
    var currentPosition: Int = 0
    /**
     * Binding of the page that owns the player; playAt, releasePlayer, pauseVideo, resumeVideo and
     * the info listener touch only these views, so it must point at the new page before playAt
     * runs.
     */
    var currentBinding: VideoBinding? = null
    /**
     * Used to build the player and the comment and gift dialogs; it stays null until the host
     * assigns it.
     */
    var context: Context? = null
    /**
     * Single shared player; releasePlayer nulls it and initPlayer builds a fresh one, so it is
     * null between those calls.
     */
    var mediaPlayer: KSYMediaPlayer? = null
        private set
    /**
     * Must be attached before an avatar or nickname is tapped, or reading the lateinit property
     * throws.
     */
    private lateinit var jumpCallBack: JumpCallBack
    /**
     * Must be attached before a gift send succeeds, since that success path calls it.
     */
    private lateinit var giftCallBack: GiftCallBack
    /**
     * Only COMMENT-type events raise a count, and they always count against the item at
     * currentPosition, whatever page is bound.
     */
    private val commentObserver =
        Observer<BasePublicComment?> { t ->
            if (t == null) {
                return@Observer
            }
            if (t.type == CommentType.COMMENT.type) {
                items[currentPosition].comment_num += 1
                // Rebinds just that card so the new count shows, e.g. 4 comments become 5.
                notifyItemRangeChanged(currentPosition, 1)
            }
        }

    /**
     * Only showLikeAnimation posts here, and it clears every pending post first.
     */
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Backing list read directly by binding and the callbacks; setData and appendData change its
     * contents, while binds and request callbacks change fields of its items.
     */
    val items: MutableList<MatchVShowResponse.VSHowUserInfo> = ArrayList()
    /**
     * Cached across taps and rebuilt only when the tapped item has a different dynamic_id.
     */
    private var commentDialog: CommentDialog? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VideoCardViewHolder {
        // The observer follows the fragment's view lifecycle, so it stops when that view is
        // destroyed; each created holder registers the same observer with the same owner again.
        val viewLifecycleOwner = fragment.viewLifecycleOwner
        LiveEventStore.getInstance()
            .getLiveData("dynamic_tag", BasePublicComment::class.java)
            .observe(viewLifecycleOwner, commentObserver)
        val item: View =
            LayoutInflater
                .from(parent.context)
                .inflate(R.layout.user_profile_fragment, parent, false)
        return VideoCardViewHolder(item)
    }

    override fun onBindViewHolder(holder: VideoCardViewHolder, position: Int) {
        // Holders without state stay unbound; the stored position lets the surface listener
        // compare this card with currentBinding.
        val binding = holder.state
        if (binding != null) {
            binding.position = position
            bindItemView(binding, items[position], position)
        }
    }


    private var emptyCallBack: (() -> Unit)? = null
    var nonEmptyCallBack: (() -> Unit)? = null
        private set

    fun attachEmptyCallBack(back: () -> Unit) {
        emptyCallBack = back
    }

    fun attachNonEmptyCallBack(back: () -> Unit) {
        nonEmptyCallBack = back
    }

    fun attachJumpCallBack(callBack: JumpCallBack) {
        jumpCallBack = callBack
    }

    fun attachGiftCallBack(callBack: GiftCallBack) {
        giftCallBack = callBack
    }


    override fun getItemCount(): Int {
        // Fires a callback on every size read, and RecyclerView reads the size often, so both
        // callbacks must tolerate repeated calls.
        if (items.size == 0) {
            emptyCallBack?.invoke()
        } else {
            nonEmptyCallBack?.invoke()
        }
        return items.size
    }

    private fun compatibilityDataSizeChanged(size: Int) {
        val dataSize = items.size
        // The full refresh runs only when the whole list equals what was just appended, i.e. it
        // was empty before: appending 5 to an empty list gives 5 == 5.
        if (dataSize == size) {
            notifyDataSetChanged()
        }
    }

    fun setData(list: List<MatchVShowResponse.VSHowUserInfo>) {
        // The identity check keeps the data when the caller passes this same list back, since
        // clearing it first would also empty the source.
        if (items !== list) {
            items.clear()
            items.addAll(list)
        }
        if (items.size > 0) {
            nonEmptyCallBack?.invoke()
        } else {
            emptyCallBack?.invoke()
        }
        notifyDataSetChanged()
        // Auto-plays only the first page and only once a binding is set; other pages wait for the
        // host to call playAt.
        if (currentBinding != null) {
            if (currentPosition == 0 && items.size > 0) {
                playAt(currentPosition)
            }
        }
    }

    fun appendData(newData: List<MatchVShowResponse.VSHowUserInfo>) {
        items.addAll(newData)
        nonEmptyCallBack?.invoke()
        // The start index is the old size: 10 items plus 3 new gives size 13, so the range is 10
        // to 12.
        notifyItemRangeInserted(items.size - newData.size, newData.size)
        compatibilityDataSizeChanged(newData.size)
    }

    fun pauseVideo() {
        KLog.debug("FeedDiscoverFragment", "videoPlayPause")
        if (mediaPlayer != null && mediaPlayer!!.isPlaying) {
            mediaPlayer!!.pause()
        }
        // Shows the play icon even when nothing was playing.
        currentBinding?.playImg?.visibility = View.VISIBLE
    }

    fun resumeVideo() {
        currentBinding?.playImg?.visibility = View.GONE
        currentBinding?.coverView?.visibility = View.GONE
        if (currentBinding?.videoView != null) {
            currentBinding?.videoView?.visibility = View.VISIBLE
            // Reattaches the saved SurfaceTexture when the TextureView lost its own, so frames
            // have a target before the player restarts.
            if (!currentBinding!!.videoView!!.isAvailable) {
                if (currentBinding?.surfaceTexture != null) {
                    currentBinding!!.videoView!!.setSurfaceTexture(currentBinding!!.surfaceTexture!!)
                }
            }
        }
        // Starts only when the host has marked the page resumed and a player exists that is not
        // already playing.
        if (currentBinding?.videoView != null && resumed) {
            if (mediaPlayer != null && !mediaPlayer!!.isPlaying) {
                mediaPlayer!!.start()
            }
        }
    }


    /**
     * Sets every listener again on each bind because holders are recycled; the listeners capture
     * this item and position, so old ones would act on a previous item.
     */
    private fun bindItemView(binding: VideoBinding, item: MatchVShowResponse.VSHowUserInfo, position: Int) {
        binding.videoView?.surfaceTextureListener = object : TextureView.SurfaceTextureListener {
            override fun onSurfaceTextureAvailable(surfaceTexture: SurfaceTexture, i: Int, i1: Int) {
                KLog.debug("HomeDiscoverFragment", "onSurfaceTextureAvailable /  " + binding.position)
                binding.surfaceTexture = surfaceTexture
                // Creates the Surface once per texture and gives it to the player only if this
                // card is the playing one; otherwise playAt attaches it later.
                if (binding.surface == null) {
                    binding.surface = Surface(binding.surfaceTexture)
                    if (mediaPlayer != null && position == currentBinding?.position) {
                        mediaPlayer!!.setSurface(binding.surface)
                    }
                }
            }

            override fun onSurfaceTextureSizeChanged(
                surfaceTexture: SurfaceTexture,
                i: Int,
                i1: Int
            ) {}

            override fun onSurfaceTextureDestroyed(surfaceTexture: SurfaceTexture): Boolean {
                KLog.debug("HomeDiscoverFragment", "onSurfaceTextureDestroyed / " + binding.position + " / 当前的item " + currentPosition + " / 被回收的hodler " + currentBinding?.position)
                // Drops the texture and Surface and shows the cover and play icon, so the card
                // looks paused when its view returns.
                binding.surfaceTexture = null
                if (binding.surface != null) {
                    binding.surface!!.release()
                    binding.surface = null
                }
                binding.coverView?.visibility = View.VISIBLE
                binding.playImg?.visibility = View.VISIBLE
                // Returning true lets the TextureView release the SurfaceTexture itself.
                return true
            }

            override fun onSurfaceTextureUpdated(surfaceTexture: SurfaceTexture) {}
        }
        val imageView = binding.coverView
        if (imageView != null) {
            binding.coverViewPla?.visibility = View.VISIBLE
            // Loading with the application context keeps this request independent of the
            // fragment's lifecycle.
            Glide.with(AppContextHolder.getContext())
                .load(item.homepage_post)
                .apply(RequestOptions().priority(Priority.HIGH).diskCacheStrategy(DiskCacheStrategy.RESOURCE))
                .listener(object : RequestListener<Drawable> {
                    override fun onLoadFailed(
                        e: GlideException?,
                        model: Any?,
                        target: Target<Drawable>?,
                        isFirstResource: Boolean
                    ): Boolean {
                        return false
                    }

                    override fun onResourceReady(
                        resource: Drawable?,
                        model: Any?,
                        target: Target<Drawable>?,
                        dataSource: DataSource?,
                        isFirstResource: Boolean
                    ): Boolean {
                        if (imageView.scaleType != ImageView.ScaleType.FIT_XY) imageView.scaleType =
                            ImageView.ScaleType.FIT_XY
                        // Keeps the image's aspect ratio at the view's inner width: a 1080 px view
                        // with no padding and a 720 by 1280 image gives scale 1.5 and height 1920.
                        val lp = imageView.layoutParams
                        val vw: Float =
                            ((imageView.width - imageView.paddingLeft
                                    - imageView.paddingRight).toFloat())
                        val scale: Float = vw / resource!!.intrinsicWidth.toFloat()
                        val vh: Int = Math.round(resource.intrinsicHeight * scale) + imageView.paddingTop + imageView.paddingBottom
                        lp.height = vh
                        imageView.layoutParams = lp
                        binding.coverViewPla?.visibility = View.GONE
                        // Returning false lets Glide still place the drawable into the view.
                        return false
                    }
                })
                .into(imageView)
        }

        // 视频播放价格
        binding.callCoinView?.text = item.video_price
        binding.videoCallView?.setOnClickListener(NoOpClickListener)
        binding.ageView?.text = item.age.toString()
        ImageLoader.loadImage(binding.areaView, item.flag)
        ImageLoader.loadImage(binding.appfaceView, item.appface)
        binding.nikeNameView?.text = item.nickname
        binding.followView?.setOnClickListener {
            // Fast double taps are dropped, and an already followed user is not requested again.
            if (DoubleUtils.isFastDoubleClick()) {
                return@setOnClickListener
            }
            if (item.folowe == 1) return@setOnClickListener
            requestFollow(binding, item)
        }
        binding.appfaceView?.setOnClickListener {
            jumpCallBack.openUserProfile(item.uid, item.nickname, position)
        }
        binding.nikeNameView?.setOnClickListener {
            jumpCallBack.openUserProfile(item.uid, item.nickname, position)
        }

        // A tap on the touch layer toggles the shared player; nothing happens before a player
        // exists.
        binding.touchView?.stopOrPlayVideoCallBack = {
            if (mediaPlayer != null){
                if (mediaPlayer!!.isPlaying) {
                    mediaPlayer!!.pause()
                    binding.playImg?.visibility = View.VISIBLE
                    onPlayStateChanged(true)
                } else {
                    onPlayStateChanged(false)
                    mediaPlayer?.start()
                    binding.playImg?.visibility = View.GONE
                    binding.coverView?.visibility = View.GONE
                }
            }
        }

        // This gesture can only like, never unlike; zanflg is set before the request so repeats
        // are ignored, and own videos are skipped.
        binding.touchView?.likeCallBack = {
            if (!UserLoginInfo.getInstance().isSelf(item.uid.toString())) {
                if (item.zanflg != 1) {
                    item.zanflg = 1
                    showLikeAnimation(binding, item)
                    requestLike(binding, item)
                }
            }
        }

        // Three badge states: offline hides it, realtime shows the call badge with its animation,
        // and any other online item shows the plain badge with the animation stopped.
        if (item.online != 1) {
            binding.onlineView?.visibility = View.INVISIBLE
        } else {
            if (item.realtime == 1) {
                binding.onlineView?.visibility = View.VISIBLE
                binding.onlineView?.setBackgroundResource(R.drawable.shape_online_call)
                binding.onlineContentView?.text = CommonUtils.getString(R.string.live_online_status2)

                binding.onlineImgView?.visibility = View.INVISIBLE
                binding.onlineLotView?.visibility = View.VISIBLE
                binding.onlineLotView?.playAnimation()
            } else {
                binding.onlineView?.visibility = View.VISIBLE
                binding.onlineView?.setBackgroundResource(R.drawable.shape_online)
                binding.onlineContentView?.text = CommonUtils.getString(R.string.live_online_status1)

                binding.onlineImgView?.visibility = View.VISIBLE
                binding.onlineLotView?.visibility = View.INVISIBLE
                if (binding.onlineLotView?.isAnimating == true) {
                    binding.onlineLotView?.cancelAnimation()
                }
            }
        }
        binding.videoCallView?.setOnClickListener {
            // Starts a video call to this user from whichever activity is on top of the stack.
            AgoraAVChatStateHelper.getInstance().startCall(
                ActivityStack.getCurrentActivity(),
                item.uid.toString(),
                AgoraAVChatType.VIDEO,
                null
            )
        }
        binding.likeNumView?.text = item.follow_num.toString()
        binding.watchNumView?.text = item.watchNum
        // Toggles the like: own videos are refused with a toast, a liked item is unliked, and
        // otherwise the count animates and a like is sent.
        binding.likeImgView?.setOnClickListener {
            if (DoubleUtils.isFastDoubleClick()) {
                return@setOnClickListener
            }
            if (UserLoginInfo.getInstance().isSelf(item.uid.toString())) {
                CommonUtils.showToast(R.string.does_not_support_likes)
                return@setOnClickListener
            }
            if (item.zanflg == 1) {
                //取消点赞
                requestUnlike(binding, item)
            } else {
                showLikeAnimation(binding, item)
                requestLike(binding, item)
            }
        }
        // A zero count shows a label instead of the number, and the comment count below works the
        // same way.
        if (item.gift_num == 0) {
            binding.giftNumView?.text = CommonUtils.getString(R.string.feed_discover_gift)
        } else {
            binding.giftNumView?.text = item.gift_num.toString()
        }
        if (item.comment_num == 0) {
            binding.commentNumView?.text = CommonUtils.getString(R.string.feed_discover_comment)
        } else {
            binding.commentNumView?.text = item.comment_num.toString()
        }
        if (item.zanflg == 1) {
            binding.likeImgView?.setImageResource(R.drawable.icon_discover_like_sel)
        } else {
            binding.likeImgView?.setImageResource(R.drawable.icon_discover_like_nor)
        }
        if (item.folowe == 1) {
            binding.followView?.visibility = View.INVISIBLE
        } else {
            binding.followView?.visibility = View.VISIBLE
        }
        binding.musicView?.setImggeUrl(item.appface)


        // Each optional row is hidden when its field is null and shown otherwise, because a
        // recycled view may still be GONE.
        if (item.location == null) {
            binding.watchLocation?.visibility = View.GONE
        } else {
            binding.watchLocation?.visibility = View.VISIBLE
            binding.watchLocation?.text = item.location
        }

        if (item.intro == null) {
            binding.profileSignature?.visibility = View.GONE
        } else {
            binding.profileSignature?.visibility = View.VISIBLE
            binding.profileSignature?.text = item.intro
        }

        if (item.video_des == null) {
            binding.profileSoundtrackLayout?.visibility = View.GONE
        } else {
            binding.profileSoundtrackLayout?.visibility = View.VISIBLE
            binding.profileSoundtrack?.setText(item.video_des, true)
        }
        binding.profileComment?.setOnClickListener {
            // With no comments yet, the full dynamic is fetched first for the detail dialog;
            // otherwise the comment list dialog opens.
            if (item.comment_num == 0) {
                openDetail(item)
            } else {
                showCommentDialog(binding, item)
            }
        }

        binding.profileFlower?.setOnClickListener {
            sendFlower(binding, item)
        }
    }

    /**
     * Nothing happens without a dynamic_id; the listener is replaced on each show, so count
     * changes reach the item and binding of the latest tap.
     */
    private fun showCommentDialog(
        binding: VideoBinding,
        item: MatchVShowResponse.VSHowUserInfo
    ) {
        if (item.dynamic_id != null) {
            if (commentDialog == null) {
                commentDialog = CommentDialog(context, item.dynamic_id)
            } else {
                if (commentDialog!!.dynamicId != item.dynamic_id) {
                    commentDialog = CommentDialog(context, item.dynamic_id)
                }
            }
            commentDialog?.setListener(object : CommentDialog.CommentCountListener {
                override fun onCountChanged(count: Int) {
                    item.comment_num = count
                    binding.commentNumView?.text = item.comment_num.toString()
                }
            })
            commentDialog?.show(fragment.childFragmentManager, "dialog")
        }
    }

    fun stopLikeAnimation() {
        currentBinding?.touchView?.cancelStopOrPlay()
    }

    /**
     * Always releases and rebuilds the player, even for the same position; the URL is stored on
     * currentBinding so reloadPlayer can reuse it.
     */
    fun playAt(position: Int) {
        releasePlayer()
        playingPosition = position
        val binding = currentBinding
        val item = items[position]

        binding?.playUrl = item.homepage_video

        initPlayer()

        mediaPlayer?.setDataSource(binding?.playUrl)
        // Playback begins later in preparedListener, not here.
        mediaPlayer?.prepareAsync()

        // If the texture is not ready yet, onSurfaceTextureAvailable attaches the surface when it
        // arrives.
        if (binding?.surface != null) {
            mediaPlayer?.setSurface(binding.surface)
        }
    }

    fun onPlayStateChanged(isPause: Boolean) {

    }

    private fun reloadPlayer() {
        mediaPlayer?.reload(currentBinding?.playUrl, false)
    }

    /**
     * Shows the cover while no player exists; afterwards mediaPlayer stays null until initPlayer
     * runs.
     */
    private fun releasePlayer() {
        if (mediaPlayer != null) {
            mediaPlayer!!.stop()
            mediaPlayer!!.release()
            currentBinding?.playImg?.visibility = View.GONE
            currentBinding?.coverView?.visibility = View.VISIBLE
        }
        mediaPlayer = null
    }

    private fun initPlayer() {
        // Builds only when no player exists, which is always true right after releasePlayer;
        // context must already be set.
        if (mediaPlayer == null) {
            mediaPlayer = KSYMediaPlayer.Builder(context).build()
            if (mediaPlayer != null) {
                //设置是否循环播放
                mediaPlayer!!.isLooping = true
                //设置播放结束响应函数
                mediaPlayer!!.setOnCompletionListener(completionListener)
                //设置视频播放准备就绪响应函数
                mediaPlayer!!.setOnPreparedListener(preparedListener)
                //设置视频播放信息响应函数
                mediaPlayer!!.setOnInfoListener(infoListener)
                //设置视频播放错误响应函数
                mediaPlayer!!.setOnErrorListener(errorListener)
                //设置视频播放是否保持屏幕常亮
                mediaPlayer!!.setScreenOnWhilePlaying(true)
                //设置视频播放超时参数
                mediaPlayer!!.setTimeout(5, 30)
                //设置播放Buffer阈值参数
                mediaPlayer!!.setBufferTimeMax(6000.toFloat())
                //设置播放Buffer容量
                mediaPlayer!!.setBufferSize(10000)
                //设置解码模式为软件解码
                mediaPlayer!!.setDecodeMode(KSYMediaPlayer.KSYDecodeMode.KSY_DECODE_MODE_SOFTWARE)
            }
        }
    }

    // 播放结束后重新加载
    private val completionListener =
        IMediaPlayer.OnCompletionListener {
            // Reloads the URL stored on currentBinding, so the same video plays again.
            reloadPlayer()
        }

    // 视频播放准备就绪事件响应函数
    private val preparedListener =
        IMediaPlayer.OnPreparedListener {
            //根据视频宽高设置缩放模式后开始播放
            if (mediaPlayer != null) {
                val videoWidth = mediaPlayer!!.videoWidth
                val videoHeight = mediaPlayer!!.videoHeight
                KLog.debug("FeedDiscoverFragment", "$videoWidth / $videoHeight")
                // Mode 1 is used only when the video is wider, relative to its height, than the
                // screen width over the screen height minus the status bar; a 1280 by 720 video
                // has ratio about 1.78. Unknown sizes fall back to mode 2.
                if (videoWidth > 0 && videoHeight > 0) {
                    val videoRatio: Float = videoWidth.toFloat() / videoHeight
                    val screenRatio = ScreenUtils.screenWidth / (ScreenUtils.screenHeight - ScreenUtil.getStatusBarHeight(AppContextHolder.getContext()))
                    if (videoRatio > screenRatio) {
                        mediaPlayer?.setVideoScalingMode(1)
                    } else {
                        mediaPlayer?.setVideoScalingMode(2)
                    }
                } else {
                    mediaPlayer?.setVideoScalingMode(2)
                }
                mediaPlayer?.start()
            }
        }

    private val errorListener =
        IMediaPlayer.OnErrorListener { iMediaPlayer, i, i1 ->
            KLog.error("FeedDiscoverFragment", "OnErrorListener, Error:" + i + ",extra:" + i1)
            // Logs the codes, reloads the same URL and returns false.
            reloadPlayer()
            false
        }

    private var infoListener =
        IMediaPlayer.OnInfoListener { iMediaPlayer, i, i1 ->
            when (i) {
                // 画面开始渲染，隐藏封面和播放按钮
                3 -> {
                    currentBinding?.coverView?.visibility = View.GONE
                    currentBinding?.coverViewPla?.visibility = View.GONE
                    currentBinding?.playImg?.visibility = View.GONE
                }
                50001 -> {
                    KLog.info("FeedDiscoverFragment", "Succeed to reload video.")
                    return@OnInfoListener false
                }
                701 -> KLog.info("FeedDiscoverFragment", "Buffering Start.")
                702 -> KLog.info("FeedDiscoverFragment", "Buffering End.")
            }
            false
        }

    private fun playLikeAnimation(iv: ImageView) {
        // Pops the heart from zero to full size on both axes with the default animator duration.
        val anim =
            ObjectAnimator.ofPropertyValuesHolder(
                iv,
                PropertyValuesHolder.ofFloat("scaleX", 0.0f, 1.0f),
                PropertyValuesHolder.ofFloat("scaleY", 0.0f, 1.0f)
            )
        anim.interpolator = AccelerateDecelerateInterpolator()
        anim.start()
    }

    private fun requestUnlike(binding: VideoBinding, item: MatchVShowResponse.VSHowUserInfo) {
        val params = CommonUtils.getBaseParams()
        params["dynamic_id"] = item.dynamic_id
        params["type"] = "2"
        ApiClient.post(
            ApiUrls.getUrl(ApiUrls.DYNAMIC_UNLIKE),
            RequestParams(params),
            object : JSONHttpResponseHandler<Any?>(
                HttpBaseResponse::class.java
            ) {
                override fun onFailure(throwable: Throwable) {
                    CommonUtils.showToast(R.string.fail_to_net)
                }

                override fun onSuccess(basicResponse: HttpBaseResponse) {
                    // Only result 1 changes state: the count drops by one, the icon resets, and
                    // zanflg becomes 0 so the next tap likes again.
                    if (basicResponse.result == 1) {
                        item.follow_num -= 1
                        binding.likeNumView?.text = item.follow_num.toString()
                        binding.likeImgView?.setImageResource(R.drawable.icon_discover_like_nor)
                        item.zanflg = 0
                    } else {
                        CommonUtils.showToast(basicResponse.msg)
                    }
                }
            })
    }

    fun showLikeAnimation(binding: VideoBinding, item: MatchVShowResponse.VSHowUserInfo) {

        // Clearing pending posts collapses taps within 300 ms into one update; the count rises
        // locally before any reply, e.g. 12 shows 13.
        mainHandler.removeCallbacksAndMessages(null)
        mainHandler.postDelayed(
            {
                binding.likeView?.setCheckedWithoutAnimator(false)
                binding.likeImgView?.setImageResource(R.drawable.icon_discover_like_sel)
                binding.likeImgView?.let { playLikeAnimation(it) }
                item.follow_num += 1
                binding.likeNumView?.text = item.follow_num.toString()
                binding.likeView?.toggle()
            },
            300
        )
    }

    private fun requestLike(binding: VideoBinding, item: MatchVShowResponse.VSHowUserInfo) {
        val params = CommonUtils.getBaseParams()
        params["dynamic_id"] = item.dynamic_id
        params["type"] = "2"
        ApiClient.post(ApiUrls.getUrl(ApiUrls.DYNAMIC_LIKE), RequestParams(params), object :
            JSONHttpResponseHandler<Any?>(HttpBaseResponse::class.java) {
            override fun onFailure(throwable: Throwable) {
                CommonUtils.showToast(R.string.fail_to_net)
            }

            override fun onSuccess(basicResponse: HttpBaseResponse) {
                // Success only sets zanflg; the visible count was already raised by
                // showLikeAnimation.
                item.zanflg = 1
            }
        })
    }


    private fun sendFlower(binding: VideoBinding, item: MatchVShowResponse.VSHowUserInfo) {
        // The first send asks for confirmation and then clears the flag, so later sends go
        // straight to sendGift; nothing is sent while GiftCache has no flower.
        if (UserSession.getInstance().settings.getBoolean(
                "IS_SHOW_DYNAMIC_SEND_FLOWER_TIPS",
                true
            )
        ) {
            if (GiftCache.getInstance().flower != null) {
                GiftSendDialog(
                    context,
                    GiftCache.getInstance().flower.name,
                    1,
                    1,
                    item.sex,
                    object :
                        GiftSendDialog.OnGiftOkListener {
                        override fun GiftOkClick() {
                            UserSession.getInstance().settings.putBoolean(
                                "IS_SHOW_DYNAMIC_SEND_FLOWER_TIPS",
                                false
                            )
                            sendGift(
                                binding,
                                item,
                                GiftCache.getInstance().flower.giftid,
                                1,
                                GiftCache.getInstance().flower.name,
                                false
                            )
                        }
                    }).show()
            }
        } else if (GiftCache.getInstance().flower != null) {
            sendGift(
                binding,
                item,
                GiftCache.getInstance().flower.giftid,
                1,
                GiftCache.getInstance().flower.name,
                false
            )
        }
    }

    private fun sendGift(
        binding: VideoBinding,
        item: MatchVShowResponse.VSHowUserInfo,
        gid: String,
        num: Int,
        gname: String,
        fromBag: Boolean
    ) {
        val params = CommonUtils.getBaseParams()
        params["dynamic_id"] = item.dynamic_id
        params["giftid"] = gid
        params["source"] = "2"
        params["giftnum"] = "$num"
        // Adds from=bag only for gifts taken from the bag.
        if (fromBag) {
            params["from"] = "bag"
        }
        ApiClient.post(
            ApiUrls.getUrl(ApiUrls.DYNAMIC_SEND_GIFT),
            RequestParams(params),
            object : JSONHttpResponseHandler<Any?>(
                IMSendGiftNewResponse::class.java
            ) {
                override fun onFailure(throwable: Throwable) {
                    CommonUtils.showToast(CommonUtils.getString(R.string.fail_to_net))
                }

                override fun onSuccess(basicResponse: HttpBaseResponse) {
                    // Result 1 counts the gift and plays its effect through giftCallBack, -5 opens
                    // the pay dialog, and any other result shows the server message.
                    if (1 == basicResponse.result) {
                        val response = basicResponse as IMSendGiftNewResponse
                        EventTracker.recordAction(5)
                        item.gift_num += 1
                        binding.giftNumView?.text = item.gift_num.toString()

                        giftCallBack.playSvga(response.data.svgaUrl)

                    } else if (-5 == basicResponse.result) {
                        Navigator.openPayDialog()
                    } else {
                        CommonUtils.showToast(basicResponse.msg)
                    }
                }
            }
        )
    }

    private fun requestFollow(binding: VideoBinding, item: MatchVShowResponse.VSHowUserInfo) {
        val params = CommonUtils.getBaseParams()
        params[IntentKeys.UID] = item.uid.toString()
        ApiClient.post(
            ApiUrls.getUrl(ApiUrls.FOLLOW_USER),
            RequestParams(params),
            object : JSONHttpResponseHandler<Any?>(
                HttpBaseResponse::class.java
            ) {
                override fun onFailure(throwable: Throwable) {
                    CommonUtils.showToast(R.string.fail_to_net)
                }

                override fun onSuccess(basicResponse: HttpBaseResponse) {
                    if (basicResponse.result == 1) {
                        // Setting folowe keeps the follow button hidden on rebind and makes later
                        // taps return early.
                        item.folowe = 1
                        binding.followView?.visibility = View.INVISIBLE
                        CommonUtils.showToast(R.string.attention_success_tips)
                    } else {
                        CommonUtils.showToast(basicResponse.msg)
                    }
                }
            }
        )
    }

    /**
     * The dialog needs the full dynamic as commentData.dynamic; null data shows the server message
     * when there is one.
     */
    private fun openDetail(item: MatchVShowResponse.VSHowUserInfo) {
        val params = CommonUtils.getBaseParams()
        if (item.dynamic_id != null) {
            params["dynamic_id"] = item.dynamic_id
            params["source"] = "2"
            ApiClient.post(
                ApiUrls.getUrl(ApiUrls.DYNAMIC_DETAIL),
                RequestParams(params),
                object : JSONHttpResponseHandler<DynamicDetailResponse?>(
                    DynamicDetailResponse::class.java
                ) {
                    override fun onFailure(throwable: Throwable) {
                        CommonUtils.showToast(context?.getString(R.string.fail_to_net))
                    }

                    override fun onSuccess(response: HttpBaseResponse) {
                        val data = (response as DynamicDetailResponse).data
                        if (data != null) {
                            val commentDialog = DynamicCommentDialog()
                            val commentData = Dynamic.CommentData()
                            commentData.receiverId = data.uid
                            commentData.type = "1"
                            commentData.form = "video"
                            commentData.dynamic = data
                            commentDialog.commentData = commentData
                            commentDialog.show(
                                fragment.childFragmentManager,
                                DynamicCommentDialog::class.java.name
                            )
                        } else if (response.msg != null) {
                            CommonUtils.showToast(response.msg)
                        }
                    }
                })
        }
    }

    interface JumpCallBack {
        /**
         * The host opens the profile; uid may be null.
         */
        fun openUserProfile(uid: Int?, name: String, position: Int)
    }

    interface GiftCallBack {
        /**
         * The host plays the gift effect from the URL returned by the send-gift call.
         */
        fun playSvga(url: String)
    }

}
