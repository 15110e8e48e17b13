/*
 * Holds typed references to the four child views of an inflated dialog layout: the close image and
 * the content, title and OK texts. Callers either call inflate, which inflates the layout and
 * passes the new root to bind, or pass an existing root straight to bind. bind looks up each view
 * and builds the holder only when all four are found; otherwise it throws naming the first absent
 * id.
 */
package com.mz.brameren.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brameren.IdRes;
import com.brameren.LayoutRes;

public final class BetSureDialogBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView closeButton;

  @NonNull
  public final TextView contentText;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView okText;

  private BetSureDialogBinding(@NonNull FrameLayout rootView, @NonNull ImageView closeButton,
      @NonNull TextView contentText, @NonNull TextView titleText, @NonNull TextView okText) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.contentText = contentText;
    this.titleText = titleText;
    this.okText = okText;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BetSureDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root gets no layout params from a parent and is never attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BetSureDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when attaching, so the parent still supplies layout
    // params while bind gets the inflated root rather than the parent. Passing attachToParent true
    // with a null parent fails at addView.
    View root = inflater.inflate(LayoutRes.lucky_dialog_bet_sure, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BetSureDialogBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // The id is overwritten before each lookup, so on breaking out it holds the id that failed;
    // e.g. if luck_content is absent, luck_title and luck_tv_ok are never looked up.
    missingId: {
      id = IdRes.luck_btn_close;
      ImageView closeButton = rootView.findViewById(id);
      if (closeButton == null) {
        break missingId;
      }

      id = IdRes.luck_content;
      TextView contentText = rootView.findViewById(id);
      if (contentText == null) {
        break missingId;
      }

      id = IdRes.luck_title;
      TextView titleText = rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      id = IdRes.luck_tv_ok;
      TextView okText = rootView.findViewById(id);
      if (okText == null) {
        break missingId;
      }

      // The root itself must be a FrameLayout; any other root type fails this cast with
      // ClassCastException rather than the missing-view error.
      return new BetSureDialogBinding((FrameLayout) rootView, closeButton, contentText, titleText,
          okText);
    }
    // Reached only through a break; the resource name rather than the raw int makes the message
    // readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
