/*
 * Wraps the dialog_live_end layout: inflate creates the view tree, and bind locates its seventeen
 * required children by id. The resulting object exposes them as final fields, alongside the
 * FrameLayout root returned by getRoot. Control always ends in bind, whether the caller inflates
 * through this class or supplies a view tree built elsewhere. Lookups run in declaration order and
 * stop at the first absent id, which is reported in a NullPointerException, so a binding is either
 * fully populated or never created.
 */
package com.brivovan.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.brivovan.live.R;

public final class LiveEndBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView dialogLiveEndBack;

  @NonNull
  public final TextView dialogLiveEndFollow;

  @NonNull
  public final TextView dialogLiveEndNickname;

  @NonNull
  public final ImageView dialogLiveEndPhoto;

  @NonNull
  public final TextView dialogLiveEndToP2p;

  /**
   * Guideline is a non-drawing helper of ConstraintLayout, yet bind still requires both guidelines
   * to exist under the root.
   */
  @NonNull
  public final Guideline guideline1;

  @NonNull
  public final Guideline guideline2;

  @NonNull
  public final SimpleDraweeView ivArea;

  @NonNull
  public final TextView liveUserLevel;

  @NonNull
  public final LinearLayout liveUserMenu;

  @NonNull
  public final TextView liveUserSex;

  @NonNull
  public final SimpleDraweeView partImgBg;

  @NonNull
  public final ConstraintLayout photoLayout;

  /**
   * This class sets no adapter or layout manager on the RecyclerView; it only holds the reference.
   */
  @NonNull
  public final RecyclerView rvRecommend;

  @NonNull
  public final TextView tvArea;

  @NonNull
  public final SimpleDraweeView webpPre;

  private LiveEndBinding(@NonNull FrameLayout rootView, @NonNull ImageView dialogLiveEndBack,
      @NonNull TextView dialogLiveEndFollow, @NonNull TextView dialogLiveEndNickname,
      @NonNull ImageView dialogLiveEndPhoto, @NonNull TextView dialogLiveEndToP2p,
      @NonNull Guideline guideline1, @NonNull Guideline guideline2, @NonNull SimpleDraweeView ivArea,
      @NonNull TextView liveUserLevel, @NonNull LinearLayout liveUserMenu,
      @NonNull TextView liveUserSex, @NonNull SimpleDraweeView partImgBg,
      @NonNull ConstraintLayout photoLayout, @NonNull RecyclerView rvRecommend,
      @NonNull TextView tvArea, @NonNull SimpleDraweeView webpPre) {
    this.rootView = rootView;
    this.dialogLiveEndBack = dialogLiveEndBack;
    this.dialogLiveEndFollow = dialogLiveEndFollow;
    this.dialogLiveEndNickname = dialogLiveEndNickname;
    this.dialogLiveEndPhoto = dialogLiveEndPhoto;
    this.dialogLiveEndToP2p = dialogLiveEndToP2p;
    this.guideline1 = guideline1;
    this.guideline2 = guideline2;
    this.ivArea = ivArea;
    this.liveUserLevel = liveUserLevel;
    this.liveUserMenu = liveUserMenu;
    this.liveUserSex = liveUserSex;
    this.partImgBg = partImgBg;
    this.photoLayout = photoLayout;
    this.rvRecommend = rvRecommend;
    this.tvArea = tvArea;
    this.webpPre = webpPre;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LiveEndBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LiveEndBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so that inflate returns the layout's own root rather than the
    // parent; a non-null parent is still used to generate layout params for that root.
    View root = inflater.inflate(R.layout.dialog_live_end, parent, false);
    // Attaching is done by hand after inflation, so when attachToParent is true, parent must be
    // non-null or addView throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LiveEndBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // id is reassigned before each lookup so that a break leaves it naming the view that was not
    // found. With sixteen views present and only webp_pre absent, every check passes until the
    // last one and the error names webp_pre.
    missingId: {
      id = R.id.dialog_live_end_back;
      ImageView dialogLiveEndBack = rootView.findViewById(id);
      if (dialogLiveEndBack == null) {
        break missingId;
      }

      id = R.id.dialog_live_end_follow;
      TextView dialogLiveEndFollow = rootView.findViewById(id);
      if (dialogLiveEndFollow == null) {
        break missingId;
      }

      id = R.id.dialog_live_end_nickname;
      TextView dialogLiveEndNickname = rootView.findViewById(id);
      if (dialogLiveEndNickname == null) {
        break missingId;
      }

      id = R.id.dialog_live_end_photo;
      ImageView dialogLiveEndPhoto = rootView.findViewById(id);
      if (dialogLiveEndPhoto == null) {
        break missingId;
      }

      id = R.id.dialog_live_end_to_p2p;
      TextView dialogLiveEndToP2p = rootView.findViewById(id);
      if (dialogLiveEndToP2p == null) {
        break missingId;
      }

      id = R.id.guideline1;
      Guideline guideline1 = rootView.findViewById(id);
      if (guideline1 == null) {
        break missingId;
      }

      id = R.id.guideline2;
      Guideline guideline2 = rootView.findViewById(id);
      if (guideline2 == null) {
        break missingId;
      }

      id = R.id.iv_area;
      SimpleDraweeView ivArea = rootView.findViewById(id);
      if (ivArea == null) {
        break missingId;
      }

      id = R.id.live_user_level;
      TextView liveUserLevel = rootView.findViewById(id);
      if (liveUserLevel == null) {
        break missingId;
      }

      id = R.id.live_user_menu;
      LinearLayout liveUserMenu = rootView.findViewById(id);
      if (liveUserMenu == null) {
        break missingId;
      }

      id = R.id.live_user_sex;
      TextView liveUserSex = rootView.findViewById(id);
      if (liveUserSex == null) {
        break missingId;
      }

      id = R.id.part_img_bg;
      SimpleDraweeView partImgBg = rootView.findViewById(id);
      if (partImgBg == null) {
        break missingId;
      }

      id = R.id.photo_layout;
      ConstraintLayout photoLayout = rootView.findViewById(id);
      if (photoLayout == null) {
        break missingId;
      }

      id = R.id.rv_recommend;
      RecyclerView rvRecommend = rootView.findViewById(id);
      if (rvRecommend == null) {
        break missingId;
      }

      id = R.id.tv_area;
      TextView tvArea = rootView.findViewById(id);
      if (tvArea == null) {
        break missingId;
      }

      id = R.id.webp_pre;
      SimpleDraweeView webpPre = rootView.findViewById(id);
      if (webpPre == null) {
        break missingId;
      }

      // The cast happens only once all seventeen children exist, so a non-FrameLayout root yields
      // a ClassCastException instead of the missing-view error.
      return new LiveEndBinding((FrameLayout) rootView, dialogLiveEndBack, dialogLiveEndFollow,
          dialogLiveEndNickname, dialogLiveEndPhoto, dialogLiveEndToP2p, guideline1, guideline2,
          ivArea, liveUserLevel, liveUserMenu, liveUserSex, partImgBg, photoLayout, rvRecommend,
          tvArea, webpPre);
    }
    // Only reachable through a break; getResourceName renders the failing id as
    // package:type/entry, which becomes the suffix of the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
