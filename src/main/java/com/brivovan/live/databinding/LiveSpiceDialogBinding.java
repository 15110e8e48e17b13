/*
 * Inflates the dialog_live_spice layout and binds fourteen of its children, among them a
 * ViewPager, a RecyclerView and a PagePointNew, to final fields. Its one inflate method takes the
 * parent and the attach flag explicitly. Control flows from inflate to bind to the private
 * constructor, and bind can also be called directly on a tree that already exists. Any absent id
 * stops binding with a NullPointerException naming that id, so no partially filled instance is
 * ever returned.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.brivovan.live.R;
import com.brivovan.live.base.ui.view.PagePointNew;

public final class LiveSpiceDialogBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout dialogGiftCoinBtn;

  @NonNull
  public final TextView dialogGiftCoinNum;

  @NonNull
  public final LinearLayout dialogGiftContainer;

  @NonNull
  public final TextView dialogGiftNum;

  @NonNull
  public final LinearLayout dialogGiftNumLayout;

  @NonNull
  public final TextView dialogGiftNumTitle;

  /**
   * A view with the id dialog_gift_point that is not a PagePointNew fails with a
   * ClassCastException at its lookup in bind, not with the missing-view error.
   */
  @NonNull
  public final PagePointNew dialogGiftPoint;

  @NonNull
  public final LinearLayout dialogGiftScoreBtn;

  @NonNull
  public final TextView dialogGiftScoreNum;

  /**
   * This class attaches no adapter to the ViewPager or to rvGiftOnwerList; it only holds the
   * references.
   */
  @NonNull
  public final ViewPager dialogGiftViewpager;

  @NonNull
  public final ImageView imageView4;

  @NonNull
  public final ConstraintLayout lvGift;

  @NonNull
  public final RecyclerView rvGiftOnwerList;

  @NonNull
  public final TextView textView3;

  private LiveSpiceDialogBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout dialogGiftCoinBtn, @NonNull TextView dialogGiftCoinNum,
      @NonNull LinearLayout dialogGiftContainer, @NonNull TextView dialogGiftNum,
      @NonNull LinearLayout dialogGiftNumLayout, @NonNull TextView dialogGiftNumTitle,
      @NonNull PagePointNew dialogGiftPoint, @NonNull LinearLayout dialogGiftScoreBtn,
      @NonNull TextView dialogGiftScoreNum, @NonNull ViewPager dialogGiftViewpager,
      @NonNull ImageView imageView4, @NonNull ConstraintLayout lvGift,
      @NonNull RecyclerView rvGiftOnwerList, @NonNull TextView textView3) {
    this.rootView = rootView;
    this.dialogGiftCoinBtn = dialogGiftCoinBtn;
    this.dialogGiftCoinNum = dialogGiftCoinNum;
    this.dialogGiftContainer = dialogGiftContainer;
    this.dialogGiftNum = dialogGiftNum;
    this.dialogGiftNumLayout = dialogGiftNumLayout;
    this.dialogGiftNumTitle = dialogGiftNumTitle;
    this.dialogGiftPoint = dialogGiftPoint;
    this.dialogGiftScoreBtn = dialogGiftScoreBtn;
    this.dialogGiftScoreNum = dialogGiftScoreNum;
    this.dialogGiftViewpager = dialogGiftViewpager;
    this.imageView4 = imageView4;
    this.lvGift = lvGift;
    this.rvGiftOnwerList = rvGiftOnwerList;
    this.textView3 = textView3;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LiveSpiceDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned view is the layout root, not the parent; a non-null
    // parent still supplies layout params for it.
    View root = inflater.inflate(R.layout.dialog_live_spice, parent, false);
    // With attachToParent true and parent null, addView would throw a NullPointerException, so
    // callers asking to attach must pass a parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LiveSpiceDialogBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // Each id is stored before its lookup so that a break carries the failing id out of the block.
    // For example, if dialog_gift_viewpager is absent, the nine earlier checks pass, the tenth
    // breaks, and the error names dialog_gift_viewpager without looking up the remaining four.
    missingId: {
      id = R.id.dialog_gift_coin_btn;
      LinearLayout dialogGiftCoinBtn = rootView.findViewById(id);
      if (dialogGiftCoinBtn == null) {
        break missingId;
      }

      id = R.id.dialog_gift_coin_num;
      TextView dialogGiftCoinNum = rootView.findViewById(id);
      if (dialogGiftCoinNum == null) {
        break missingId;
      }

      id = R.id.dialog_gift_container;
      LinearLayout dialogGiftContainer = rootView.findViewById(id);
      if (dialogGiftContainer == null) {
        break missingId;
      }

      id = R.id.dialog_gift_num;
      TextView dialogGiftNum = rootView.findViewById(id);
      if (dialogGiftNum == null) {
        break missingId;
      }

      id = R.id.dialog_gift_num_layout;
      LinearLayout dialogGiftNumLayout = rootView.findViewById(id);
      if (dialogGiftNumLayout == null) {
        break missingId;
      }

      id = R.id.dialog_gift_num_title;
      TextView dialogGiftNumTitle = rootView.findViewById(id);
      if (dialogGiftNumTitle == null) {
        break missingId;
      }

      id = R.id.dialog_gift_point;
      PagePointNew dialogGiftPoint = rootView.findViewById(id);
      if (dialogGiftPoint == null) {
        break missingId;
      }

      id = R.id.dialog_gift_score_btn;
      LinearLayout dialogGiftScoreBtn = rootView.findViewById(id);
      if (dialogGiftScoreBtn == null) {
        break missingId;
      }

      id = R.id.dialog_gift_score_num;
      TextView dialogGiftScoreNum = rootView.findViewById(id);
      if (dialogGiftScoreNum == null) {
        break missingId;
      }

      id = R.id.dialog_gift_viewpager;
      ViewPager dialogGiftViewpager = rootView.findViewById(id);
      if (dialogGiftViewpager == null) {
        break missingId;
      }

      id = R.id.imageView4;
      ImageView imageView4 = rootView.findViewById(id);
      if (imageView4 == null) {
        break missingId;
      }

      id = R.id.lv_gift;
      ConstraintLayout lvGift = rootView.findViewById(id);
      if (lvGift == null) {
        break missingId;
      }

      id = R.id.rv_gift_onwer_list;
      RecyclerView rvGiftOnwerList = rootView.findViewById(id);
      if (rvGiftOnwerList == null) {
        break missingId;
      }

      id = R.id.textView3;
      TextView textView3 = rootView.findViewById(id);
      if (textView3 == null) {
        break missingId;
      }

      // Reached only when all fourteen lookups succeeded; the root cast can still throw a
      // ClassCastException if the root is not a FrameLayout.
      return new LiveSpiceDialogBinding((FrameLayout) rootView, dialogGiftCoinBtn,
          dialogGiftCoinNum, dialogGiftContainer, dialogGiftNum, dialogGiftNumLayout,
          dialogGiftNumTitle, dialogGiftPoint, dialogGiftScoreBtn, dialogGiftScoreNum,
          dialogGiftViewpager, imageView4, lvGift, rvGiftOnwerList, textView3);
    }
    // getResourceName gives the package:type/entry form of the id, which becomes the suffix of the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
