/*
 * Inflates and binds the tds_item_channel_tab layout. inflate builds the view tree from the layout
 * resource and passes it to bind, which looks up the avatar, badge, badge anchor and name views by
 * id. It then wraps them, together with the root, in one holder whose fields never change. bind
 * can also be called directly on a view already inflated from the same layout. Callers fill the
 * tab through the public fields, and getRoot returns the ConstraintLayout at the top of the tree.
 */
package com.yahoo.mobile.client.android.tripledots.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.yahoo.mobile.client.android.tripledots.R;
import com.yahoo.mobile.client.android.tripledots.ui.BadgeView;

public final class TdsItemChannelTabBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ShapeableImageView tdsChannelTabAvatar;

  @NonNull
  public final BadgeView tdsChannelTabBadge;

  @NonNull
  public final Space tdsChannelTabBadgeAnchor;

  @NonNull
  public final TextView tdsChannelTabName;

  /**
   * Same object as rootView: bind casts the root itself into this field, so this field and
   * getRoot() return one view.
   */
  @NonNull
  public final ConstraintLayout tdsContainerChatRoomCarousel;

  private TdsItemChannelTabBinding(@NonNull ConstraintLayout rootView,
      @NonNull ShapeableImageView tdsChannelTabAvatar, @NonNull BadgeView tdsChannelTabBadge,
      @NonNull Space tdsChannelTabBadgeAnchor, @NonNull TextView tdsChannelTabName,
      @NonNull ConstraintLayout tdsContainerChatRoomCarousel) {
    this.rootView = rootView;
    this.tdsChannelTabAvatar = tdsChannelTabAvatar;
    this.tdsChannelTabBadge = tdsChannelTabBadge;
    this.tdsChannelTabBadgeAnchor = tdsChannelTabBadgeAnchor;
    this.tdsChannelTabName = tdsChannelTabName;
    this.tdsContainerChatRoomCarousel = tdsContainerChatRoomCarousel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TdsItemChannelTabBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TdsItemChannelTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the root's layout params be built for that parent, while false stops the
    // inflater from attaching it; the next step does the attaching instead.
    View root = inflater.inflate(R.layout.tds_item_channel_tab, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TdsItemChannelTabBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id in id before searching, so breaking out of this labeled block
    // leaves the id of the first missing view, in lookup order, for the error below.
    missingId: {
      id = R.id.tds_channel_tab_avatar;
      // The cast is unchecked, so a descendant with this id but another view type throws
      // ClassCastException rather than reaching the missing-view path.
      ShapeableImageView tdsChannelTabAvatar = (ShapeableImageView) ViewBindings.findChildViewById(rootView, id);
      if (tdsChannelTabAvatar == null) {
        break missingId;
      }

      id = R.id.tds_channel_tab_badge;
      BadgeView tdsChannelTabBadge = (BadgeView) ViewBindings.findChildViewById(rootView, id);
      if (tdsChannelTabBadge == null) {
        break missingId;
      }

      id = R.id.tds_channel_tab_badge_anchor;
      Space tdsChannelTabBadgeAnchor = (Space) ViewBindings.findChildViewById(rootView, id);
      if (tdsChannelTabBadgeAnchor == null) {
        break missingId;
      }

      id = R.id.tds_channel_tab_name;
      TextView tdsChannelTabName = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tdsChannelTabName == null) {
        break missingId;
      }

      ConstraintLayout tdsContainerChatRoomCarousel = (ConstraintLayout) rootView;

      return new TdsItemChannelTabBinding((ConstraintLayout) rootView, tdsChannelTabAvatar,
          tdsChannelTabBadge, tdsChannelTabBadgeAnchor, tdsChannelTabName,
          tdsContainerChatRoomCarousel);
    }
    // getResourceName turns the numeric id into its package:type/name form, so the exception
    // message names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
