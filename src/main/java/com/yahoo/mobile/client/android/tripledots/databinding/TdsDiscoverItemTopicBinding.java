/*
 * Binds the tds_discover_item_topic layout, a topic card with these views: a header; a main topic
 * area with background and foreground images; a title; a channel avatar and name; an add-friend
 * button; a coupon tag; and four DiscoverTopicItemView entries. inflate creates the views
 * detached, attaches the root to the parent when asked and hands it to bind. bind fetches all
 * thirteen children below the root in field order, finding the custom DiscoverTopicItemView like
 * any other view. It builds the binding only when every child exists, and the first absent id
 * becomes the resource name in a NullPointerException.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.yahoo.mobile.client.android.tripledots.R;
import com.yahoo.mobile.client.android.tripledots.ui.DiscoverTopicItemView;

/**
 * Binding for the tds_discover_item_topic layout.
 */
public final class TdsDiscoverItemTopicBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView tdsIvHeader;

  /**
   * The container is itself a ConstraintLayout; the views found after it may sit inside it,
   * because each lookup searches every level below the root.
   */
  @NonNull
  public final ConstraintLayout tdsMainTopicContainer;

  @NonNull
  public final ImageView tdsIvBackground;

  @NonNull
  public final ImageView tdsIvForeground;

  @NonNull
  public final TextView tdsIvMainTitle;

  @NonNull
  public final ImageView tdsIvChannelAvatar;

  @NonNull
  public final TextView tdsIvChannelName;

  @NonNull
  public final TextView tdsBtnAddFriend;

  @NonNull
  public final TextView tdsTvBizConnectCouponTag;

  /**
   * The four theme entries are fixed fields in a fixed order, matching ids tds_theme_item1 to
   * tds_theme_item4.
   */
  @NonNull
  public final DiscoverTopicItemView tdsThemeItem1;

  @NonNull
  public final DiscoverTopicItemView tdsThemeItem2;

  @NonNull
  public final DiscoverTopicItemView tdsThemeItem3;

  @NonNull
  public final DiscoverTopicItemView tdsThemeItem4;

  private TdsDiscoverItemTopicBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView tdsIvHeader, @NonNull ConstraintLayout tdsMainTopicContainer,
      @NonNull ImageView tdsIvBackground, @NonNull ImageView tdsIvForeground,
      @NonNull TextView tdsIvMainTitle, @NonNull ImageView tdsIvChannelAvatar,
      @NonNull TextView tdsIvChannelName, @NonNull TextView tdsBtnAddFriend,
      @NonNull TextView tdsTvBizConnectCouponTag, @NonNull DiscoverTopicItemView tdsThemeItem1,
      @NonNull DiscoverTopicItemView tdsThemeItem2, @NonNull DiscoverTopicItemView tdsThemeItem3,
      @NonNull DiscoverTopicItemView tdsThemeItem4) {
    this.rootView = rootView;
    this.tdsIvHeader = tdsIvHeader;
    this.tdsMainTopicContainer = tdsMainTopicContainer;
    this.tdsIvBackground = tdsIvBackground;
    this.tdsIvForeground = tdsIvForeground;
    this.tdsIvMainTitle = tdsIvMainTitle;
    this.tdsIvChannelAvatar = tdsIvChannelAvatar;
    this.tdsIvChannelName = tdsIvChannelName;
    this.tdsBtnAddFriend = tdsBtnAddFriend;
    this.tdsTvBizConnectCouponTag = tdsTvBizConnectCouponTag;
    this.tdsThemeItem1 = tdsThemeItem1;
    this.tdsThemeItem2 = tdsThemeItem2;
    this.tdsThemeItem3 = tdsThemeItem3;
    this.tdsThemeItem4 = tdsThemeItem4;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TdsDiscoverItemTopicBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TdsDiscoverItemTopicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies only the root's layout params here; attaching goes through addView so
    // the return value stays the card's root.
    View root = inflater.inflate(R.layout.tds_discover_item_topic, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TdsDiscoverItemTopicBinding bind(@NonNull View rootView) {
    // The first absent child ends the block; id then names it in the exception.
    int id;
    missingId: {
      id = R.id.tds_iv_header;
      // The lookups below follow the field order, so if both the header and the background are
      // absent, the error names tds_iv_header.
      TextView tdsIvHeader = ViewBindings.findChildViewById(rootView, id);
      if (tdsIvHeader == null) {
        break missingId;
      }

      id = R.id.tds_main_topic_container;
      // The container is checked like a leaf view; its children are looked up separately by their
      // own ids.
      ConstraintLayout tdsMainTopicContainer = ViewBindings.findChildViewById(rootView, id);
      if (tdsMainTopicContainer == null) {
        break missingId;
      }

      id = R.id.tds_iv_background;
      ImageView tdsIvBackground = ViewBindings.findChildViewById(rootView, id);
      if (tdsIvBackground == null) {
        break missingId;
      }

      id = R.id.tds_iv_foreground;
      ImageView tdsIvForeground = ViewBindings.findChildViewById(rootView, id);
      if (tdsIvForeground == null) {
        break missingId;
      }

      id = R.id.tds_iv_main_title;
      TextView tdsIvMainTitle = ViewBindings.findChildViewById(rootView, id);
      if (tdsIvMainTitle == null) {
        break missingId;
      }

      id = R.id.tds_iv_channel_avatar;
      ImageView tdsIvChannelAvatar = ViewBindings.findChildViewById(rootView, id);
      if (tdsIvChannelAvatar == null) {
        break missingId;
      }

      id = R.id.tds_iv_channel_name;
      TextView tdsIvChannelName = ViewBindings.findChildViewById(rootView, id);
      if (tdsIvChannelName == null) {
        break missingId;
      }

      id = R.id.tds_btn_add_friend;
      TextView tdsBtnAddFriend = ViewBindings.findChildViewById(rootView, id);
      if (tdsBtnAddFriend == null) {
        break missingId;
      }

      id = R.id.tds_tv_biz_connect_coupon_tag;
      TextView tdsTvBizConnectCouponTag = ViewBindings.findChildViewById(rootView, id);
      if (tdsTvBizConnectCouponTag == null) {
        break missingId;
      }

      id = R.id.tds_theme_item1;
      // DiscoverTopicItemView comes back through the same generic lookup; a view of another class
      // under this id fails the assignment with ClassCastException.
      DiscoverTopicItemView tdsThemeItem1 = ViewBindings.findChildViewById(rootView, id);
      if (tdsThemeItem1 == null) {
        break missingId;
      }

      id = R.id.tds_theme_item2;
      DiscoverTopicItemView tdsThemeItem2 = ViewBindings.findChildViewById(rootView, id);
      if (tdsThemeItem2 == null) {
        break missingId;
      }

      id = R.id.tds_theme_item3;
      DiscoverTopicItemView tdsThemeItem3 = ViewBindings.findChildViewById(rootView, id);
      if (tdsThemeItem3 == null) {
        break missingId;
      }

      id = R.id.tds_theme_item4;
      DiscoverTopicItemView tdsThemeItem4 = ViewBindings.findChildViewById(rootView, id);
      if (tdsThemeItem4 == null) {
        break missingId;
      }

      // Reached only after all thirteen checks pass; the root is cast to ConstraintLayout here.
      return new TdsDiscoverItemTopicBinding((ConstraintLayout) rootView, tdsIvHeader,
          tdsMainTopicContainer, tdsIvBackground, tdsIvForeground, tdsIvMainTitle,
          tdsIvChannelAvatar, tdsIvChannelName, tdsBtnAddFriend, tdsTvBizConnectCouponTag,
          tdsThemeItem1, tdsThemeItem2, tdsThemeItem3, tdsThemeItem4);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
