/*
 * Exposes the count text and the icon of the comment view layout, whose root is a LinearLayout.
 * The two inflate overloads feed the inflated root to bind. bind fetches both children and returns
 * a binding only if both exist.
 */
package com.yahoo.mobile.client.android.abu.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.yahoo.mobile.client.android.abu.common.R;

public final class CommonCommentViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView commentCount;

  @NonNull
  public final ImageView commentIcon;

  @NonNull
  public static CommonCommentViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Parentless variant: the result is not attached, and no parent supplies layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommonCommentViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the layout root, not the parent, is returned. Attaching requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.common_comment_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Private, so each instance holds the two views that bind found.
   */
  private CommonCommentViewBinding(@NonNull LinearLayout rootView, @NonNull TextView commentCount,
      @NonNull ImageView commentIcon) {
    this.rootView = rootView;
    this.commentCount = commentCount;
    this.commentIcon = commentIcon;
  }

  @NonNull
  public static CommonCommentViewBinding bind(@NonNull View rootView) {
    // On a missing child view, id holds the ID that was not found.
    int id;
    // comment_count is checked before comment_icon, so a layout missing both reports
    // comment_count.
    missingId: {
      id = R.id.comment_count;
      TextView commentCount = ViewBindings.findChildViewById(rootView, id);
      if (commentCount == null) {
        break missingId;
      }

      id = R.id.comment_icon;
      ImageView commentIcon = ViewBindings.findChildViewById(rootView, id);
      if (commentIcon == null) {
        break missingId;
      }

      // Reached only when both views were found. The cast requires a LinearLayout root.
      return new CommonCommentViewBinding((LinearLayout) rootView, commentCount, commentIcon);
    }
    // The failing ID's resource name goes into the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
