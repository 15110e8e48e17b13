/*
 * Holds the view references for one card in a video list. At construction it creates a
 * VideoBinding and fills it by id lookups: the player surface, touch layer, play button, cover
 * images, online and call status, likes, follow, comments, gifts and profile views. It then stores
 * that binding in the item view's tag, so code that holds only the View can reach the same
 * references. The class is open, so subclasses get this lookup.
 */
package com.brivovan.live.love.dynamic.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.brivovan.live.R
import com.brivovan.live.love.dynamic.activity.VideoBinding

/**
 * 视频列表viewHolder
 */

open class VideoCardViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    /**
     * Declared nullable but always set to a new VideoBinding, so the apply block below always
     * runs.
     */
    val state: VideoBinding? = VideoBinding()

    init {
        state?.apply {
            videoView = view.findViewById(R.id.video_view)
            // See-through until the player draws a frame, so the item's dark ground shows behind the texts.
            videoView?.isOpaque = false
            touchView = view.findViewById(R.id.activity_video_touch_view)
            playImg = view.findViewById(R.id.activity_video_trim_player_start)

            coverView = view.findViewById(R.id.host_cover)
            coverViewPla = view.findViewById(R.id.host_cover_pla)
            onlineView = view.findViewById(R.id.lv_online_tag)
            onlineContentView = view.findViewById(R.id.online_status)
            onlineImgView = view.findViewById(R.id.online_img)
            onlineLotView = view.findViewById(R.id.call_status)
            watchNumView = view.findViewById(R.id.wtach_num)
            appfaceView = view.findViewById(R.id.user_appface)
            followView = view.findViewById(R.id.follow_img)
            likeImgView = view.findViewById(R.id.like_img)
            likeNumView = view.findViewById(R.id.like_num)
            likeView = view.findViewById(R.id.like_anim)
            musicView = view.findViewById(R.id.music_note_layout)
            nikeNameView = view.findViewById(R.id.nick_name)
            ageView = view.findViewById(R.id.tv_age)
            areaView = view.findViewById(R.id.iv_flag)
            videoCallView = view.findViewById(R.id.video_call)
            callCoinView = view.findViewById(R.id.call_coin)
            watchLocation = view.findViewById(R.id.watch_location)
            profileSignature = view.findViewById(R.id.user_profile_signature)
            profileSoundtrack = view.findViewById(R.id.user_profile_soundtrack)
            profileComment = view.findViewById(R.id.user_profile_comment)
            commentNumView = view.findViewById(R.id.user_profile_comment_num)
            profileFlower = view.findViewById(R.id.user_profile_flower)
            giftNumView = view.findViewById(R.id.user_profile_flower_num)
            profileSoundtrackLayout = view.findViewById(R.id.user_profile_soundtrack_layout)
        }
        // Putting the binding in the tag lets code that holds only this item's View cast view.tag
        // back to VideoBinding.
        view.tag = state
    }
}
