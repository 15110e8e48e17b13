/*
 * Views of the statistics sheet (layout luck_fragment_game_data).
 */
package com.mz.brameren.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.recyclerview.widget.RecyclerView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brameren.IdRes;
import com.brameren.LayoutRes;

/**
 * Wraps the FrameLayout root of luck_fragment_game_data with its RecyclerView and
 * SmartRefreshLayout. Unlike the two history lists, it has no progress bar.
 */
public final class GameDataBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RecyclerView rvData;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  private GameDataBinding(@NonNull FrameLayout rootView, @NonNull RecyclerView rvData, @NonNull SmartRefreshLayout refreshLayout) {
    this.rootView = rootView;
    this.rvData = rvData;
    this.refreshLayout = refreshLayout;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Passing attachToParent true with a null parent fails with NullPointerException when the root
   * is added.
   */
  @NonNull
  public static GameDataBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(LayoutRes.luck_fragment_game_data, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up rv_data, then refresh_layout; if either lookup returns null, the exception names that
   * id, otherwise the root is cast to FrameLayout and wrapped.
   */
  @NonNull
  public static GameDataBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = IdRes.rv_data;
      RecyclerView rvData = rootView.findViewById(id);
      if (rvData == null) {
        break missingId;
      }

      // refresh_layout is also looked up by other bindings, but findViewById searches only below
      // this root, so the same id in another layout does not interfere.
      id = IdRes.refresh_layout;
      SmartRefreshLayout refreshLayout = rootView.findViewById(id);
      if (refreshLayout == null) {
        break missingId;
      }

      return new GameDataBinding((FrameLayout) rootView, rvData, refreshLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
