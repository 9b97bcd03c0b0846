/*
 * Holds typed references to the six children of a recommendation item layout: an avatar image, a
 * title, two hashtag texts, a friend count, and an add-friend control typed as a TextView. The
 * inflate overloads build the layout and pass its root to bind. bind looks up the six ids in a
 * fixed order and builds the binding only when every one is present. All fields are final and set
 * once, so a binding stays tied to the single view tree it was made from.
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

/**
 * Binding for the tds_discover_p13n_recommend_item layout.
 */
public final class TdsDiscoverP13nRecommendItemBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, which the ViewBinding interface requires. The six
   * child fields below are public and final.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView tdsIvDiscoverP13nRecommendItemAvatar;

  @NonNull
  public final TextView tdsTvDiscoverP13nRecommendItemTitle;

  @NonNull
  public final TextView tdsTvDiscoverP13nRecommendItemHashtag1;

  @NonNull
  public final TextView tdsTvDiscoverP13nRecommendItemHashtag2;

  @NonNull
  public final TextView tdsTvDiscoverP13nRecommendItemFriendCount;

  @NonNull
  public final TextView tdsBtnDiscoverP13nRecommendItemAddFriend;

  private TdsDiscoverP13nRecommendItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView tdsIvDiscoverP13nRecommendItemAvatar,
      @NonNull TextView tdsTvDiscoverP13nRecommendItemTitle,
      @NonNull TextView tdsTvDiscoverP13nRecommendItemHashtag1,
      @NonNull TextView tdsTvDiscoverP13nRecommendItemHashtag2,
      @NonNull TextView tdsTvDiscoverP13nRecommendItemFriendCount,
      @NonNull TextView tdsBtnDiscoverP13nRecommendItemAddFriend) {
    this.rootView = rootView;
    this.tdsIvDiscoverP13nRecommendItemAvatar = tdsIvDiscoverP13nRecommendItemAvatar;
    this.tdsTvDiscoverP13nRecommendItemTitle = tdsTvDiscoverP13nRecommendItemTitle;
    this.tdsTvDiscoverP13nRecommendItemHashtag1 = tdsTvDiscoverP13nRecommendItemHashtag1;
    this.tdsTvDiscoverP13nRecommendItemHashtag2 = tdsTvDiscoverP13nRecommendItemHashtag2;
    this.tdsTvDiscoverP13nRecommendItemFriendCount = tdsTvDiscoverP13nRecommendItemFriendCount;
    this.tdsBtnDiscoverP13nRecommendItemAddFriend = tdsBtnDiscoverP13nRecommendItemAddFriend;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TdsDiscoverP13nRecommendItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TdsDiscoverP13nRecommendItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attachToRoot false lets the inflater give the root layout params
    // suited to that parent without adding it.
    View root = inflater.inflate(R.layout.tds_discover_p13n_recommend_item, parent, false);
    // Attaching here, rather than letting the inflater attach, keeps the returned root equal to
    // the inflated layout itself. A null parent at this point throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TdsDiscoverP13nRecommendItemBinding bind(@NonNull View rootView) {
    // The first absent child ends the block; id then names it in the exception.
    int id;
    // Lookups run in declaration order, so when several children are missing the exception names
    // the earliest. For example, if both hashtag views are absent, only hashtag1 is reported.
    missingId: {
      id = R.id.tds_iv_discover_p13n_recommend_item_avatar;
      // findChildViewById searches the root's children and their subtrees, not the root itself. If
      // the root is not a ViewGroup, this first lookup fails.
      ImageView tdsIvDiscoverP13nRecommendItemAvatar = ViewBindings.findChildViewById(rootView, id);
      if (tdsIvDiscoverP13nRecommendItemAvatar == null) {
        break missingId;
      }

      id = R.id.tds_tv_discover_p13n_recommend_item_title;
      TextView tdsTvDiscoverP13nRecommendItemTitle = ViewBindings.findChildViewById(rootView, id);
      if (tdsTvDiscoverP13nRecommendItemTitle == null) {
        break missingId;
      }

      id = R.id.tds_tv_discover_p13n_recommend_item_hashtag1;
      TextView tdsTvDiscoverP13nRecommendItemHashtag1 = ViewBindings.findChildViewById(rootView, id);
      if (tdsTvDiscoverP13nRecommendItemHashtag1 == null) {
        break missingId;
      }

      id = R.id.tds_tv_discover_p13n_recommend_item_hashtag2;
      TextView tdsTvDiscoverP13nRecommendItemHashtag2 = ViewBindings.findChildViewById(rootView, id);
      if (tdsTvDiscoverP13nRecommendItemHashtag2 == null) {
        break missingId;
      }

      id = R.id.tds_tv_discover_p13n_recommend_item_friend_count;
      TextView tdsTvDiscoverP13nRecommendItemFriendCount = ViewBindings.findChildViewById(rootView, id);
      if (tdsTvDiscoverP13nRecommendItemFriendCount == null) {
        break missingId;
      }

      id = R.id.tds_btn_discover_p13n_recommend_item_add_friend;
      TextView tdsBtnDiscoverP13nRecommendItemAddFriend = ViewBindings.findChildViewById(rootView, id);
      if (tdsBtnDiscoverP13nRecommendItemAddFriend == null) {
        break missingId;
      }

      // Reached only when all six lookups returned non-null. The cast throws ClassCastException if
      // the layout's root is not a ConstraintLayout.
      return new TdsDiscoverP13nRecommendItemBinding((ConstraintLayout) rootView,
          tdsIvDiscoverP13nRecommendItemAvatar, tdsTvDiscoverP13nRecommendItemTitle,
          tdsTvDiscoverP13nRecommendItemHashtag1, tdsTvDiscoverP13nRecommendItemHashtag2,
          tdsTvDiscoverP13nRecommendItemFriendCount, tdsBtnDiscoverP13nRecommendItemAddFriend);
    }
    // Example: if only the friend-count view is absent, id still holds
    // R.id.tds_tv_discover_p13n_recommend_item_friend_count from its last assignment. The message
    // then ends with id/tds_tv_discover_p13n_recommend_item_friend_count.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
