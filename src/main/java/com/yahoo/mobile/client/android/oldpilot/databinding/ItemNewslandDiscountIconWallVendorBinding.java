/*
 * Wraps item_newsland_discount_icon_wall_vendor: a ConstraintLayout root with an ImageView cover
 * and a TextView title. bind looks up the cover, then the title, and constructs the binding only
 * when both exist; otherwise it throws naming the first missing ID. The two inflate overloads
 * differ only in whether a parent supplies layout params and receives the view.
 */
package com.yahoo.mobile.client.android.oldpilot.databinding;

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

import com.yahoo.mobile.client.android.oldpilot.R;

public final class ItemNewslandDiscountIconWallVendorBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Both child fields are final and set once in the constructor; binding another view means
   * calling bind again for a new instance.
   */
  @NonNull
  public final ImageView newslandDiscountIconwallItemCover;

  @NonNull
  public final TextView newslandDiscountIconwallItemTitle;

  @NonNull
  public static ItemNewslandDiscountIconWallVendorBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemNewslandDiscountIconWallVendorBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false here so the inflater only borrows layout params from parent; addView
    // below attaches only when asked.
    View root = inflater.inflate(R.layout.item_newsland_discount_icon_wall_vendor, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  private ItemNewslandDiscountIconWallVendorBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView newslandDiscountIconwallItemCover,
      @NonNull TextView newslandDiscountIconwallItemTitle) {
    this.rootView = rootView;
    this.newslandDiscountIconwallItemCover = newslandDiscountIconwallItemCover;
    this.newslandDiscountIconwallItemTitle = newslandDiscountIconwallItemTitle;
  }

  @NonNull
  public static ItemNewslandDiscountIconWallVendorBinding bind(@NonNull View rootView) {
    // Holds the ID of the first required child view that is missing.
    int missingId;
    missingId: {
      ImageView newslandDiscountIconwallItemCover = ViewBindings.findChildViewById(rootView, R.id.newsland_discount_iconwall_item_cover);
      if (newslandDiscountIconwallItemCover == null) {
        missingId = R.id.newsland_discount_iconwall_item_cover;
        break missingId;
      }
      // If the cover was found but the title is missing, the cover reference is dropped and the
      // message names the title ID.
      TextView newslandDiscountIconwallItemTitle = ViewBindings.findChildViewById(rootView, R.id.newsland_discount_iconwall_item_title);
      if (newslandDiscountIconwallItemTitle == null) {
        missingId = R.id.newsland_discount_iconwall_item_title;
        break missingId;
      }
      return new ItemNewslandDiscountIconWallVendorBinding((ConstraintLayout) rootView,
          newslandDiscountIconwallItemCover, newslandDiscountIconwallItemTitle);
    }
    // Converts the ID into its package:id/entry name for the exception message.
    String resourceName = rootView.getResources().getResourceName(missingId);
    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
  }
}
