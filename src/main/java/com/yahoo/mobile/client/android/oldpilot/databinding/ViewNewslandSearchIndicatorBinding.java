/*
 * Binds view_newsland_search_indicator, whose root is a Material Components MaterialCardView. It
 * has fields for an inner LinearLayout container, a hint TextView and a magnifier ImageView.
 * inflate inflates the layout detached, adds it to a parent if asked, and calls bind. bind checks
 * each child by ID in turn, then casts the root to MaterialCardView.
 */
package com.yahoo.mobile.client.android.oldpilot.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.yahoo.mobile.client.android.oldpilot.R;

public final class ViewNewslandSearchIndicatorBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  /**
   * A LinearLayout found by ID inside the card, so callers can set listeners or change its layout
   * separately from the card root.
   */
  @NonNull
  public final LinearLayout homeSearchIndicator;

  @NonNull
  public final TextView newslandSearchIndicatorHint;

  @NonNull
  public final ImageView newslandSearchIndicatorMagnifier;

  private ViewNewslandSearchIndicatorBinding(@NonNull MaterialCardView rootView,
      @NonNull LinearLayout homeSearchIndicator, @NonNull TextView newslandSearchIndicatorHint,
      @NonNull ImageView newslandSearchIndicatorMagnifier) {
    this.rootView = rootView;
    this.homeSearchIndicator = homeSearchIndicator;
    this.newslandSearchIndicatorHint = newslandSearchIndicatorHint;
    this.newslandSearchIndicatorMagnifier = newslandSearchIndicatorMagnifier;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewNewslandSearchIndicatorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewNewslandSearchIndicatorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the MaterialCardView root, not parent, reaches bind. A true
    // attachToParent with a null parent would fail at addView.
    View root = inflater.inflate(R.layout.view_newsland_search_indicator, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewNewslandSearchIndicatorBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order container, hint, magnifier. If only the magnifier is missing, id
    // still holds newsland_search_indicator_magnifier when the block exits.
    missingId: {
      id = R.id.home_search_indicator;
      LinearLayout homeSearchIndicator = ViewBindings.findChildViewById(rootView, id);
      if (homeSearchIndicator == null) {
        break missingId;
      }

      id = R.id.newsland_search_indicator_hint;
      TextView newslandSearchIndicatorHint = ViewBindings.findChildViewById(rootView, id);
      if (newslandSearchIndicatorHint == null) {
        break missingId;
      }

      id = R.id.newsland_search_indicator_magnifier;
      ImageView newslandSearchIndicatorMagnifier = ViewBindings.findChildViewById(rootView, id);
      if (newslandSearchIndicatorMagnifier == null) {
        break missingId;
      }

      // Built only after all three children are found. The cast throws ClassCastException if the
      // layout root is not a MaterialCardView.
      return new ViewNewslandSearchIndicatorBinding((MaterialCardView) rootView,
          homeSearchIndicator, newslandSearchIndicatorHint, newslandSearchIndicatorMagnifier);
    }
    // The message combines the fixed prefix with the resource name of the first missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
