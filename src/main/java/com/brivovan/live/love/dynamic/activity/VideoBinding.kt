/*
 * Groups, in one mutable holder, the views that make up a single video item's screen (video,
 * cover, online status, likes, comments, gifts, profile and call controls) with that item's list
 * position, texture, surface and playback address. It has no behaviour of its own, so the code
 * that fills and reads these fields decides when each is set.
 */
package com.brivovan.live.love.dynamic.activity

import android.graphics.SurfaceTexture
import android.view.Surface
import android.view.TextureView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.airbnb.lottie.LottieAnimationView
import com.facebook.drawee.view.SimpleDraweeView
import com.netease.nim.uikit.common.ui.imageview.CircleImageView
import com.brivovan.live.base.ui.view.LikeView
import com.brivovan.live.love.dynamic.view.loveview.VideoLikeView
import com.brivovan.live.love.dynamic.view.musicnote.MusicalNoteLayout
import com.brivovan.live.vlive.room.view.marquee.SimpleMarqueeView

/**
 * Every property is a var with a default, so an instance can be built empty and filled field by
 * field; view fields stay null until assigned, so readers must handle null. As a data class, its
 * equality, hashing and copy() cover all these properties, and copy() reuses the same view and
 * surface objects.
 */
data class VideoBinding(
    var videoView: TextureView? = null,
    var touchView: VideoLikeView? = null,
    var playImg: ImageView? = null,
    var coverView: SimpleDraweeView? = null,
    var coverViewPla: ImageView? = null,
    var onlineView: ConstraintLayout? = null,
    var onlineContentView: TextView? = null,
    var onlineImgView: ImageView? = null,
    var onlineLotView: LottieAnimationView? = null,
    var watchNumView: TextView? = null,
    var appfaceView: CircleImageView? = null,
    var followView: ImageView? = null,
    var likeImgView: ImageView? = null,
    var likeNumView: TextView? = null,
    var likeView: LikeView? = null,
    var musicView: MusicalNoteLayout? = null,
    var nikeNameView: TextView? = null,
    var ageView : TextView? = null,
    var areaView: SimpleDraweeView? = null,
    var videoCallView: ConstraintLayout? = null,
    var callCoinView: TextView? = null,
    var watchLocation : TextView?=null,
    var profileSignature: TextView?=null,
    var profileSoundtrack: SimpleMarqueeView?=null,
    var profileSoundtrackLayout: LinearLayout?=null,
    var profileComment: LinearLayout?=null,
    var commentNumView: TextView?=null,
    var profileFlower: LinearLayout?=null,
    var giftNumView: TextView?=null,

    var position: Int = 0,
    var surfaceTexture: SurfaceTexture? = null,
    var surface: Surface? = null,
    var playUrl: String? = ""
)
