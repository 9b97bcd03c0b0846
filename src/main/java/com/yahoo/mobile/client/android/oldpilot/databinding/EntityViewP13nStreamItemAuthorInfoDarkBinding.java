/*
 * Binds the four child views of the dark author-info layout (avatar, follow button, subtitle and
 * title) to typed final fields. The layout's views are inflated straight into a caller-supplied
 * parent, and that parent then becomes the root that bind searches, so a parent must exist before
 * inflate is called. bind can also be used on its own with any view that already holds these
 * children.
 */
package com.yahoo.mobile.client.android.oldpilot.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valsatec.android.podcast.follow.view.FollowButton;
import com.yahoo.mobile.client.android.abu.common.view.AvatarImageView;
import com.yahoo.mobile.client.android.oldpilot.R;

public final class EntityViewP13nStreamItemAuthorInfoDarkBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final AvatarImageView avatar;

  @NonNull
  public final FollowButton followButton;

  @NonNull
  public final TextView subTitle;

  @NonNull
  public final TextView title;

  private EntityViewP13nStreamItemAuthorInfoDarkBinding(@NonNull View rootView,
      @NonNull AvatarImageView avatar, @NonNull FollowButton followButton,
      @NonNull TextView subTitle, @NonNull TextView title) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.followButton = followButton;
    this.subTitle = subTitle;
    this.title = title;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * Uses the two-argument inflate, which adds the layout's views to parent, and then binds parent
   * itself, so getRoot returns the caller's parent and not a newly created view. A null parent is
   * rejected first with a NullPointerException whose message is "parent".
   */
  @NonNull
  public static EntityViewP13nStreamItemAuthorInfoDarkBinding inflate(
      @NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.entity_view_p13n_stream_item_author_info_dark, parent);
    return bind(parent);
  }

  @NonNull
  public static EntityViewP13nStreamItemAuthorInfoDarkBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its resource name.
    int id;
    // Each lookup stores its id before searching, so when a search returns null the break leaves
    // id pointing at that view; no partly filled binding is ever returned.
    missingId: {
      id = R.id.avatar;
      AvatarImageView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.follow_button;
      FollowButton followButton = ViewBindings.findChildViewById(rootView, id);
      if (followButton == null) {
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

      return new EntityViewP13nStreamItemAuthorInfoDarkBinding(rootView, avatar, followButton,
          subTitle, title);
    }
    // id still holds the last id tried: if avatar and follow_button are found but sub_title is
    // not, the exception names the sub_title resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
