/*
 * Binds a list row holding a bell, an avatar, a follow count and a title to typed fields, so
 * callers reach these views without repeating id lookups. Both inflate overloads build the view
 * tree and pass it to bind. bind looks up each required child by id in a fixed order and creates
 * the binding only when all four are found. Otherwise it throws and names the first id it could
 * not find. getRoot returns the ConstraintLayout that the tree was bound from.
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

import com.valsatec.android.podcast.follow.view.FollowCountView;
import com.yahoo.mobile.client.android.abu.common.view.AvatarImageView;
import com.yahoo.mobile.client.android.oldpilot.R;
import com.yahoo.mobile.client.android.oldpilot.tv.common.view.BellView;

/**
 * The constructor is private, so instances come only from bind, and every public field is non-null
 * once a binding exists.
 */
public final class EntityViewItemEntityBellListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final BellView bell;

  @NonNull
  public final AvatarImageView channelAvatar;

  @NonNull
  public final FollowCountView channelFollowCount;

  @NonNull
  public final TextView channelTitle;

  private EntityViewItemEntityBellListBinding(@NonNull ConstraintLayout rootView,
      @NonNull BellView bell, @NonNull AvatarImageView channelAvatar,
      @NonNull FollowCountView channelFollowCount, @NonNull TextView channelTitle) {
    this.rootView = rootView;
    this.bell = bell;
    this.channelAvatar = channelAvatar;
    this.channelFollowCount = channelFollowCount;
    this.channelTitle = channelTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EntityViewItemEntityBellListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EntityViewItemEntityBellListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching lets the parent supply layout params while the
    // caller decides whether to attach. Passing attachToParent true with a null parent fails at
    // addView.
    View root = inflater.inflate(R.layout.entity_view_item_entity_bell_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EntityViewItemEntityBellListBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing child view and reports its id below.
    int id;
    missingId: {
      id = R.id.bell;
      BellView bell = ViewBindings.findChildViewById(rootView, id);
      if (bell == null) {
        break missingId;
      }

      id = R.id.channel_avatar;
      AvatarImageView channelAvatar = ViewBindings.findChildViewById(rootView, id);
      if (channelAvatar == null) {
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

      // The cast throws ClassCastException if rootView is not a ConstraintLayout, even when all
      // four children were found.
      return new EntityViewItemEntityBellListBinding((ConstraintLayout) rootView, bell,
          channelAvatar, channelFollowCount, channelTitle);
    }
    // id still holds the lookup that failed. A layout without a channel_title child, for example,
    // arrives here with id equal to R.id.channel_title, and its resource name goes into the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
