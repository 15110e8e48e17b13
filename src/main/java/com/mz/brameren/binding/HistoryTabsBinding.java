/*
 * Views of the history tabs page (layout luck_fragment_history_tabs).
 */
package com.mz.brameren.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brameren.IdRes;
import com.brameren.LayoutRes;

/**
 * Wraps the LinearLayout root of luck_fragment_history_tabs: two tab containers, the TextView and
 * ImageView of each tab, and a FrameLayout content area. All seven are non-null once bind
 * succeeds, since only bind calls the constructor.
 */
public final class HistoryTabsBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout historyTab;

  @NonNull
  public final LinearLayout myHistoryTab;

  @NonNull
  public final TextView tvHistory;

  @NonNull
  public final ImageView ivHistory;

  @NonNull
  public final TextView tvMyHistory;

  @NonNull
  public final ImageView ivMyHistory;

  /**
   * A FrameLayout found under content_layout; its own children are not bound here.
   */
  @NonNull
  public final FrameLayout contentLayout;

  /**
   * Stores the references unchecked; bind only passes views it has found.
   */
  private HistoryTabsBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout historyTab, @NonNull LinearLayout myHistoryTab, @NonNull TextView tvHistory, @NonNull ImageView ivHistory, @NonNull TextView tvMyHistory, @NonNull ImageView ivMyHistory, @NonNull FrameLayout contentLayout) {
    this.rootView = rootView;
    this.historyTab = historyTab;
    this.myHistoryTab = myHistoryTab;
    this.tvHistory = tvHistory;
    this.ivHistory = ivHistory;
    this.tvMyHistory = tvMyHistory;
    this.ivMyHistory = ivMyHistory;
    this.contentLayout = contentLayout;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates luck_fragment_history_tabs and binds it. If attachToParent is true, parent must be
   * non-null, or addView throws NullPointerException.
   */
  @NonNull
  public static HistoryTabsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attach false so the new root, not the parent, reaches bind; the optional
    // attach follows.
    View root = inflater.inflate(LayoutRes.luck_fragment_history_tabs, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up seven ids in order: the tab containers, then the text and image of each tab, then
   * content_layout. For example, if iv_history is absent, the first three succeed and the message
   * names iv_history.
   */
  @NonNull
  public static HistoryTabsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = IdRes.history_tab;
      LinearLayout historyTab = rootView.findViewById(id);
      if (historyTab == null) {
        break missingId;
      }

      id = IdRes.my_history_tab;
      LinearLayout myHistoryTab = rootView.findViewById(id);
      if (myHistoryTab == null) {
        break missingId;
      }

      id = IdRes.tv_history;
      TextView tvHistory = rootView.findViewById(id);
      if (tvHistory == null) {
        break missingId;
      }

      id = IdRes.iv_history;
      ImageView ivHistory = rootView.findViewById(id);
      if (ivHistory == null) {
        break missingId;
      }

      id = IdRes.tv_my_history;
      TextView tvMyHistory = rootView.findViewById(id);
      if (tvMyHistory == null) {
        break missingId;
      }

      id = IdRes.iv_my_history;
      ImageView ivMyHistory = rootView.findViewById(id);
      if (ivMyHistory == null) {
        break missingId;
      }

      id = IdRes.content_layout;
      FrameLayout contentLayout = rootView.findViewById(id);
      if (contentLayout == null) {
        break missingId;
      }

      // The root is cast to LinearLayout; any other root type throws ClassCastException here.
      return new HistoryTabsBinding((LinearLayout) rootView, historyTab, myHistoryTab, tvHistory, ivHistory, tvMyHistory, ivMyHistory, contentLayout);
    }
    // Converts the failed id to its "package:id/entry" name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
