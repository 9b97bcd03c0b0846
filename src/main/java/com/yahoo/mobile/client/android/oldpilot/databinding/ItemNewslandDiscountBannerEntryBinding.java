/*
 * Wraps the item_newsland_discount_banner_entry layout: a ConstraintLayout root with four
 * Guidelines, four TextViews and one ImageView, so callers reach each child through a final field
 * instead of repeated lookups. Both inflate overloads end in bind, which resolves all nine
 * children by ID in a fixed order. It then either constructs the binding with every reference set
 * or throws naming the first absent ID. The root and the nine fields are set once in the private
 * constructor and never change.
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
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.yahoo.mobile.client.android.oldpilot.R;

public final class ItemNewslandDiscountBannerEntryBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The four Guideline fields are looked up and checked like the visible views, so the layout must
   * keep all of them under these IDs even though a Guideline draws nothing.
   */
  @NonNull
  public final Guideline guidelineBottom;

  @NonNull
  public final Guideline guidelineEnd;

  @NonNull
  public final Guideline guidelineStart;

  @NonNull
  public final Guideline guidelineTop;

  @NonNull
  public final TextView newslandDiscountBannerBrand;

  @NonNull
  public final TextView newslandDiscountBannerCta;

  @NonNull
  public final ImageView newslandDiscountBannerIcon;

  @NonNull
  public final TextView newslandDiscountBannerSubtitle;

  @NonNull
  public final TextView newslandDiscountBannerTitle;

  @NonNull
  public static ItemNewslandDiscountBannerEntryBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemNewslandDiscountBannerEntryBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only supplies layout params here; the view joins it only through the
    // addView call below, and the one-argument overload never attaches.
    View root = inflater.inflate(R.layout.item_newsland_discount_banner_entry, parent, false);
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

  /**
   * Private, so instances come only from bind, which passes no null argument. Several parameters
   * share a type, four Guidelines and four TextViews, so a swapped argument in the call from bind
   * would still compile and wire the wrong view to a field.
   */
  private ItemNewslandDiscountBannerEntryBinding(@NonNull ConstraintLayout rootView,
      @NonNull Guideline guidelineBottom, @NonNull Guideline guidelineEnd,
      @NonNull Guideline guidelineStart, @NonNull Guideline guidelineTop,
      @NonNull TextView newslandDiscountBannerBrand, @NonNull TextView newslandDiscountBannerCta,
      @NonNull ImageView newslandDiscountBannerIcon,
      @NonNull TextView newslandDiscountBannerSubtitle,
      @NonNull TextView newslandDiscountBannerTitle) {
    this.rootView = rootView;
    this.guidelineBottom = guidelineBottom;
    this.guidelineEnd = guidelineEnd;
    this.guidelineStart = guidelineStart;
    this.guidelineTop = guidelineTop;
    this.newslandDiscountBannerBrand = newslandDiscountBannerBrand;
    this.newslandDiscountBannerCta = newslandDiscountBannerCta;
    this.newslandDiscountBannerIcon = newslandDiscountBannerIcon;
    this.newslandDiscountBannerSubtitle = newslandDiscountBannerSubtitle;
    this.newslandDiscountBannerTitle = newslandDiscountBannerTitle;
  }

  @NonNull
  public static ItemNewslandDiscountBannerEntryBinding bind(@NonNull View rootView) {
    // Holds the ID of the first required child view that is missing.
    int missingId;
    // Lookups run in field order and stop at the first miss, so only one missing ID is ever
    // reported: with both guidelineTop and newsland_discount_banner_title absent, the fourth check
    // breaks out and the title is never searched.
    missingId: {
      Guideline guidelineBottom = ViewBindings.findChildViewById(rootView, R.id.guidelineBottom);
      if (guidelineBottom == null) {
        missingId = R.id.guidelineBottom;
        break missingId;
      }
      Guideline guidelineEnd = ViewBindings.findChildViewById(rootView, R.id.guidelineEnd);
      if (guidelineEnd == null) {
        missingId = R.id.guidelineEnd;
        break missingId;
      }
      Guideline guidelineStart = ViewBindings.findChildViewById(rootView, R.id.guidelineStart);
      if (guidelineStart == null) {
        missingId = R.id.guidelineStart;
        break missingId;
      }
      Guideline guidelineTop = ViewBindings.findChildViewById(rootView, R.id.guidelineTop);
      if (guidelineTop == null) {
        missingId = R.id.guidelineTop;
        break missingId;
      }
      // From here the lookups target the content views; a view found under the right ID but of
      // another class fails at this assignment with a ClassCastException.
      TextView newslandDiscountBannerBrand = ViewBindings.findChildViewById(rootView, R.id.newsland_discount_banner_brand);
      if (newslandDiscountBannerBrand == null) {
        missingId = R.id.newsland_discount_banner_brand;
        break missingId;
      }
      TextView newslandDiscountBannerCta = ViewBindings.findChildViewById(rootView, R.id.newsland_discount_banner_cta);
      if (newslandDiscountBannerCta == null) {
        missingId = R.id.newsland_discount_banner_cta;
        break missingId;
      }
      ImageView newslandDiscountBannerIcon = ViewBindings.findChildViewById(rootView, R.id.newsland_discount_banner_icon);
      if (newslandDiscountBannerIcon == null) {
        missingId = R.id.newsland_discount_banner_icon;
        break missingId;
      }
      TextView newslandDiscountBannerSubtitle = ViewBindings.findChildViewById(rootView, R.id.newsland_discount_banner_subtitle);
      if (newslandDiscountBannerSubtitle == null) {
        missingId = R.id.newsland_discount_banner_subtitle;
        break missingId;
      }
      TextView newslandDiscountBannerTitle = ViewBindings.findChildViewById(rootView, R.id.newsland_discount_banner_title);
      if (newslandDiscountBannerTitle == null) {
        missingId = R.id.newsland_discount_banner_title;
        break missingId;
      }
      // The cast expects the layout's top element to be a ConstraintLayout; any other root class
      // throws ClassCastException here, after every child was found.
      return new ItemNewslandDiscountBannerEntryBinding((ConstraintLayout) rootView,
          guidelineBottom, guidelineEnd, guidelineStart, guidelineTop,
          newslandDiscountBannerBrand, newslandDiscountBannerCta, newslandDiscountBannerIcon,
          newslandDiscountBannerSubtitle, newslandDiscountBannerTitle);
    }
    // Reached only through a break, so missingId is always assigned at this point.
    String resourceName = rootView.getResources().getResourceName(missingId);
    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
  }
}
