/*
 * Binds a see-more layout with three avatar ImageViews and exposes each as a public final field.
 * The inflate overloads create the view tree and delegate to bind. bind requires all three
 * avatars, looked up first to third, and a ConstraintLayout root. A missing avatar raises
 * NullPointerException naming it, and a wrong root type fails the cast.
 */
package com.yahoo.mobile.client.android.tripledots.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.yahoo.mobile.client.android.tripledots.R;

/**
 * Binding for the tds_discover_popular_biz_connect_see_more layout.
 */
public final class TdsDiscoverPopularBizConnectSeeMoreBinding implements ViewBinding {
  /**
   * Set once in the constructor, which only bind calls, so it always matches the view tree the
   * avatar fields came from.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView tdsDiscoverPopularBizConnectSeeMoreAvatar1;

  @NonNull
  public final ImageView tdsDiscoverPopularBizConnectSeeMoreAvatar2;

  @NonNull
  public final ImageView tdsDiscoverPopularBizConnectSeeMoreAvatar3;

  private TdsDiscoverPopularBizConnectSeeMoreBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView tdsDiscoverPopularBizConnectSeeMoreAvatar1,
      @NonNull ImageView tdsDiscoverPopularBizConnectSeeMoreAvatar2,
      @NonNull ImageView tdsDiscoverPopularBizConnectSeeMoreAvatar3) {
    this.rootView = rootView;
    this.tdsDiscoverPopularBizConnectSeeMoreAvatar1 = tdsDiscoverPopularBizConnectSeeMoreAvatar1;
    this.tdsDiscoverPopularBizConnectSeeMoreAvatar2 = tdsDiscoverPopularBizConnectSeeMoreAvatar2;
    this.tdsDiscoverPopularBizConnectSeeMoreAvatar3 = tdsDiscoverPopularBizConnectSeeMoreAvatar3;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TdsDiscoverPopularBizConnectSeeMoreBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TdsDiscoverPopularBizConnectSeeMoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the root's layout params. Attaching happens below, so with
    // attachToParent true the parent must be non-null.
    View root = inflater.inflate(R.layout.tds_discover_popular_biz_connect_see_more, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TdsDiscoverPopularBizConnectSeeMoreBinding bind(@NonNull View rootView) {
    // The first absent child ends the block; id then names it in the exception.
    int id;
    missingId: {
      // Order matters only for the error. If avatars 2 and 3 are both absent, the block stops at
      // avatar2 and reports it, never checking avatar3.
      id = R.id.tds_discover_popular_biz_connect_see_more_avatar1;
      ImageView tdsDiscoverPopularBizConnectSeeMoreAvatar1 = ViewBindings.findChildViewById(rootView, id);
      if (tdsDiscoverPopularBizConnectSeeMoreAvatar1 == null) {
        break missingId;
      }

      id = R.id.tds_discover_popular_biz_connect_see_more_avatar2;
      ImageView tdsDiscoverPopularBizConnectSeeMoreAvatar2 = ViewBindings.findChildViewById(rootView, id);
      if (tdsDiscoverPopularBizConnectSeeMoreAvatar2 == null) {
        break missingId;
      }

      id = R.id.tds_discover_popular_biz_connect_see_more_avatar3;
      ImageView tdsDiscoverPopularBizConnectSeeMoreAvatar3 = ViewBindings.findChildViewById(rootView, id);
      if (tdsDiscoverPopularBizConnectSeeMoreAvatar3 == null) {
        break missingId;
      }

      // Runs only when all three avatars exist. A root that is not a ConstraintLayout throws
      // ClassCastException here.
      return new TdsDiscoverPopularBizConnectSeeMoreBinding((ConstraintLayout) rootView,
          tdsDiscoverPopularBizConnectSeeMoreAvatar1, tdsDiscoverPopularBizConnectSeeMoreAvatar2,
          tdsDiscoverPopularBizConnectSeeMoreAvatar3);
    }
    // Turns the integer id back into a readable resource name for the message. This runs only on
    // the failure path.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
