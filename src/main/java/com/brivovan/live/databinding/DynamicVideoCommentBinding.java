/*
 * Binds eight children of dialog_video_comment_list, including a RecyclerView, a
 * SmartRefreshLayout and an edit area, to final fields next to its FrameLayout root. The
 * three-argument inflate creates the tree and hands it to bind, which may also be used on a tree
 * built elsewhere. bind checks every id in a fixed order and throws on the first absent one, so an
 * instance always holds all eight views.
 */
package com.brivovan.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.brivovan.live.R;

public final class DynamicVideoCommentBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView dialogVideoCommentClose;

  @NonNull
  public final TextView dialogVideoCommentEdit;

  @NonNull
  public final RecyclerView dialogVideoCommentRec;

  /**
   * Only the reference is kept; this class sets no refresh listeners or state on the layout.
   */
  @NonNull
  public final SmartRefreshLayout dialogVideoCommentRefresh;

  @NonNull
  public final TextView dialogVideoCommentSend;

  @NonNull
  public final TextView dialogVideoCommentTitle;

  @NonNull
  public final ConstraintLayout videoCommentEdit;

  /**
   * Typed as a plain View, so whatever widget carries the id view2 is accepted without any type
   * check.
   */
  @NonNull
  public final View view2;

  private DynamicVideoCommentBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView dialogVideoCommentClose, @NonNull TextView dialogVideoCommentEdit,
      @NonNull RecyclerView dialogVideoCommentRec,
      @NonNull SmartRefreshLayout dialogVideoCommentRefresh,
      @NonNull TextView dialogVideoCommentSend, @NonNull TextView dialogVideoCommentTitle,
      @NonNull ConstraintLayout videoCommentEdit, @NonNull View view2) {
    this.rootView = rootView;
    this.dialogVideoCommentClose = dialogVideoCommentClose;
    this.dialogVideoCommentEdit = dialogVideoCommentEdit;
    this.dialogVideoCommentRec = dialogVideoCommentRec;
    this.dialogVideoCommentRefresh = dialogVideoCommentRefresh;
    this.dialogVideoCommentSend = dialogVideoCommentSend;
    this.dialogVideoCommentTitle = dialogVideoCommentTitle;
    this.videoCommentEdit = videoCommentEdit;
    this.view2 = view2;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DynamicVideoCommentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so inflate returns the layout root; the parent, if any, only supplies
    // layout params until the explicit addView below.
    View root = inflater.inflate(R.layout.dialog_video_comment_list, parent, false);
    // Requires a non-null parent whenever attachToParent is true, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DynamicVideoCommentBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // The id is updated before each lookup, so a break exits with the id that failed. A layout
    // lacking video_comment_edit passes six checks, breaks on the seventh, and never looks up
    // view2.
    missingId: {
      id = R.id.dialog_video_comment_close;
      ImageView dialogVideoCommentClose = rootView.findViewById(id);
      if (dialogVideoCommentClose == null) {
        break missingId;
      }

      id = R.id.dialog_video_comment_edit;
      TextView dialogVideoCommentEdit = rootView.findViewById(id);
      if (dialogVideoCommentEdit == null) {
        break missingId;
      }

      id = R.id.dialog_video_comment_rec;
      RecyclerView dialogVideoCommentRec = rootView.findViewById(id);
      if (dialogVideoCommentRec == null) {
        break missingId;
      }

      id = R.id.dialog_video_comment_refresh;
      SmartRefreshLayout dialogVideoCommentRefresh = rootView.findViewById(id);
      if (dialogVideoCommentRefresh == null) {
        break missingId;
      }

      id = R.id.dialog_video_comment_send;
      TextView dialogVideoCommentSend = rootView.findViewById(id);
      if (dialogVideoCommentSend == null) {
        break missingId;
      }

      id = R.id.dialog_video_comment_title;
      TextView dialogVideoCommentTitle = rootView.findViewById(id);
      if (dialogVideoCommentTitle == null) {
        break missingId;
      }

      id = R.id.video_comment_edit;
      ConstraintLayout videoCommentEdit = rootView.findViewById(id);
      if (videoCommentEdit == null) {
        break missingId;
      }

      id = R.id.view2;
      View view2 = rootView.findViewById(id);
      if (view2 == null) {
        break missingId;
      }

      // Runs only after all eight lookups succeeded; a root that is not a FrameLayout then throws
      // a ClassCastException at the cast.
      return new DynamicVideoCommentBinding((FrameLayout) rootView, dialogVideoCommentClose,
          dialogVideoCommentEdit, dialogVideoCommentRec, dialogVideoCommentRefresh,
          dialogVideoCommentSend, dialogVideoCommentTitle, videoCommentEdit, view2);
    }
    // getResourceName turns the failing id into its package:type/entry form for the exception
    // text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
