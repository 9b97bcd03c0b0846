/*
 * Gives typed access to the comment_count TextView and the comment_icon ImageView inside the
 * LinearLayout root of view_newsland_comment. Use inflate to create a new tree or bind to wrap an
 * existing one. Both paths end in bind, which confirms that both children exist before
 * constructing the instance.
 */
package com.yahoo.mobile.client.android.oldpilot.databinding;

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

import com.yahoo.mobile.client.android.oldpilot.R;

public final class ViewNewslandCommentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView commentCount;

  @NonNull
  public final ImageView commentIcon;

  private ViewNewslandCommentBinding(@NonNull LinearLayout rootView,
      @NonNull TextView commentCount, @NonNull ImageView commentIcon) {
    this.rootView = rootView;
    this.commentCount = commentCount;
    this.commentIcon = commentIcon;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewNewslandCommentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewNewslandCommentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, so root is the layout's own LinearLayout and not parent. That
    // matters because bind casts it to LinearLayout.
    View root = inflater.inflate(R.layout.view_newsland_comment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewNewslandCommentBinding bind(@NonNull View rootView) {
    int id;
    // Looks up comment_count first and then comment_icon. On a miss, id keeps the ID being
    // searched, so if only the icon is absent the message names comment_icon.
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

      return new ViewNewslandCommentBinding((LinearLayout) rootView, commentCount, commentIcon);
    }
    // getResourceName converts the int ID into a readable name for the message. It throws
    // Resources.NotFoundException if the ID is not a known resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
