/*
 * Binds live channel info views, a follow button, an avatar, a channel title and a viewer count,
 * into an existing container. Unlike the list rows, inflate requires a parent. It adds the
 * layout's children to that parent and then binds the parent itself. bind resolves the four
 * children in a fixed order and throws naming the first missing id. The root is whatever View was
 * passed to bind, with no cast.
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
import com.yahoo.mobile.client.android.oldpilot.R;
import com.yahoo.mobile.client.android.oldpilot.livechat.view.viewercount.ConcurrentViewersView;

/**
 * rootView is a plain View, because it is the caller's container rather than a root this class
 * inflated.
 */
public final class EntityViewLiveChannelInfoBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final FollowButton btnFollow;

  /**
   * Typed only as View, so any view type with the live_avatar id satisfies bind.
   */
  @NonNull
  public final View liveAvatar;

  @NonNull
  public final TextView liveChannelTitle;

  @NonNull
  public final ConcurrentViewersView liveFollowers;

  private EntityViewLiveChannelInfoBinding(@NonNull View rootView,
      @NonNull FollowButton btnFollow, @NonNull View liveAvatar,
      @NonNull TextView liveChannelTitle, @NonNull ConcurrentViewersView liveFollowers) {
    this.rootView = rootView;
    this.btnFollow = btnFollow;
    this.liveAvatar = liveAvatar;
    this.liveChannelTitle = liveChannelTitle;
    this.liveFollowers = liveFollowers;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static EntityViewLiveChannelInfoBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // @NonNull is not enforced at runtime, so a null parent is rejected here with an explicit
    // message before inflation starts.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate with a non-null parent attaches the inflated content to parent at
    // once.
    inflater.inflate(R.layout.entity_view_live_channel_info, parent);
    // The returned inflated view is ignored. Binding parent means the four children are found
    // under the container, and getRoot returns that container.
    return bind(parent);
  }

  @NonNull
  public static EntityViewLiveChannelInfoBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing child view and reports its id below.
    int id;
    missingId: {
      id = R.id.btn_follow;
      FollowButton btnFollow = ViewBindings.findChildViewById(rootView, id);
      if (btnFollow == null) {
        break missingId;
      }

      id = R.id.live_avatar;
      View liveAvatar = ViewBindings.findChildViewById(rootView, id);
      if (liveAvatar == null) {
        break missingId;
      }

      id = R.id.live_channel_title;
      TextView liveChannelTitle = ViewBindings.findChildViewById(rootView, id);
      if (liveChannelTitle == null) {
        break missingId;
      }

      id = R.id.live_followers;
      ConcurrentViewersView liveFollowers = ViewBindings.findChildViewById(rootView, id);
      if (liveFollowers == null) {
        break missingId;
      }

      // rootView is stored as given, so no layout type is required of it beyond holding the four
      // ids.
      return new EntityViewLiveChannelInfoBinding(rootView, btnFollow, liveAvatar,
          liveChannelTitle, liveFollowers);
    }
    // The message reports only the first id missing under rootView, in the order btn_follow,
    // live_avatar, live_channel_title, live_followers.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
