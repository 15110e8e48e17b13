/*
 * Holds typed references to the eight views of the inflated luck_samll_game layout: a result
 * container, a close icon, three number texts in the custom font view, an inner ConstraintLayout
 * and two tip texts. inflate builds the layout and hands its root to bind; bind can also be called
 * on a root inflated elsewhere. bind finds each view in a fixed order and returns a holder only
 * when every one exists, otherwise it throws with the resource name of the first absent id.
 */
package com.mz.brameren.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.brameren.IdRes;
import com.brameren.LayoutRes;
import com.mz.brameren.view.LuckCustomFontTextView;

public final class GameResultBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout gameResultView;

  @NonNull
  public final ImageView closeButton;

  @NonNull
  public final LuckCustomFontTextView num1Text;

  @NonNull
  public final LuckCustomFontTextView num2Text;

  @NonNull
  public final LuckCustomFontTextView num3Text;

  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final TextView betTipText;

  @NonNull
  public final AppCompatTextView resultTipText;

  private GameResultBinding(@NonNull ConstraintLayout rootView, @NonNull LinearLayout gameResultView,
      @NonNull ImageView closeButton, @NonNull LuckCustomFontTextView num1Text,
      @NonNull LuckCustomFontTextView num2Text, @NonNull LuckCustomFontTextView num3Text,
      @NonNull ConstraintLayout rootLayout, @NonNull TextView betTipText,
      @NonNull AppCompatTextView resultTipText) {
    this.rootView = rootView;
    this.gameResultView = gameResultView;
    this.closeButton = closeButton;
    this.num1Text = num1Text;
    this.num2Text = num2Text;
    this.num3Text = num3Text;
    this.rootLayout = rootLayout;
    this.betTipText = betTipText;
    this.resultTipText = resultTipText;
  }

  @NonNull
  public static GameResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when attaching, so the parent supplies layout params while bind
    // still receives the inflated root; attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(LayoutRes.luck_samll_game, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GameResultBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Each lookup first stores its id, so a break leaves id naming the failed view; e.g. if num_2
    // is missing, num_3, root_view, tv_beting and tv_result_tip are skipped.
    missingId: {
      id = IdRes.game_result_view;
      LinearLayout gameResultView = rootView.findViewById(id);
      if (gameResultView == null) {
        break missingId;
      }

      id = IdRes.iv_close;
      ImageView closeButton = rootView.findViewById(id);
      if (closeButton == null) {
        break missingId;
      }

      id = IdRes.num_1;
      // findViewById casts to the declared type, so a view with this id that is not a
      // LuckCustomFontTextView throws ClassCastException here instead of breaking out.
      LuckCustomFontTextView num1Text = rootView.findViewById(id);
      if (num1Text == null) {
        break missingId;
      }

      id = IdRes.num_2;
      LuckCustomFontTextView num2Text = rootView.findViewById(id);
      if (num2Text == null) {
        break missingId;
      }

      id = IdRes.num_3;
      LuckCustomFontTextView num3Text = rootView.findViewById(id);
      if (num3Text == null) {
        break missingId;
      }

      // findViewById also matches the root itself, so if the root carries this id, rootLayout is
      // the same object as the root view.
      id = IdRes.root_view;
      ConstraintLayout rootLayout = rootView.findViewById(id);
      if (rootLayout == null) {
        break missingId;
      }

      id = IdRes.tv_beting;
      TextView betTipText = rootView.findViewById(id);
      if (betTipText == null) {
        break missingId;
      }

      id = IdRes.tv_result_tip;
      AppCompatTextView resultTipText = rootView.findViewById(id);
      if (resultTipText == null) {
        break missingId;
      }

      // The root must itself be a ConstraintLayout; any other root type fails this cast with
      // ClassCastException.
      return new GameResultBinding((ConstraintLayout) rootView, gameResultView, closeButton,
          num1Text, num2Text, num3Text, rootLayout, betTipText, resultTipText);
    }
    // Only reached through a break, with id still set to the view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
