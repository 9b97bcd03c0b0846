/*
 * Holds the avatar, title, summary and add-friend views of one recommend item under its
 * ConstraintLayout root. Both inflate overloads inflate without attaching, optionally add the root
 * to parent, then call bind. bind resolves the four children in order and returns the holder, or
 * throws with the resource name of the first missing id.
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
 * Binding for the tds_view_biz_connect_recommend layout.
 */
public final class TdsViewBizConnectRecommendBinding implements ViewBinding {
  /**
   * Also returned by getRoot with its concrete type, so callers can use ConstraintLayout methods
   * without a cast.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView tdsIvAvatar;

  @NonNull
  public final TextView tdsTvTitle;

  @NonNull
  public final TextView tdsTvSummary;

  @NonNull
  public final TextView tdsBtnAddFriend;

  private TdsViewBizConnectRecommendBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView tdsIvAvatar, @NonNull TextView tdsTvTitle, @NonNull TextView tdsTvSummary,
      @NonNull TextView tdsBtnAddFriend) {
    this.rootView = rootView;
    this.tdsIvAvatar = tdsIvAvatar;
    this.tdsTvTitle = tdsTvTitle;
    this.tdsTvSummary = tdsTvSummary;
    this.tdsBtnAddFriend = tdsBtnAddFriend;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TdsViewBizConnectRecommendBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false): the root is created detached and gets no layout
    // params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TdsViewBizConnectRecommendBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent, when given, only supplies layout params here; attaching is done by addView below so
    // bind always gets this layout's root, and a true attachToParent with a null parent throws at
    // addView.
    View root = inflater.inflate(R.layout.tds_view_biz_connect_recommend, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TdsViewBizConnectRecommendBinding bind(@NonNull View rootView) {
    // The first absent child ends the block; id then names it in the exception.
    int id;
    missingId: {
      id = R.id.tds_iv_avatar;
      ImageView tdsIvAvatar = ViewBindings.findChildViewById(rootView, id);
      if (tdsIvAvatar == null) {
        break missingId;
      }

      id = R.id.tds_tv_title;
      TextView tdsTvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tdsTvTitle == null) {
        break missingId;
      }

      // Example: avatar and title found, summary absent: id now equals R.id.tds_tv_summary, the
      // add-friend lookup is skipped, and the exception names the summary id.
      id = R.id.tds_tv_summary;
      TextView tdsTvSummary = ViewBindings.findChildViewById(rootView, id);
      if (tdsTvSummary == null) {
        break missingId;
      }

      id = R.id.tds_btn_add_friend;
      TextView tdsBtnAddFriend = ViewBindings.findChildViewById(rootView, id);
      if (tdsBtnAddFriend == null) {
        break missingId;
      }

      return new TdsViewBizConnectRecommendBinding((ConstraintLayout) rootView, tdsIvAvatar,
          tdsTvTitle, tdsTvSummary, tdsBtnAddFriend);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
