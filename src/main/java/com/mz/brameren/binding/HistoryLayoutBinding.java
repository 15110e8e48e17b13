/*
 * Views of the history sheet (layout luck_fragment_history_pager): the pager of list and detail pages.
 */
package com.mz.brameren.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import com.mz.brameren.view.history.InterceptViewPager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brameren.IdRes;
import com.brameren.LayoutRes;

/**
 * Wraps the FrameLayout root of luck_fragment_history_pager and its single InterceptViewPager,
 * which is non-null in any instance because only bind creates one.
 */
public final class HistoryLayoutBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final InterceptViewPager viewPager;

  private HistoryLayoutBinding(@NonNull FrameLayout rootView, @NonNull InterceptViewPager viewPager) {
    this.rootView = rootView;
    this.viewPager = viewPager;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates unattached and attaches by hand when asked, so bind receives the inflated root; a
   * null parent with attachToParent true throws NullPointerException.
   */
  @NonNull
  public static HistoryLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(LayoutRes.luck_fragment_history_pager, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Only view_pager is required. A missing view, or a root that is not a FrameLayout, ends in an
   * exception instead of a binding.
   */
  @NonNull
  public static HistoryLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = IdRes.view_pager;
      // A view under view_pager of another class fails this assignment with ClassCastException.
      InterceptViewPager viewPager = rootView.findViewById(id);
      if (viewPager == null) {
        break missingId;
      }

      return new HistoryLayoutBinding((FrameLayout) rootView, viewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
