/*
 * Gives typed access to the eleven child views of the tds_discover_ntk_banner layout, whose root
 * is a CardView. Either inflate overload builds the view tree and hands its root to bind. bind
 * looks up every child by id and calls the private constructor only after all of them are found,
 * so an instance exists only when every lookup succeeded. A missing child stops binding with a
 * NullPointerException that names the first absent id in lookup order. Callers then read the
 * public final fields and use getRoot to place the tree on screen.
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
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.imageview.ShapeableImageView;
import com.yahoo.mobile.client.android.tripledots.R;

public final class TdsDiscoverNtkBannerBinding implements ViewBinding {
  /**
   * Kept private and typed as CardView so that getRoot can return the narrower type. bind casts
   * the given root to CardView before storing it here.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final Guideline tdsBottomGuideline;

  @NonNull
  public final MaterialButton tdsBtnDiscoverNtkBannerAddFriend;

  @NonNull
  public final TextView tdsBtnDiscoverNtkBannerChannelName;

  @NonNull
  public final Guideline tdsEndGuideline;

  @NonNull
  public final ShapeableImageView tdsIvDiscoverNtkAvatar;

  @NonNull
  public final ImageView tdsIvDiscoverNtkImage;

  @NonNull
  public final Guideline tdsStartGuideline;

  @NonNull
  public final Guideline tdsTopGuideline;

  @NonNull
  public final TextView tdsTvDiscoverNtkLabel;

  @NonNull
  public final TextView tdsTvDiscoverNtkPaginationTag;

  @NonNull
  public final TextView tdsTvDiscoverNtkTitle;

  private TdsDiscoverNtkBannerBinding(@NonNull CardView rootView,
      @NonNull Guideline tdsBottomGuideline,
      @NonNull MaterialButton tdsBtnDiscoverNtkBannerAddFriend,
      @NonNull TextView tdsBtnDiscoverNtkBannerChannelName, @NonNull Guideline tdsEndGuideline,
      @NonNull ShapeableImageView tdsIvDiscoverNtkAvatar, @NonNull ImageView tdsIvDiscoverNtkImage,
      @NonNull Guideline tdsStartGuideline, @NonNull Guideline tdsTopGuideline,
      @NonNull TextView tdsTvDiscoverNtkLabel, @NonNull TextView tdsTvDiscoverNtkPaginationTag,
      @NonNull TextView tdsTvDiscoverNtkTitle) {
    this.rootView = rootView;
    this.tdsBottomGuideline = tdsBottomGuideline;
    this.tdsBtnDiscoverNtkBannerAddFriend = tdsBtnDiscoverNtkBannerAddFriend;
    this.tdsBtnDiscoverNtkBannerChannelName = tdsBtnDiscoverNtkBannerChannelName;
    this.tdsEndGuideline = tdsEndGuideline;
    this.tdsIvDiscoverNtkAvatar = tdsIvDiscoverNtkAvatar;
    this.tdsIvDiscoverNtkImage = tdsIvDiscoverNtkImage;
    this.tdsStartGuideline = tdsStartGuideline;
    this.tdsTopGuideline = tdsTopGuideline;
    this.tdsTvDiscoverNtkLabel = tdsTvDiscoverNtkLabel;
    this.tdsTvDiscoverNtkPaginationTag = tdsTvDiscoverNtkPaginationTag;
    this.tdsTvDiscoverNtkTitle = tdsTvDiscoverNtkTitle;
  }

  /**
   * Returns the same root that bind received. After the one-argument inflate, the caller still has
   * to add it to a parent before it can appear on screen.
   */
  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  /**
   * Passes no parent, so the layout root gets no layout parameters from a parent and stays
   * detached.
   */
  @NonNull
  public static TdsDiscoverNtkBannerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, the parent must be non-null, because addView is called on it
   * directly.
   */
  @NonNull
  public static TdsDiscoverNtkBannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes attachToParent as false in every case, so LayoutInflater returns the layout's own
    // root rather than the parent. The parent is still used to create the root's layout
    // parameters.
    View root = inflater.inflate(R.layout.tds_discover_ntk_banner, parent, false);
    if (attachToParent) {
      // Attaching here, after inflation, keeps root pointing at the layout root, which is the tree
      // bind must search.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TdsDiscoverNtkBannerBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    // A break from any failed lookup skips the return at the end of this block and reaches the
    // error path below. At that point id still holds the id of the view that was not found.
    missingId: {
      id = R.id.tds_bottom_guideline;
      // Returns null when no descendant of rootView has this id. The result is cast to the
      // variable's type, so a view of another class under this id throws ClassCastException
      // instead of returning null.
      Guideline tdsBottomGuideline = ViewBindings.findChildViewById(rootView, id);
      if (tdsBottomGuideline == null) {
        break missingId;
      }

      id = R.id.tds_btn_discover_ntk_banner_add_friend;
      MaterialButton tdsBtnDiscoverNtkBannerAddFriend = ViewBindings.findChildViewById(rootView, id);
      if (tdsBtnDiscoverNtkBannerAddFriend == null) {
        break missingId;
      }

      id = R.id.tds_btn_discover_ntk_banner_channel_name;
      TextView tdsBtnDiscoverNtkBannerChannelName = ViewBindings.findChildViewById(rootView, id);
      if (tdsBtnDiscoverNtkBannerChannelName == null) {
        break missingId;
      }

      id = R.id.tds_end_guideline;
      Guideline tdsEndGuideline = ViewBindings.findChildViewById(rootView, id);
      if (tdsEndGuideline == null) {
        break missingId;
      }

      id = R.id.tds_iv_discover_ntk_avatar;
      ShapeableImageView tdsIvDiscoverNtkAvatar = ViewBindings.findChildViewById(rootView, id);
      if (tdsIvDiscoverNtkAvatar == null) {
        break missingId;
      }

      id = R.id.tds_iv_discover_ntk_image;
      ImageView tdsIvDiscoverNtkImage = ViewBindings.findChildViewById(rootView, id);
      if (tdsIvDiscoverNtkImage == null) {
        break missingId;
      }

      id = R.id.tds_start_guideline;
      Guideline tdsStartGuideline = ViewBindings.findChildViewById(rootView, id);
      if (tdsStartGuideline == null) {
        break missingId;
      }

      id = R.id.tds_top_guideline;
      Guideline tdsTopGuideline = ViewBindings.findChildViewById(rootView, id);
      if (tdsTopGuideline == null) {
        break missingId;
      }

      id = R.id.tds_tv_discover_ntk_label;
      TextView tdsTvDiscoverNtkLabel = ViewBindings.findChildViewById(rootView, id);
      if (tdsTvDiscoverNtkLabel == null) {
        break missingId;
      }

      id = R.id.tds_tv_discover_ntk_pagination_tag;
      TextView tdsTvDiscoverNtkPaginationTag = ViewBindings.findChildViewById(rootView, id);
      if (tdsTvDiscoverNtkPaginationTag == null) {
        break missingId;
      }

      id = R.id.tds_tv_discover_ntk_title;
      TextView tdsTvDiscoverNtkTitle = ViewBindings.findChildViewById(rootView, id);
      if (tdsTvDiscoverNtkTitle == null) {
        break missingId;
      }

      // Reached only when all eleven lookups found a view. The cast throws ClassCastException if
      // the root is not a CardView.
      return new TdsDiscoverNtkBannerBinding((CardView) rootView, tdsBottomGuideline,
          tdsBtnDiscoverNtkBannerAddFriend, tdsBtnDiscoverNtkBannerChannelName, tdsEndGuideline,
          tdsIvDiscoverNtkAvatar, tdsIvDiscoverNtkImage, tdsStartGuideline, tdsTopGuideline,
          tdsTvDiscoverNtkLabel, tdsTvDiscoverNtkPaginationTag, tdsTvDiscoverNtkTitle);
    }
    // Example: the first three lookups succeed, and the fourth sets id to tds_end_guideline, finds
    // nothing and breaks. getResourceName returns the name in package:type/entry form, so the
    // message ends in id/tds_end_guideline.
    String missingId = rootView.getResources().getResourceName(id);
    // Only the first missing id in lookup order is named, even if later views are also absent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
