/*
 * Binds the fragment_loading_segment layout: three guidelines, a Lottie animation, a progress bar
 * and a text view inside a ConstraintLayout root. inflate builds the tree and passes its root to
 * bind, which resolves the six children in declaration order and constructs the binding only when
 * all are present. The first absent id ends the lookup with a NullPointerException carrying that
 * resource's name.
 */
package com.yahoo.mobile.client.android.oldpilot.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.yahoo.mobile.client.android.oldpilot.R;

public final class FragmentLoadingSegmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Guidelines are ordinary child views of the ConstraintLayout, so they are found by id like any
   * other child and must be present for binding to succeed.
   */
  @NonNull
  public final Guideline loadingSegmentGuidelineEnd;

  @NonNull
  public final Guideline loadingSegmentGuidelineH33;

  @NonNull
  public final Guideline loadingSegmentGuidelineStart;

  @NonNull
  public final LottieAnimationView loadingSegmentLottie;

  @NonNull
  public final ProgressBar loadingSegmentProgressBar;

  @NonNull
  public final TextView loadingSegmentText;

  /**
   * Only bind calls this, after all six lookups succeed.
   */
  private FragmentLoadingSegmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull Guideline loadingSegmentGuidelineEnd, @NonNull Guideline loadingSegmentGuidelineH33,
      @NonNull Guideline loadingSegmentGuidelineStart,
      @NonNull LottieAnimationView loadingSegmentLottie,
      @NonNull ProgressBar loadingSegmentProgressBar, @NonNull TextView loadingSegmentText) {
    this.rootView = rootView;
    this.loadingSegmentGuidelineEnd = loadingSegmentGuidelineEnd;
    this.loadingSegmentGuidelineH33 = loadingSegmentGuidelineH33;
    this.loadingSegmentGuidelineStart = loadingSegmentGuidelineStart;
    this.loadingSegmentLottie = loadingSegmentLottie;
    this.loadingSegmentProgressBar = loadingSegmentProgressBar;
    this.loadingSegmentText = loadingSegmentText;
  }

  /**
   * Returns the root typed as ConstraintLayout, narrowing the View type declared by ViewBinding.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Same as inflating with a null parent and no attachment.
   */
  @NonNull
  public static FragmentLoadingSegmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent lends layout parameters to the inflated root but is attached only through addView
   * afterwards; passing attachToParent true with a null parent throws NullPointerException there.
   */
  @NonNull
  public static FragmentLoadingSegmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_loading_segment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLoadingSegmentBinding bind(@NonNull View rootView) {
    int id;
    // Each block sets id before its lookup so the labelled break carries the failing id out; e.g.
    // a layout lacking loading_segment_text passes the first five checks and reports that name.
    missingId: {
      id = R.id.loading_segment_guideline_end;
      Guideline loadingSegmentGuidelineEnd = ViewBindings.findChildViewById(rootView, id);
      if (loadingSegmentGuidelineEnd == null) {
        break missingId;
      }

      id = R.id.loading_segment_guideline_h33;
      Guideline loadingSegmentGuidelineH33 = ViewBindings.findChildViewById(rootView, id);
      if (loadingSegmentGuidelineH33 == null) {
        break missingId;
      }

      id = R.id.loading_segment_guideline_start;
      Guideline loadingSegmentGuidelineStart = ViewBindings.findChildViewById(rootView, id);
      if (loadingSegmentGuidelineStart == null) {
        break missingId;
      }

      id = R.id.loading_segment_lottie;
      LottieAnimationView loadingSegmentLottie = ViewBindings.findChildViewById(rootView, id);
      if (loadingSegmentLottie == null) {
        break missingId;
      }

      id = R.id.loading_segment_progress_bar;
      ProgressBar loadingSegmentProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (loadingSegmentProgressBar == null) {
        break missingId;
      }

      id = R.id.loading_segment_text;
      TextView loadingSegmentText = ViewBindings.findChildViewById(rootView, id);
      if (loadingSegmentText == null) {
        break missingId;
      }

      // The cast to ConstraintLayout runs only after every child is found; a ViewGroup root of
      // another type throws ClassCastException here.
      return new FragmentLoadingSegmentBinding((ConstraintLayout) rootView,
          loadingSegmentGuidelineEnd, loadingSegmentGuidelineH33, loadingSegmentGuidelineStart,
          loadingSegmentLottie, loadingSegmentProgressBar, loadingSegmentText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
