/*
 * Views of the rules sheet (layout luck_fragment_rule).
 */
package com.mz.brameren.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brameren.IdRes;
import com.brameren.LayoutRes;

/**
 * Wraps the LinearLayout root of luck_fragment_rule with one TextView and one RecyclerView; both
 * are non-null in any instance, since only bind builds one.
 */
public final class FragmentRuleBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvGameRule;

  @NonNull
  public final RecyclerView recyclerView;

  private FragmentRuleBinding(@NonNull LinearLayout rootView, @NonNull TextView tvGameRule, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.tvGameRule = tvGameRule;
    this.recyclerView = recyclerView;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without attaching, then adds the root to the parent by hand if asked, so bind always
   * works on the inflated root.
   */
  @NonNull
  public static FragmentRuleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(LayoutRes.luck_fragment_rule, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks tv_game_rule first and recycler_view second; a missing view breaks out to the exception
   * with that id's resource name, and the second lookup is skipped when the first fails.
   */
  @NonNull
  public static FragmentRuleBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = IdRes.tv_game_rule;
      TextView tvGameRule = rootView.findViewById(id);
      if (tvGameRule == null) {
        break missingId;
      }

      id = IdRes.recycler_view;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      // The root view must be a LinearLayout, or this cast throws.
      return new FragmentRuleBinding((LinearLayout) rootView, tvGameRule, recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
