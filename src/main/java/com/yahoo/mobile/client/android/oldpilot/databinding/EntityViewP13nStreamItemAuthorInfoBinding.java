/*
 * Binds an author info block, an avatar, a follow button, a title and a subtitle, into an existing
 * container. inflate needs a parent: it puts the layout into that parent and then binds the
 * parent. bind looks up the four children in order and builds the binding only when all exist;
 * otherwise it throws naming the first missing id. Because the root is the caller's container,
 * getRoot returns that container rather than a view created here.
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

/**
 * The binding does not own its root. Its lifetime follows the container the caller passed to
 * inflate or bind.
 */
public final class EntityViewP13nStreamItemAuthorInfoBinding implements ViewBinding {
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

  private EntityViewP13nStreamItemAuthorInfoBinding(@NonNull View rootView,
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

  @NonNull
  public static EntityViewP13nStreamItemAuthorInfoBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      // Guards against a null parent at runtime, since the annotation alone does not stop one.
      throw new NullPointerException("parent");
    }
    // With parent given, inflation attaches the layout's content directly, so no separate addView
    // step is needed.
    inflater.inflate(R.layout.entity_view_p13n_stream_item_author_info, parent);
    // Binding the container rather than the inflated result means bind can also run on a parent
    // already holding this content.
    return bind(parent);
  }

  @NonNull
  public static EntityViewP13nStreamItemAuthorInfoBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing child view and reports its id below.
    int id;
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

      // No cast is applied to rootView, so any View holding the four ids can be bound.
      return new EntityViewP13nStreamItemAuthorInfoBinding(rootView, avatar, followButton, subTitle,
          title);
    }
    // If both sub_title and title are missing, only sub_title is named, as it is checked first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
