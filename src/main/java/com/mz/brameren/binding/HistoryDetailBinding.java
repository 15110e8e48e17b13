/*
 * Views of one round's detail page (layout luck_fragment_history_detail).
 */
package com.mz.brameren.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brameren.IdRes;
import com.brameren.LayoutRes;

/**
 * Wraps the LinearLayout root of luck_fragment_history_detail and ten child views. The private
 * constructor is reached only from bind after every lookup succeeds, so no field is null.
 */
public final class HistoryDetailBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final TextView tvBack;

  @NonNull
  public final RecyclerView rvWinInfo;

  @NonNull
  public final TextView tvGameBout;

  /**
   * Uses the ids game_playing_people and game_total_coin, like the game sheet; lookups are
   * confined to this layout's root, so the shared names do not clash.
   */
  @NonNull
  public final TextView gamePlayingPeople;

  @NonNull
  public final TextView gameTotalCoin;

  @NonNull
  public final TextView tvGameWinInfo;

  @NonNull
  public final TextView gameWinPeople;

  @NonNull
  public final TextView winNum;

  @NonNull
  public final TextView gameWinCoin;

  /**
   * Keeps the given references as they are; bind supplies only non-null views.
   */
  private HistoryDetailBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivBack, @NonNull TextView tvBack, @NonNull RecyclerView rvWinInfo, @NonNull TextView tvGameBout, @NonNull TextView gamePlayingPeople, @NonNull TextView gameTotalCoin, @NonNull TextView tvGameWinInfo, @NonNull TextView gameWinPeople, @NonNull TextView winNum, @NonNull TextView gameWinCoin) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.tvBack = tvBack;
    this.rvWinInfo = rvWinInfo;
    this.tvGameBout = tvGameBout;
    this.gamePlayingPeople = gamePlayingPeople;
    this.gameTotalCoin = gameTotalCoin;
    this.tvGameWinInfo = tvGameWinInfo;
    this.gameWinPeople = gameWinPeople;
    this.winNum = winNum;
    this.gameWinCoin = gameWinCoin;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates luck_fragment_history_detail. With attachToParent true, parent must be non-null, or
   * addView throws NullPointerException.
   */
  @NonNull
  public static HistoryDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so the returned view is the new root, not the parent; attaching is done
    // separately below.
    View root = inflater.inflate(LayoutRes.luck_fragment_history_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Runs ten lookups in a fixed order, from iv_back to game_win_coin. The first null ends the
   * search, and the exception reports that id's resource name; later ids stay unchecked.
   */
  @NonNull
  public static HistoryDetailBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress, so after a break it is exactly the view that was not
    // found.
    int id;
    missingId: {
      id = IdRes.iv_back;
      ImageView ivBack = rootView.findViewById(id);
      if (ivBack == null) {
        break missingId;
      }

      id = IdRes.tv_back;
      TextView tvBack = rootView.findViewById(id);
      if (tvBack == null) {
        break missingId;
      }

      id = IdRes.rv_win_info;
      RecyclerView rvWinInfo = rootView.findViewById(id);
      if (rvWinInfo == null) {
        break missingId;
      }

      id = IdRes.tv_game_bout;
      TextView tvGameBout = rootView.findViewById(id);
      if (tvGameBout == null) {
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

      id = IdRes.tv_game_win_info;
      TextView tvGameWinInfo = rootView.findViewById(id);
      if (tvGameWinInfo == null) {
        break missingId;
      }

      id = IdRes.game_win_people;
      TextView gameWinPeople = rootView.findViewById(id);
      if (gameWinPeople == null) {
        break missingId;
      }

      id = IdRes.win_num;
      TextView winNum = rootView.findViewById(id);
      if (winNum == null) {
        break missingId;
      }

      id = IdRes.game_win_coin;
      TextView gameWinCoin = rootView.findViewById(id);
      if (gameWinCoin == null) {
        break missingId;
      }

      // The cast requires the root to be a LinearLayout; another root type throws
      // ClassCastException here, after all lookups passed.
      return new HistoryDetailBinding((LinearLayout) rootView, ivBack, tvBack, rvWinInfo, tvGameBout, gamePlayingPeople, gameTotalCoin, tvGameWinInfo, gameWinPeople, winNum, gameWinCoin);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
