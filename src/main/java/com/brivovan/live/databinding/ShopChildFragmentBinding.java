/*
 * Inflates or wraps the shop list fragment layout under a FrameLayout root and exposes an
 * AppRecyclerView list, a SmartRefreshLayout and an empty-state LinearLayout with its text and
 * button. Only the three-argument inflate is offered, and it ends in bind, which builds the
 * binding only when all five ids are found.
 */
package com.brivovan.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.brivovan.live.R;
import com.brivovan.live.base.ui.view.smartrefresh.AppRecyclerView;

public final class ShopChildFragmentBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button emptyBt;

  @NonNull
  public final TextView emptyData;

  @NonNull
  public final LinearLayout emptyLayout;

  @NonNull
  public final AppRecyclerView shopList;

  @NonNull
  public final SmartRefreshLayout smartRefreshLayout;

  private ShopChildFragmentBinding(@NonNull FrameLayout rootView, @NonNull Button emptyBt,
      @NonNull TextView emptyData, @NonNull LinearLayout emptyLayout,
      @NonNull AppRecyclerView shopList, @NonNull SmartRefreshLayout smartRefreshLayout) {
    this.rootView = rootView;
    this.emptyBt = emptyBt;
    this.emptyData = emptyData;
    this.emptyLayout = emptyLayout;
    this.shopList = shopList;
    this.smartRefreshLayout = smartRefreshLayout;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShopChildFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The resource is named shop_chiild_fragment; R.layout names come from XML file names, so
    // renaming that file requires changing this reference.
    View root = inflater.inflate(R.layout.shop_chiild_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShopChildFragmentBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // The five ids are checked alphabetically; the first one not found is the one reported.
    missingId: {
      id = R.id.empty_bt;
      Button emptyBt = rootView.findViewById(id);
      if (emptyBt == null) {
        break missingId;
      }

      id = R.id.empty_data;
      TextView emptyData = rootView.findViewById(id);
      if (emptyData == null) {
        break missingId;
      }

      id = R.id.empty_layout;
      LinearLayout emptyLayout = rootView.findViewById(id);
      if (emptyLayout == null) {
        break missingId;
      }

      id = R.id.shop_list;
      AppRecyclerView shopList = rootView.findViewById(id);
      if (shopList == null) {
        break missingId;
      }

      id = R.id.smart_refresh_layout;
      SmartRefreshLayout smartRefreshLayout = rootView.findViewById(id);
      if (smartRefreshLayout == null) {
        break missingId;
      }

      // The root must be a FrameLayout, or the cast throws after every lookup has passed.
      return new ShopChildFragmentBinding((FrameLayout) rootView, emptyBt, emptyData, emptyLayout,
          shopList, smartRefreshLayout);
    }
    // Example: if smart_refresh_layout is absent, the four earlier lookups pass and the message
    // names id/smart_refresh_layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
