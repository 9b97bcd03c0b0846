/*
 * Binds a list row with an avatar, a follow button, a follow count and a title to typed fields. It
 * matches the bell row except that a FollowButton takes the bell's place. inflate builds the view
 * tree, and bind resolves the four children by id in a fixed order. bind returns a binding only
 * when every child is present and the root is a ConstraintLayout. If a child is missing, bind
 * raises NullPointerException naming that id, so a layout edit that drops or renames a view fails
 * at bind time rather than at first use.
 */
package com.yahoo.mobile.client.android.oldpilot.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valsatec.android.podcast.follow.view.FollowButton;
import com.valsatec.android.podcast.follow.view.FollowCountView;
import com.yahoo.mobile.client.android.abu.common.view.AvatarImageView;
import com.yahoo.mobile.client.android.oldpilot.R;

/**
 * Every public field is final and checked non-null in bind, so holders of a binding can use the
 * views directly.
 */
public final class EntityViewItemEntityListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AvatarImageView channelAvatar;

  @NonNull
  public final FollowButton channelFollowBtn;

  @NonNull
  public final FollowCountView channelFollowCount;

  @NonNull
  public final TextView channelTitle;

  private EntityViewItemEntityListBinding(@NonNull ConstraintLayout rootView,
      @NonNull AvatarImageView channelAvatar, @NonNull FollowButton channelFollowBtn,
      @NonNull FollowCountView channelFollowCount, @NonNull TextView channelTitle) {
    this.rootView = rootView;
    this.channelAvatar = channelAvatar;
    this.channelFollowBtn = channelFollowBtn;
    this.channelFollowCount = channelFollowCount;
    this.channelTitle = channelTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EntityViewItemEntityListBinding inflate(@NonNull LayoutInflater inflater) {
    // With no container, the row is created detached and carries no parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EntityViewItemEntityListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is given only as a source of layout params. Attaching is done separately below, so
    // with attachToParent false the caller can add the view later, for example from a list
    // adapter.
    View root = inflater.inflate(R.layout.entity_view_item_entity_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EntityViewItemEntityListBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing child view and reports its id below.
    int id;
    missingId: {
      id = R.id.channel_avatar;
      AvatarImageView channelAvatar = ViewBindings.findChildViewById(rootView, id);
      if (channelAvatar == null) {
        break missingId;
      }

      id = R.id.channel_follow_btn;
      FollowButton channelFollowBtn = ViewBindings.findChildViewById(rootView, id);
      if (channelFollowBtn == null) {
        break missingId;
      }

      id = R.id.channel_follow_count;
      FollowCountView channelFollowCount = ViewBindings.findChildViewById(rootView, id);
      if (channelFollowCount == null) {
        break missingId;
      }

      id = R.id.channel_title;
      TextView channelTitle = ViewBindings.findChildViewById(rootView, id);
      if (channelTitle == null) {
        break missingId;
      }

      // Reached only after all four lookups succeed. The cast fails if the layout's root is some
      // other view type.
      return new EntityViewItemEntityListBinding((ConstraintLayout) rootView, channelAvatar,
          channelFollowBtn, channelFollowCount, channelTitle);
    }
    // The message reports the first missing id only. If both channel_follow_btn and channel_title
    // are absent, only channel_follow_btn is named.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
