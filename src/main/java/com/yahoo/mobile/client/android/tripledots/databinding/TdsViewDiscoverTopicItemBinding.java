/*
 * Binds seven child views of a layout merged into a caller-supplied parent: a FrameLayout, two
 * ImageViews and four TextViews. The binding's root is that parent. inflate attaches the merged
 * content to the parent and then binds the parent. bind may also be used on any view that already
 * contains these children. Ids are checked in a fixed order, and the first one missing ends the
 * search with a NullPointerException naming it.
 */
package com.yahoo.mobile.client.android.tripledots.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.yahoo.mobile.client.android.tripledots.R;

/**
 * Binding for the tds_view_discover_topic_item layout, whose views are merged straight into the
 * parent that inflate is given.
 */
public final class TdsViewDiscoverTopicItemBinding implements ViewBinding {
  /**
   * The parent from inflate, or the view handed to bind; never cast, so any View type works.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final FrameLayout tdsImageContainer;

  @NonNull
  public final ImageView tdsIvImage;

  @NonNull
  public final ImageView tdsIvAvatar;

  @NonNull
  public final TextView tdsTvChannelName;

  @NonNull
  public final TextView tdsTvTitle;

  @NonNull
  public final TextView tdsTvTime;

  @NonNull
  public final TextView tdsTvBizConnectCouponTag;

  private TdsViewDiscoverTopicItemBinding(@NonNull View rootView,
      @NonNull FrameLayout tdsImageContainer, @NonNull ImageView tdsIvImage,
      @NonNull ImageView tdsIvAvatar, @NonNull TextView tdsTvChannelName,
      @NonNull TextView tdsTvTitle, @NonNull TextView tdsTvTime,
      @NonNull TextView tdsTvBizConnectCouponTag) {
    this.rootView = rootView;
    this.tdsImageContainer = tdsImageContainer;
    this.tdsIvImage = tdsIvImage;
    this.tdsIvAvatar = tdsIvAvatar;
    this.tdsTvChannelName = tdsTvChannelName;
    this.tdsTvTitle = tdsTvTitle;
    this.tdsTvTime = tdsTvTime;
    this.tdsTvBizConnectCouponTag = tdsTvBizConnectCouponTag;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * The views are added to parent, which therefore must not be null.
   */
  @NonNull
  public static TdsViewDiscoverTopicItemBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Throws with the argument's name up front, since merged content has no view of its own to
    // live in.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument form attaches to parent because parent is non-null here.
    inflater.inflate(R.layout.tds_view_discover_topic_item, parent);
    // bind looks through every child of parent, so ids already used by other children of parent
    // could be matched in place of the new views.
    return bind(parent);
  }

  @NonNull
  public static TdsViewDiscoverTopicItemBinding bind(@NonNull View rootView) {
    // The first absent child ends the block; id then names it in the exception.
    int id;
    missingId: {
      id = R.id.tds_image_container;
      FrameLayout tdsImageContainer = ViewBindings.findChildViewById(rootView, id);
      if (tdsImageContainer == null) {
        break missingId;
      }

      id = R.id.tds_iv_image;
      ImageView tdsIvImage = ViewBindings.findChildViewById(rootView, id);
      if (tdsIvImage == null) {
        break missingId;
      }

      id = R.id.tds_iv_avatar;
      ImageView tdsIvAvatar = ViewBindings.findChildViewById(rootView, id);
      if (tdsIvAvatar == null) {
        break missingId;
      }

      id = R.id.tds_tv_channel_name;
      TextView tdsTvChannelName = ViewBindings.findChildViewById(rootView, id);
      if (tdsTvChannelName == null) {
        break missingId;
      }

      id = R.id.tds_tv_title;
      TextView tdsTvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tdsTvTitle == null) {
        break missingId;
      }

      id = R.id.tds_tv_time;
      TextView tdsTvTime = ViewBindings.findChildViewById(rootView, id);
      if (tdsTvTime == null) {
        break missingId;
      }

      id = R.id.tds_tv_biz_connect_coupon_tag;
      TextView tdsTvBizConnectCouponTag = ViewBindings.findChildViewById(rootView, id);
      if (tdsTvBizConnectCouponTag == null) {
        break missingId;
      }

      // All seven children were found; rootView is stored as given.
      return new TdsViewDiscoverTopicItemBinding(rootView, tdsImageContainer, tdsIvImage,
          tdsIvAvatar, tdsTvChannelName, tdsTvTitle, tdsTvTime, tdsTvBizConnectCouponTag);
    }
    // Example: if the first six lookups succeed but tds_tv_biz_connect_coupon_tag fails, id holds
    // that value and getResourceName supplies the name in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
