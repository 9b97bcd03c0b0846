/*
 * Exposes the views of a topic channel header as typed fields over a ConstraintLayout root: three
 * avatar images, two constraint-layout groups, a handle view, member count and title texts, and a
 * talking icon. Either inflate overload builds the layout detached, optionally adds it to a
 * parent, and then calls bind on the new root. bind resolves all nine children by id in a fixed
 * order and throws on the first one it cannot find, so a constructed instance has no null fields.
 */
package com.yahoo.mobile.client.android.tripledots.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.yahoo.mobile.client.android.tripledots.R;

public final class TdsViewTopicChannelHeaderBinding implements ViewBinding {
  /**
   * Typed as ConstraintLayout because bind casts the root, so getRoot can return that type and
   * callers need no cast.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ShapeableImageView tdsTopicChannelHeaderAvatar1;

  @NonNull
  public final ShapeableImageView tdsTopicChannelHeaderAvatar2;

  @NonNull
  public final ShapeableImageView tdsTopicChannelHeaderAvatar3;

  /**
   * Group views are found by id like any other child and are part of the required set, so a layout
   * without them cannot be bound.
   */
  @NonNull
  public final Group tdsTopicChannelHeaderAvatarGroup;

  @NonNull
  public final Group tdsTopicChannelHeaderCollapseGroup;

  @NonNull
  public final View tdsTopicChannelHeaderHandle;

  @NonNull
  public final TextView tdsTopicChannelHeaderMemberCount;

  @NonNull
  public final ImageView tdsTopicChannelHeaderTalking;

  @NonNull
  public final TextView tdsTopicChannelHeaderTitle;

  private TdsViewTopicChannelHeaderBinding(@NonNull ConstraintLayout rootView,
      @NonNull ShapeableImageView tdsTopicChannelHeaderAvatar1,
      @NonNull ShapeableImageView tdsTopicChannelHeaderAvatar2,
      @NonNull ShapeableImageView tdsTopicChannelHeaderAvatar3,
      @NonNull Group tdsTopicChannelHeaderAvatarGroup,
      @NonNull Group tdsTopicChannelHeaderCollapseGroup, @NonNull View tdsTopicChannelHeaderHandle,
      @NonNull TextView tdsTopicChannelHeaderMemberCount,
      @NonNull ImageView tdsTopicChannelHeaderTalking, @NonNull TextView tdsTopicChannelHeaderTitle) {
    this.rootView = rootView;
    this.tdsTopicChannelHeaderAvatar1 = tdsTopicChannelHeaderAvatar1;
    this.tdsTopicChannelHeaderAvatar2 = tdsTopicChannelHeaderAvatar2;
    this.tdsTopicChannelHeaderAvatar3 = tdsTopicChannelHeaderAvatar3;
    this.tdsTopicChannelHeaderAvatarGroup = tdsTopicChannelHeaderAvatarGroup;
    this.tdsTopicChannelHeaderCollapseGroup = tdsTopicChannelHeaderCollapseGroup;
    this.tdsTopicChannelHeaderHandle = tdsTopicChannelHeaderHandle;
    this.tdsTopicChannelHeaderMemberCount = tdsTopicChannelHeaderMemberCount;
    this.tdsTopicChannelHeaderTalking = tdsTopicChannelHeaderTalking;
    this.tdsTopicChannelHeaderTitle = tdsTopicChannelHeaderTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Passes no parent, so layout params declared on the root in the layout are not applied and the
   * caller must add getRoot to a hierarchy itself.
   */
  @NonNull
  public static TdsViewTopicChannelHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TdsViewTopicChannelHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here; parent, when present, only supplies layout params, and
    // attachment happens separately below so that root is the newly inflated view rather than
    // parent.
    View root = inflater.inflate(R.layout.tds_view_topic_channel_header, parent, false);
    // attachToParent true with a null parent fails on addView with a NullPointerException; callers
    // that attach must supply a parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TdsViewTopicChannelHeaderBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks to the shared error path with id still set to the missing view; e.g.
    // if avatar_2 and the title are both absent, lookup stops at avatar_2 and only that name is
    // reported.
    missingId: {
      id = R.id.tds_topic_channel_header_avatar_1;
      ShapeableImageView tdsTopicChannelHeaderAvatar1 = ViewBindings.findChildViewById(rootView, id);
      if (tdsTopicChannelHeaderAvatar1 == null) {
        break missingId;
      }

      id = R.id.tds_topic_channel_header_avatar_2;
      ShapeableImageView tdsTopicChannelHeaderAvatar2 = ViewBindings.findChildViewById(rootView, id);
      if (tdsTopicChannelHeaderAvatar2 == null) {
        break missingId;
      }

      id = R.id.tds_topic_channel_header_avatar_3;
      ShapeableImageView tdsTopicChannelHeaderAvatar3 = ViewBindings.findChildViewById(rootView, id);
      if (tdsTopicChannelHeaderAvatar3 == null) {
        break missingId;
      }

      id = R.id.tds_topic_channel_header_avatar_group;
      // The result is assigned to Group; if the id belongs to a view of another type, the
      // assignment throws ClassCastException instead of taking the missing-id path.
      Group tdsTopicChannelHeaderAvatarGroup = ViewBindings.findChildViewById(rootView, id);
      if (tdsTopicChannelHeaderAvatarGroup == null) {
        break missingId;
      }

      id = R.id.tds_topic_channel_header_collapse_group;
      Group tdsTopicChannelHeaderCollapseGroup = ViewBindings.findChildViewById(rootView, id);
      if (tdsTopicChannelHeaderCollapseGroup == null) {
        break missingId;
      }

      id = R.id.tds_topic_channel_header_handle;
      View tdsTopicChannelHeaderHandle = ViewBindings.findChildViewById(rootView, id);
      if (tdsTopicChannelHeaderHandle == null) {
        break missingId;
      }

      id = R.id.tds_topic_channel_header_member_count;
      TextView tdsTopicChannelHeaderMemberCount = ViewBindings.findChildViewById(rootView, id);
      if (tdsTopicChannelHeaderMemberCount == null) {
        break missingId;
      }

      id = R.id.tds_topic_channel_header_talking;
      ImageView tdsTopicChannelHeaderTalking = ViewBindings.findChildViewById(rootView, id);
      if (tdsTopicChannelHeaderTalking == null) {
        break missingId;
      }

      id = R.id.tds_topic_channel_header_title;
      TextView tdsTopicChannelHeaderTitle = ViewBindings.findChildViewById(rootView, id);
      if (tdsTopicChannelHeaderTitle == null) {
        break missingId;
      }

      // The cast succeeds only when the layout's top-level view is a ConstraintLayout; any other
      // root type throws ClassCastException after all nine lookups have passed.
      return new TdsViewTopicChannelHeaderBinding((ConstraintLayout) rootView,
          tdsTopicChannelHeaderAvatar1, tdsTopicChannelHeaderAvatar2, tdsTopicChannelHeaderAvatar3,
          tdsTopicChannelHeaderAvatarGroup, tdsTopicChannelHeaderCollapseGroup,
          tdsTopicChannelHeaderHandle, tdsTopicChannelHeaderMemberCount,
          tdsTopicChannelHeaderTalking, tdsTopicChannelHeaderTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
