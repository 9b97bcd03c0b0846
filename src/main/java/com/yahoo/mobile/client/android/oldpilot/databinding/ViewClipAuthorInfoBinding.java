/*
 * Binds the clip author info layout, an avatar and a title, inflated directly into a caller's
 * parent instead of under a root of its own. inflate adds the views to parent and binds parent, so
 * getRoot is the caller's container; bind throws if either child is absent.
 */
package com.yahoo.mobile.client.android.oldpilot.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.yahoo.mobile.client.android.abu.common.view.AvatarImageView;
import com.yahoo.mobile.client.android.oldpilot.R;

public final class ViewClipAuthorInfoBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  /**
   * Typed as AvatarImageView, so bind fails with ClassCastException if the view with id avatar is
   * of another class.
   */
  @NonNull
  public final AvatarImageView avatar;

  @NonNull
  public final TextView title;

  private ViewClipAuthorInfoBinding(@NonNull View rootView, @NonNull AvatarImageView avatar,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.title = title;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewClipAuthorInfoBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // With a non-null root, this inflate attaches the views to parent; binding parent afterwards
    // finds them among its children.
    inflater.inflate(R.layout.view_clip_author_info, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewClipAuthorInfoBinding bind(@NonNull View rootView) {
    // On the first missing child, leaves the block with its id set for the error message.
    int id;
    missingId: {
      id = R.id.avatar;
      AvatarImageView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new ViewClipAuthorInfoBinding(rootView, avatar, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
