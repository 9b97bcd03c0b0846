/*
 * Wraps the inflated summary-brief card layout and holds its root CardView plus a button, a
 * flexbox tag container, two image views and four text views as typed fields. inflate builds the
 * view tree from the layout resource and hands it to bind, which looks up each child by id and
 * creates the instance through the private constructor. tdsBzConnectCarouselContainer is not
 * looked up: bind fills it with the root view itself, so that field and getRoot return the same
 * CardView. A missing child id makes bind throw a NullPointerException naming that id.
 */
package com.yahoo.mobile.client.android.tripledots.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.flexbox.FlexboxLayout;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.imageview.ShapeableImageView;
import com.yahoo.mobile.client.android.tripledots.R;

public final class TdsItemBizConnectSummaryBriefBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final MaterialButton tdsBtnAddFriend;

  /**
   * Holds the same object as rootView; see bind.
   */
  @NonNull
  public final CardView tdsBzConnectCarouselContainer;

  @NonNull
  public final FlexboxLayout tdsFlTagContainer;

  @NonNull
  public final ShapeableImageView tdsIvAvatar;

  @NonNull
  public final ImageView tdsIvBadge;

  @NonNull
  public final TextView tdsTvSubtitle;

  @NonNull
  public final TextView tdsTvSubtitle1;

  @NonNull
  public final TextView tdsTvTitle;

  @NonNull
  public final TextView tdsTvTitle1;

  private TdsItemBizConnectSummaryBriefBinding(@NonNull CardView rootView,
      @NonNull MaterialButton tdsBtnAddFriend, @NonNull CardView tdsBzConnectCarouselContainer,
      @NonNull FlexboxLayout tdsFlTagContainer, @NonNull ShapeableImageView tdsIvAvatar,
      @NonNull ImageView tdsIvBadge, @NonNull TextView tdsTvSubtitle,
      @NonNull TextView tdsTvSubtitle1, @NonNull TextView tdsTvTitle,
      @NonNull TextView tdsTvTitle1) {
    this.rootView = rootView;
    this.tdsBtnAddFriend = tdsBtnAddFriend;
    this.tdsBzConnectCarouselContainer = tdsBzConnectCarouselContainer;
    this.tdsFlTagContainer = tdsFlTagContainer;
    this.tdsIvAvatar = tdsIvAvatar;
    this.tdsIvBadge = tdsIvBadge;
    this.tdsTvSubtitle = tdsTvSubtitle;
    this.tdsTvSubtitle1 = tdsTvSubtitle1;
    this.tdsTvTitle = tdsTvTitle;
    this.tdsTvTitle1 = tdsTvTitle1;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static TdsItemBizConnectSummaryBriefBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so no container supplies layout params for the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TdsItemBizConnectSummaryBriefBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps LayoutInflater from attaching and makes it return the inflated root; parent only
    // shapes the root's layout params.
    View root = inflater.inflate(R.layout.tds_item_biz_connect_summary_brief, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TdsItemBizConnectSummaryBriefBinding bind(@NonNull View rootView) {
    // On the first missing child, break out with its id for the error message.
    int id;
    missingId: {
      // Lookups run in field order, with the root-backed container skipped. If tds_iv_badge and
      // tds_tv_title1 were both missing, the error would name tds_iv_badge.
      id = R.id.tds_btn_add_friend;
      MaterialButton tdsBtnAddFriend = ViewBindings.findChildViewById(rootView, id);
      if (tdsBtnAddFriend == null) {
        break missingId;
      }

      // The root itself serves as this container, so there is no lookup and no missing check here.
      // id is not updated for it, but the next step reassigns id before any break can happen.
      CardView tdsBzConnectCarouselContainer = (CardView) rootView;

      id = R.id.tds_fl_tag_container;
      FlexboxLayout tdsFlTagContainer = ViewBindings.findChildViewById(rootView, id);
      if (tdsFlTagContainer == null) {
        break missingId;
      }

      id = R.id.tds_iv_avatar;
      ShapeableImageView tdsIvAvatar = ViewBindings.findChildViewById(rootView, id);
      if (tdsIvAvatar == null) {
        break missingId;
      }

      id = R.id.tds_iv_badge;
      ImageView tdsIvBadge = ViewBindings.findChildViewById(rootView, id);
      if (tdsIvBadge == null) {
        break missingId;
      }

      id = R.id.tds_tv_subtitle;
      TextView tdsTvSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tdsTvSubtitle == null) {
        break missingId;
      }

      id = R.id.tds_tv_subtitle1;
      TextView tdsTvSubtitle1 = ViewBindings.findChildViewById(rootView, id);
      if (tdsTvSubtitle1 == null) {
        break missingId;
      }

      id = R.id.tds_tv_title;
      TextView tdsTvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tdsTvTitle == null) {
        break missingId;
      }

      id = R.id.tds_tv_title1;
      TextView tdsTvTitle1 = ViewBindings.findChildViewById(rootView, id);
      if (tdsTvTitle1 == null) {
        break missingId;
      }

      // The first two CardView arguments are the same root object; a root of another type has
      // already thrown ClassCastException at the earlier cast.
      return new TdsItemBizConnectSummaryBriefBinding((CardView) rootView, tdsBtnAddFriend,
          tdsBzConnectCarouselContainer, tdsFlTagContainer, tdsIvAvatar, tdsIvBadge, tdsTvSubtitle,
          tdsTvSubtitle1, tdsTvTitle, tdsTvTitle1);
    }
    // Reached only through a break, with id set to the id of the lookup that failed;
    // getResourceName makes it readable in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
