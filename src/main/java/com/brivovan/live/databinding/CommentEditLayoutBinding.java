/*
 * Inflates or wraps the comment editing layout, whose root is a FrameLayout, exposing the send
 * button, a title, a top ConstraintLayout, the message EditText and two header views. Only the
 * three-argument inflate is offered, so callers always state the parent and whether to attach; it
 * ends in bind like any direct caller. rootFrame is not looked up by id but is the root view
 * itself, so rootFrame and getRoot() return the same object.
 */
package com.brivovan.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.brivovan.live.R;

public final class CommentEditLayoutBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView buttonSendMessage;

  @NonNull
  public final TextView dynamicCommentLayoutTitle;

  @NonNull
  public final ConstraintLayout dynamicCommentTopLayout;

  @NonNull
  public final EditText editTextMessage;

  @NonNull
  public final ImageView imTopAppface;

  @NonNull
  public final TextView imTopCommentType;

  /**
   * Holds the same object as rootView, exposed publicly under a second name.
   */
  @NonNull
  public final FrameLayout rootFrame;

  private CommentEditLayoutBinding(@NonNull FrameLayout rootView,
      @NonNull TextView buttonSendMessage, @NonNull TextView dynamicCommentLayoutTitle,
      @NonNull ConstraintLayout dynamicCommentTopLayout, @NonNull EditText editTextMessage,
      @NonNull ImageView imTopAppface, @NonNull TextView imTopCommentType,
      @NonNull FrameLayout rootFrame) {
    this.rootView = rootView;
    this.buttonSendMessage = buttonSendMessage;
    this.dynamicCommentLayoutTitle = dynamicCommentLayoutTitle;
    this.dynamicCommentTopLayout = dynamicCommentTopLayout;
    this.editTextMessage = editTextMessage;
    this.imTopAppface = imTopAppface;
    this.imTopCommentType = imTopCommentType;
    this.rootFrame = rootFrame;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommentEditLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching, so the attachToParent check below is the
    // only place the root joins the parent.
    View root = inflater.inflate(R.layout.comment_edit_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommentEditLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // Six ids are checked, and the root is not among them, so the root needs no id of its own for
    // binding to succeed.
    missingId: {
      id = R.id.buttonSendMessage;
      TextView buttonSendMessage = rootView.findViewById(id);
      if (buttonSendMessage == null) {
        break missingId;
      }

      id = R.id.dynamic_comment_layout_title;
      TextView dynamicCommentLayoutTitle = rootView.findViewById(id);
      if (dynamicCommentLayoutTitle == null) {
        break missingId;
      }

      id = R.id.dynamic_comment_top_layout;
      ConstraintLayout dynamicCommentTopLayout = rootView.findViewById(id);
      if (dynamicCommentTopLayout == null) {
        break missingId;
      }

      id = R.id.editTextMessage;
      EditText editTextMessage = rootView.findViewById(id);
      if (editTextMessage == null) {
        break missingId;
      }

      id = R.id.im_top_appface;
      ImageView imTopAppface = rootView.findViewById(id);
      if (imTopAppface == null) {
        break missingId;
      }

      id = R.id.im_top_comment_type;
      TextView imTopCommentType = rootView.findViewById(id);
      if (imTopCommentType == null) {
        break missingId;
      }

      // This is the root cast again, not a child, so changing rootFrame's padding or visibility
      // changes the whole inflated layout.
      FrameLayout rootFrame = (FrameLayout) rootView;

      // Both casts apply to the same root, so a non-FrameLayout root already fails at the cast
      // just above.
      return new CommentEditLayoutBinding((FrameLayout) rootView, buttonSendMessage,
          dynamicCommentLayoutTitle, dynamicCommentTopLayout, editTextMessage, imTopAppface,
          imTopCommentType, rootFrame);
    }
    // Example: without editTextMessage in the tree, lookups stop after the first three succeed and
    // the message names editTextMessage.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
