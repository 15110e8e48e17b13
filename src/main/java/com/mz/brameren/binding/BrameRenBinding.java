/*
 * Views of the game sheet (layout luck_fragment_game), looked up by id.
 */
package com.mz.brameren.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.airbnb.lottie.LottieAnimationView;
import com.mz.brameren.view.InterceptConstraintLayout;
import com.mz.brameren.view.LuckQuickNumberView;
import com.mz.brameren.view.LuckyKeyboardView;
import com.mz.brameren.view.LuckyNumberView;
import com.mz.brameren.view.WinConstraintLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brameren.IdRes;
import com.brameren.LayoutRes;

/**
 * Holds the root LinearLayout of layout luck_fragment_game and twenty-two child views found by id.
 * The constructor is private and only bind calls it, after checking each lookup, so every field of
 * an instance is non-null; inflate also ends in bind.
 */
public final class BrameRenBinding {
  /**
   * Kept private and handed out only through getRoot; it is the very view given to bind, cast to
   * LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Found under win_record_view. Because findViewById is generic, the cast to WinConstraintLayout
   * happens at the assignment in bind, so a different view class under that id fails there with
   * ClassCastException.
   */
  @NonNull
  public final WinConstraintLayout winRecordView;

  @NonNull
  public final LuckQuickNumberView quickNumberView;

  @NonNull
  public final LottieAnimationView winAnimView;

  @NonNull
  public final LuckyKeyboardView keyboardView;

  @NonNull
  public final LuckyNumberView numberView;

  /**
   * Found under anim_view and typed InterceptConstraintLayout; it is separate from winAnimView,
   * the Lottie view found under win_anim_view.
   */
  @NonNull
  public final InterceptConstraintLayout animView;

  @NonNull
  public final TextView payButton;

  @NonNull
  public final ImageView closeButton;

  @NonNull
  public final TextView rankButton;

  @NonNull
  public final TextView dataButton;

  @NonNull
  public final TextView historyButton;

  @NonNull
  public final TextView ruleButton;

  /**
   * gameBetAdd and gameBetReduce are ImageViews, while gameBetConfirm below is a TextView; the
   * layout must use these exact classes for the ids.
   */
  @NonNull
  public final ImageView gameBetAdd;

  @NonNull
  public final ImageView gameBetReduce;

  @NonNull
  public final TextView gameBetConfirm;

  @NonNull
  public final TextView bettingCoin;

  @NonNull
  public final TextView gameNumSelect;

  @NonNull
  public final TextView balanceText;

  @NonNull
  public final TextView gameTimer;

  /**
   * A container found under game_info. The two TextViews after it are looked up from the root, not
   * from this container, so bind only needs them somewhere under the root.
   */
  @NonNull
  public final LinearLayout gameInfo;

  @NonNull
  public final TextView gamePlayingPeople;

  @NonNull
  public final TextView gameTotalCoin;

  /**
   * Stores the references without checks; null values are kept out only by the checks in bind.
   */
  private BrameRenBinding(@NonNull LinearLayout rootView, @NonNull WinConstraintLayout winRecordView, @NonNull LuckQuickNumberView quickNumberView, @NonNull LottieAnimationView winAnimView, @NonNull LuckyKeyboardView keyboardView, @NonNull LuckyNumberView numberView, @NonNull InterceptConstraintLayout animView, @NonNull TextView payButton, @NonNull ImageView closeButton, @NonNull TextView rankButton, @NonNull TextView dataButton, @NonNull TextView historyButton, @NonNull TextView ruleButton, @NonNull ImageView gameBetAdd, @NonNull ImageView gameBetReduce, @NonNull TextView gameBetConfirm, @NonNull TextView bettingCoin, @NonNull TextView gameNumSelect, @NonNull TextView balanceText, @NonNull TextView gameTimer, @NonNull LinearLayout gameInfo, @NonNull TextView gamePlayingPeople, @NonNull TextView gameTotalCoin) {
    this.rootView = rootView;
    this.winRecordView = winRecordView;
    this.quickNumberView = quickNumberView;
    this.winAnimView = winAnimView;
    this.keyboardView = keyboardView;
    this.numberView = numberView;
    this.animView = animView;
    this.payButton = payButton;
    this.closeButton = closeButton;
    this.rankButton = rankButton;
    this.dataButton = dataButton;
    this.historyButton = historyButton;
    this.ruleButton = ruleButton;
    this.gameBetAdd = gameBetAdd;
    this.gameBetReduce = gameBetReduce;
    this.gameBetConfirm = gameBetConfirm;
    this.bettingCoin = bettingCoin;
    this.gameNumSelect = gameNumSelect;
    this.balanceText = balanceText;
    this.gameTimer = gameTimer;
    this.gameInfo = gameInfo;
    this.gamePlayingPeople = gamePlayingPeople;
    this.gameTotalCoin = gameTotalCoin;
  }

