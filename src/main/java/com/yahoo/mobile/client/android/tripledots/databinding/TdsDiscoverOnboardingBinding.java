/*
 * Binds the tds_discover_onboarding layout, whose ConstraintLayout root holds an arrow image, a
 * Lottie animation view, and title and subtitle texts. inflate builds the tree and calls bind.
 * bind finds the four children by id and calls the private constructor only when all of them
 * exist; otherwise it throws a NullPointerException naming the first missing id.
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

import com.airbnb.lottie.LottieAnimationView;
import com.yahoo.mobile.client.android.tripledots.R;

public final class TdsDiscoverOnboardingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView tdsFragmentDiscoverOnboardingArrow;

  /**
   * Binding only locates this view, so loading or playing an animation is left to callers.
   */
  @NonNull
  public final LottieAnimationView tdsLottieFragmentDiscoverOnboarding;

  @NonNull
  public final TextView tdsTvSubtitle;

  @NonNull
  public final TextView tdsTvTitle;

  private TdsDiscoverOnboardingBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView tdsFragmentDiscoverOnboardingArrow,
      @NonNull LottieAnimationView tdsLottieFragmentDiscoverOnboarding,
      @NonNull TextView tdsTvSubtitle, @NonNull TextView tdsTvTitle) {
    this.rootView = rootView;
    this.tdsFragmentDiscoverOnboardingArrow = tdsFragmentDiscoverOnboardingArrow;
    this.tdsLottieFragmentDiscoverOnboarding = tdsLottieFragmentDiscoverOnboarding;
    this.tdsTvSubtitle = tdsTvSubtitle;
    this.tdsTvTitle = tdsTvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TdsDiscoverOnboardingBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and without attaching, so the caller places the returned root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TdsDiscoverOnboardingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never told to attach, so it returns the layout root that bind expects.
    // Attaching, if requested, is done on the next lines.
    View root = inflater.inflate(R.layout.tds_discover_onboarding, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TdsDiscoverOnboardingBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    // Lookups run in declared order: arrow, animation, subtitle, title. A break jumps to the error
    // path with id set to the lookup that failed.
    missingId: {
      id = R.id.tds_fragment_discover_onboarding_arrow;
      ImageView tdsFragmentDiscoverOnboardingArrow = ViewBindings.findChildViewById(rootView, id);
      if (tdsFragmentDiscoverOnboardingArrow == null) {
        break missingId;
      }

      id = R.id.tds_lottie_fragment_discover_onboarding;
      LottieAnimationView tdsLottieFragmentDiscoverOnboarding = ViewBindings.findChildViewById(rootView, id);
      if (tdsLottieFragmentDiscoverOnboarding == null) {
        break missingId;
      }

      id = R.id.tds_tv_subtitle;
      TextView tdsTvSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tdsTvSubtitle == null) {
        break missingId;
      }

      id = R.id.tds_tv_title;
      TextView tdsTvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tdsTvTitle == null) {
        break missingId;
      }

      // Reached only when all four views were found. The cast throws ClassCastException if the
      // root is not a ConstraintLayout.
      return new TdsDiscoverOnboardingBinding((ConstraintLayout) rootView,
          tdsFragmentDiscoverOnboardingArrow, tdsLottieFragmentDiscoverOnboarding, tdsTvSubtitle,
          tdsTvTitle);
    }
    // Example: if only tds_tv_title is absent, the first three lookups succeed and the message
    // ends in id/tds_tv_title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
