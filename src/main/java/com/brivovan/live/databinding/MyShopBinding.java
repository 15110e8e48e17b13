/*
 * Inflates or wraps the activity_my_shop layout under a ConstraintLayout root, exposing a
 * ViewPager, a MagicIndicator, back and empty-state images, and a top bar. It reads the same child
 * ids as the shop screen binding but from a different layout resource, and it has no my_shop text
 * view. Every creation path ends in bind, which checks the five ids before building.
 */
package com.brivovan.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;

import com.brivovan.live.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

public final class MyShopBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView emptyImg;

  @NonNull
  public final ViewPager fragmentShopViewpager;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final MagicIndicator shopTopTitleLayout;

  @NonNull
  public final ConstraintLayout topLayout;

  private MyShopBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView emptyImg,
      @NonNull ViewPager fragmentShopViewpager, @NonNull ImageView ivBack,
      @NonNull MagicIndicator shopTopTitleLayout, @NonNull ConstraintLayout topLayout) {
    this.rootView = rootView;
    this.emptyImg = emptyImg;
    this.fragmentShopViewpager = fragmentShopViewpager;
    this.ivBack = ivBack;
    this.shopTopTitleLayout = shopTopTitleLayout;
    this.topLayout = topLayout;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MyShopBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MyShopBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The layout resource here is activity_my_shop, so the XML that must contain the five ids is
    // that file.
    View root = inflater.inflate(R.layout.activity_my_shop, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MyShopBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // The five ids are checked in alphabetical order of name; the block is left at the first one
    // not found.
    missingId: {
      id = R.id.empty_img;
      ImageView emptyImg = rootView.findViewById(id);
      if (emptyImg == null) {
        break missingId;
      }

      id = R.id.fragment_shop_viewpager;
      ViewPager fragmentShopViewpager = rootView.findViewById(id);
      if (fragmentShopViewpager == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = rootView.findViewById(id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.shop_top_title_layout;
      MagicIndicator shopTopTitleLayout = rootView.findViewById(id);
      if (shopTopTitleLayout == null) {
        break missingId;
      }

      id = R.id.top_layout;
      ConstraintLayout topLayout = rootView.findViewById(id);
      if (topLayout == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout; a different root type throws ClassCastException after
      // all lookups pass.
      return new MyShopBinding((ConstraintLayout) rootView, emptyImg, fragmentShopViewpager, ivBack,
          shopTopTitleLayout, topLayout);
    }
    // Example: a missing shop_top_title_layout leaves that id in id, and the message carries its
    // package:id/shop_top_title_layout name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