  /**
   * Returns the view bind received; after inflate, this is the freshly inflated layout root.
   */
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates luck_fragment_game and binds it. If attachToParent is true, parent must not be null.
   */
  @NonNull
  public static BrameRenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the root gets layout params generated by it, but attach is false
    // because inflate with true would return the parent rather than the new root, and bind needs
    // the root.
    View root = inflater.inflate(LayoutRes.luck_fragment_game, parent, false);
    if (attachToParent) {
      // With attachToParent true and a null parent, this throws NullPointerException before any
      // view is bound.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks the views up in a fixed order and stops at the first one missing. For example, if
   * close_button is absent, the first seven lookups succeed, the eighth returns null, and the
   * exception names close_button; the later ids are never checked.
   */
  @NonNull
  public static BrameRenBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that the id of the failed lookup is still readable
    // after the break.
    int id;
    // Each break jumps past the return to the error code after the block; the return is reached
    // only when every lookup found a view.
    missingId: {
      id = IdRes.win_record_view;
      WinConstraintLayout winRecordView = rootView.findViewById(id);
      if (winRecordView == null) {
        break missingId;
      }

      id = IdRes.quick_number_view;
      LuckQuickNumberView quickNumberView = rootView.findViewById(id);
      if (quickNumberView == null) {
        break missingId;
      }

      id = IdRes.win_anim_view;
      LottieAnimationView winAnimView = rootView.findViewById(id);
      if (winAnimView == null) {
        break missingId;
      }

      id = IdRes.keyboard_view;
      LuckyKeyboardView keyboardView = rootView.findViewById(id);
      if (keyboardView == null) {
        break missingId;
      }

      id = IdRes.number_view;
      LuckyNumberView numberView = rootView.findViewById(id);
      if (numberView == null) {
        break missingId;
      }

      id = IdRes.anim_view;
      InterceptConstraintLayout animView = rootView.findViewById(id);
      if (animView == null) {
        break missingId;
      }

      id = IdRes.pay_button;
      TextView payButton = rootView.findViewById(id);
      if (payButton == null) {
        break missingId;
      }

      id = IdRes.close_button;
      ImageView closeButton = rootView.findViewById(id);
      if (closeButton == null) {
        break missingId;
      }

      id = IdRes.rank_button;
      TextView rankButton = rootView.findViewById(id);
      if (rankButton == null) {
        break missingId;
      }

      id = IdRes.data_button;
      TextView dataButton = rootView.findViewById(id);
      if (dataButton == null) {
        break missingId;
      }

      id = IdRes.history_button;
      TextView historyButton = rootView.findViewById(id);
      if (historyButton == null) {
        break missingId;
      }

      id = IdRes.rule_button;
      TextView ruleButton = rootView.findViewById(id);
      if (ruleButton == null) {
        break missingId;
      }

      id = IdRes.game_bet_add;
      ImageView gameBetAdd = rootView.findViewById(id);
      if (gameBetAdd == null) {
        break missingId;
      }

      id = IdRes.game_bet_reduce;
      ImageView gameBetReduce = rootView.findViewById(id);
      if (gameBetReduce == null) {
        break missingId;
      }

      id = IdRes.game_bet_confirm;
      TextView gameBetConfirm = rootView.findViewById(id);
      if (gameBetConfirm == null) {
        break missingId;
      }

      id = IdRes.betting_coin;
      TextView bettingCoin = rootView.findViewById(id);
      if (bettingCoin == null) {
        break missingId;
      }

      id = IdRes.game_num_select;
      TextView gameNumSelect = rootView.findViewById(id);
      if (gameNumSelect == null) {
        break missingId;
      }

      id = IdRes.balance_text;
      TextView balanceText = rootView.findViewById(id);
      if (balanceText == null) {
        break missingId;
      }

      id = IdRes.game_timer;
      TextView gameTimer = rootView.findViewById(id);
      if (gameTimer == null) {
        break missingId;
      }

      id = IdRes.game_info;
      LinearLayout gameInfo = rootView.findViewById(id);
      if (gameInfo == null) {
        break missingId;
      }

      id = IdRes.game_playing_people;
      TextView gamePlayingPeople = rootView.findViewById(id);
      if (gamePlayingPeople == null) {
        break missingId;
      }

      id = IdRes.game_total_coin;
      TextView gameTotalCoin = rootView.findViewById(id);
      if (gameTotalCoin == null) {
        break missingId;
      }

      // The root itself must be a LinearLayout, or this cast throws ClassCastException even though
      // every child was found.
      return new BrameRenBinding((LinearLayout) rootView, winRecordView, quickNumberView, winAnimView, keyboardView, numberView, animView, payButton, closeButton, rankButton, dataButton, historyButton, ruleButton, gameBetAdd, gameBetReduce, gameBetConfirm, bettingCoin, gameNumSelect, balanceText, gameTimer, gameInfo, gamePlayingPeople, gameTotalCoin);
    }
    // getResourceName gives the "package:id/entry" form, so the message names the entry rather
    // than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
