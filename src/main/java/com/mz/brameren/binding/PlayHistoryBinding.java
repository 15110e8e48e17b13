/*
 * Views of the history list of the user's rounds (layout luck_fragment_play_history).
 */
package com.mz.brameren.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import androidx.recyclerview.widget.RecyclerView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brameren.IdRes;
import com.brameren.LayoutRes;

/**
 * Wraps the FrameLayout root of luck_fragment_play_history with a list, a refresh layout and a
 * progress bar. It uses the same three ids as the classic history binding, but inflates its own
 * layout.
 */
public final class PlayHistoryBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RecyclerView rvHistory;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * No checks here; bind passes only views it found.
   */
  private PlayHistoryBinding(@NonNull FrameLayout rootView, @NonNull RecyclerView rvHistory, @NonNull SmartRefreshLayout refreshLayout, @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.rvHistory = rvHistory;
    this.refreshLayout = refreshLayout;
    this.progressBar = progressBar;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without attaching so bind gets the new root, then adds it to the parent only when
   * attachToParent is true; in that case a null parent throws NullPointerException.
   */
  @NonNull
  public static PlayHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(LayoutRes.luck_fragment_play_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks rv_history, refresh_layout and progress_bar in that order. The first missing one stops
   * the search and is named in the exception; a non-FrameLayout root fails at the cast.
   */
  @NonNull
  public static PlayHistoryBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = IdRes.rv_history;
      RecyclerView rvHistory = rootView.findViewById(id);
      if (rvHistory == null) {
        break missingId;
      }

      id = IdRes.refresh_layout;
      SmartRefreshLayout refreshLayout = rootView.findViewById(id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = IdRes.progress_bar;
      ProgressBar progressBar = rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      return new PlayHistoryBinding((FrameLayout) rootView, rvHistory, refreshLayout, progressBar);
    }
    // Resolves the failed id to its resource name so the message shows the entry name, not a raw
    // integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
