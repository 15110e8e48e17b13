/*
 * Inflates dialog_gift_choice and holds its root and four child views, each looked up by id once.
 */
package com.brivovan.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brivovan.live.R;

/** Binding of layout dialog_gift_choice. */
public final class GiftChoiceBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View gamePoint;

  @NonNull
  public final TextView luckyNumberView;

  @NonNull
  public final TextView optionZero;

  @NonNull
  public final TextView optionOne;

  /**
   * The NonNull fields are not checked here; findViewById gives null for an id absent from the
   * layout.
   */
  private GiftChoiceBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
    this.gamePoint = rootView.findViewById(R.id.game_point);
    this.luckyNumberView = rootView.findViewById(R.id.lucky_number_view);
    this.optionZero = rootView.findViewById(R.id.option_zero);
    this.optionOne = rootView.findViewById(R.id.option_one);
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GiftChoiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The cast expects inflate to return a LinearLayout; with attachToParent true and a parent,
    // inflate returns the parent, so the parent must then be a LinearLayout.
    return new GiftChoiceBinding(
        (LinearLayout) inflater.inflate(R.layout.dialog_gift_choice, parent, attachToParent));
  }
}
