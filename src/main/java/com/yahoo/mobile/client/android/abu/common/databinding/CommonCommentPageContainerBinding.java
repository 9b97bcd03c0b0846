/*
 * Binds the comment page container: a CoordinatorLayout root holding a LinearLayout container, a
 * FrameLayout, a close image and a background view. inflate produces the tree and passes its root
 * to bind. bind looks up each child by ID and either returns a complete binding or throws, naming
 * the first child not found.
 */
package com.yahoo.mobile.client.android.abu.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.yahoo.mobile.client.android.abu.common.R;

public final class CommonCommentPageContainerBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final LinearLayout commentsContainer;

  /**
   * Exposed with its concrete FrameLayout type; callers get it only after bind has found it.
   */
  @NonNull
  public final FrameLayout commentsFragment;

  @NonNull
  public final ImageView ivClose;

  /**
   * Held as a plain View, so no narrower type is assumed for it.
   */
  @NonNull
  public final View viewBgComments;

  @NonNull
  public static CommonCommentPageContainerBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form: no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommonCommentPageContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so bind receives the container's own root. parent must be non-null
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.common_comment_page_container, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Private constructor, so the four views are always ones that bind verified.
   */
  private CommonCommentPageContainerBinding(@NonNull CoordinatorLayout rootView,
      @NonNull LinearLayout commentsContainer, @NonNull FrameLayout commentsFragment,
      @NonNull ImageView ivClose, @NonNull View viewBgComments) {
    this.rootView = rootView;
    this.commentsContainer = commentsContainer;
    this.commentsFragment = commentsFragment;
    this.ivClose = ivClose;
    this.viewBgComments = viewBgComments;
  }

  @NonNull
  public static CommonCommentPageContainerBinding bind(@NonNull View rootView) {
    // On a missing child view, id holds the ID that was not found.
    int id;
    // Order is container, FrameLayout, close image, background. If both ivClose and
    // view_bg_comments are absent, only ivClose is reported.
    missingId: {
      id = R.id.comments_container;
      LinearLayout commentsContainer = ViewBindings.findChildViewById(rootView, id);
      if (commentsContainer == null) {
        break missingId;
      }

      id = R.id.comments_fragment;
      FrameLayout commentsFragment = ViewBindings.findChildViewById(rootView, id);
      if (commentsFragment == null) {
        break missingId;
      }

      id = R.id.ivClose;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.view_bg_comments;
      View viewBgComments = ViewBindings.findChildViewById(rootView, id);
      if (viewBgComments == null) {
        break missingId;
      }

      // The cast assumes the layout root is a CoordinatorLayout.
      return new CommonCommentPageContainerBinding((CoordinatorLayout) rootView, commentsContainer,
          commentsFragment, ivClose, viewBgComments);
    }
    // The resource name turns the numeric ID into readable text in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
