/*
 * Inflates or wraps the shop screen layout under a ConstraintLayout root and exposes six child
 * views, among them a ViewPager, a MagicIndicator, back and empty-state images, and a top bar.
 * Both inflate overloads finish in bind, which looks up each view by id and builds the binding
 * only when all are found. The fields are final references into the inflated tree, and the class
 * keeps no other state.
 */
package com.brivovan.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;

import com.brivovan.live.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

public final class ActivityShopBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView emptyImg;

  @NonNull
  public final ViewPager fragmentShopViewpager;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final TextView myShop;

  @NonNull
  public final MagicIndicator shopTopTitleLayout;

  @NonNull
  public final ConstraintLayout topLayout;

  private ActivityShopBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView emptyImg,
      @NonNull ViewPager fragmentShopViewpager, @NonNull ImageView ivBack,
      @NonNull TextView myShop, @NonNull MagicIndicator shopTopTitleLayout,
      @NonNull ConstraintLayout topLayout) {
    this.rootView = rootView;
    this.emptyImg = emptyImg;
    this.fragmentShopViewpager = fragmentShopViewpager;
    this.ivBack = ivBack;
    this.myShop = myShop;
    this.shopTopTitleLayout = shopTopTitleLayout;
    this.topLayout = topLayout;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityShopBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout attributes from the XML are not turned into layout params,
    // so whatever container it is later added to supplies them.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityShopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False here with a real parent still yields parent-derived layout params; attachment is left
    // to the explicit addView below.
    View root = inflater.inflate(R.layout.activity_shop, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityShopBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // Ids are checked in alphabetical order of name, and the first one not found ends the block
    // with that id in hand.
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

      id = R.id.my_shop;
      TextView myShop = rootView.findViewById(id);
      if (myShop == null) {
        break missingId;
      }

      id = R.id.shop_top_title_layout;
      MagicIndicator shopTopTitleLayout = rootView.findViewById(id);
      if (shopTopTitleLayout == null) {
        break missingId;
      }

      id = R.id.top_layout;
      // top_layout is a ConstraintLayout child found by id, separate from the root, which is cast
      // on its own below.
      ConstraintLayout topLayout = rootView.findViewById(id);
      if (topLayout == null) {
        break missingId;
      }

      // The root must itself be a ConstraintLayout; otherwise the cast throws even though every
      // child was found.
      return new ActivityShopBinding((ConstraintLayout) rootView, emptyImg, fragmentShopViewpager,
          ivBack, myShop, shopTopTitleLayout, topLayout);
    }
    // getResourceName turns the saved id into its package:id/name form, for example ending in
    // id/my_shop when that text view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
