/*
 * Binds the entity_view_author_info layout's avatar, title and subtitle. Unlike the other
 * bindings, inflate adds the layout's views into a caller-supplied parent, and the parent itself
 * becomes the binding's root. bind then finds the three children beneath that root and fails with
 * the name of the first one missing.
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

public final class EntityViewAuthorInfoBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final AvatarImageView avatar;

  @NonNull
  public final TextView subTitle;

  @NonNull
  public final TextView title;

  private EntityViewAuthorInfoBinding(@NonNull View rootView, @NonNull AvatarImageView avatar,
      @NonNull TextView subTitle, @NonNull TextView title) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.subTitle = subTitle;
    this.title = title;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static EntityViewAuthorInfoBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // An explicit guard gives a NullPointerException with the message "parent" before inflation,
    // rather than a failure deeper in the call.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument LayoutInflater.inflate attaches the inflated content to a non-null parent.
    inflater.inflate(R.layout.entity_view_author_info, parent);
    // Binds parent, not the inflated view, so getRoot returns the caller's container. Other
    // children already in parent are searched too.
    return bind(parent);
  }

  @NonNull
  public static EntityViewAuthorInfoBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // id is set before each lookup so the throw below can report which of avatar, sub_title or
    // title was absent first.
    missingId: {
      id = R.id.avatar;
      AvatarImageView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.sub_title;
      TextView subTitle = ViewBindings.findChildViewById(rootView, id);
      if (subTitle == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new EntityViewAuthorInfoBinding(rootView, avatar, subTitle, title);
    }
    // getResourceName yields the package:type/entry form of the missing id for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
