/*
 * Binds the tds_discover_carousel layout, a title TextView and an included challenge layout under
 * a ConstraintLayout root. After inflate, bind finds the title and then the included layout's
 * root, and wraps that root in its own TdsLayoutCarouselChallengeBinding, so one call yields
 * bindings for both layouts. A missing view ends in a NullPointerException naming its resource.
 */
package com.yahoo.mobile.client.android.tripledots.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.yahoo.mobile.client.android.tripledots.R;

/**
 * Binding for the tds_discover_carousel layout.
 */
public final class TdsDiscoverCarouselBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView tdsTvDiscoverCarouselTitle;

  /**
   * The included layout's views are reached through this nested binding, not as fields of this
   * class.
   */
  @NonNull
  public final TdsLayoutCarouselChallengeBinding tdsLayoutCarouselChallenge;

  private TdsDiscoverCarouselBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView tdsTvDiscoverCarouselTitle,
      @NonNull TdsLayoutCarouselChallengeBinding tdsLayoutCarouselChallenge) {
    this.rootView = rootView;
    this.tdsTvDiscoverCarouselTitle = tdsTvDiscoverCarouselTitle;
    this.tdsLayoutCarouselChallenge = tdsLayoutCarouselChallenge;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TdsDiscoverCarouselBinding inflate(@NonNull LayoutInflater inflater) {
    // Form without a parent: the root is neither attached nor given layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TdsDiscoverCarouselBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.tds_discover_carousel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TdsDiscoverCarouselBinding bind(@NonNull View rootView) {
    // The first absent child ends the block; id then names it in the exception.
    int id;
    missingId: {
      id = R.id.tds_tv_discover_carousel_title;
      TextView tdsTvDiscoverCarouselTitle = ViewBindings.findChildViewById(rootView, id);
      if (tdsTvDiscoverCarouselTitle == null) {
        break missingId;
      }

      id = R.id.tds_layout_carousel_challenge;
      // The include's id names the included layout's root, so it is found as a plain View and
      // handed to the nested binding.
      View tdsLayoutCarouselChallenge = ViewBindings.findChildViewById(rootView, id);
      if (tdsLayoutCarouselChallenge == null) {
        break missingId;
      }
      // The nested bind resolves the challenge layout's own children before this binding is built.
      TdsLayoutCarouselChallengeBinding binding_tdsLayoutCarouselChallenge = TdsLayoutCarouselChallengeBinding.bind(tdsLayoutCarouselChallenge);

      return new TdsDiscoverCarouselBinding((ConstraintLayout) rootView, tdsTvDiscoverCarouselTitle,
          binding_tdsLayoutCarouselChallenge);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
