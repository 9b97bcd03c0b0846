/*
 * Gives typed access to the views of the fragment_onboarding layout so callers look each one up
 * only once. Callers get an instance through inflate, which builds the layout and hands its root
 * to bind, or by calling bind on a view tree built elsewhere. bind searches eight ids in a fixed
 * order and wraps the progressing mask view in its own nested binding. It then either returns an
 * instance with every field filled or throws, naming the first view it could not find.
 */
package com.yahoo.mobile.client.android.oldpilot.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.yahoo.mobile.client.android.abu.common.databinding.CommonViewProgressingMaskBinding;
import com.yahoo.mobile.client.android.oldpilot.R;

/**
 * The constructor is private, so the only way to get an instance is bind. bind rejects any missing
 * view before construction, so no field of a finished instance is null.
 */
public final class FragmentOnboardingBinding implements ViewBinding {
  /**
   * Kept private and reached through getRoot, which returns this same object on every call.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Guideline onboardingContainerBoundaryEnd;

  @NonNull
  public final Guideline onboardingContainerBoundaryStart;

  @NonNull
  public final Guideline onboardingContainerBoundaryTop;

  @NonNull
  public final FrameLayout onboardingContainerChildContainer;

  @NonNull
  public final View onboardingContainerHeaderBackground;

  @NonNull
  public final TextView onboardingContainerPageCounter;

  /**
   * Held as a nested binding rather than a plain View, so callers reach the mask's own views
   * through it. It is built from the view found under onboarding_container_progressing_mask.
   */
  @NonNull
  public final CommonViewProgressingMaskBinding onboardingContainerProgressingMask;

  @NonNull
  public final TextView onboardingContainerSkip;

  private FragmentOnboardingBinding(@NonNull ConstraintLayout rootView,
      @NonNull Guideline onboardingContainerBoundaryEnd,
      @NonNull Guideline onboardingContainerBoundaryStart,
      @NonNull Guideline onboardingContainerBoundaryTop,
      @NonNull FrameLayout onboardingContainerChildContainer,
      @NonNull View onboardingContainerHeaderBackground,
      @NonNull TextView onboardingContainerPageCounter,
      @NonNull CommonViewProgressingMaskBinding onboardingContainerProgressingMask,
      @NonNull TextView onboardingContainerSkip) {
    this.rootView = rootView;
    this.onboardingContainerBoundaryEnd = onboardingContainerBoundaryEnd;
    this.onboardingContainerBoundaryStart = onboardingContainerBoundaryStart;
    this.onboardingContainerBoundaryTop = onboardingContainerBoundaryTop;
    this.onboardingContainerChildContainer = onboardingContainerChildContainer;
    this.onboardingContainerHeaderBackground = onboardingContainerHeaderBackground;
    this.onboardingContainerPageCounter = onboardingContainerPageCounter;
    this.onboardingContainerProgressingMask = onboardingContainerProgressingMask;
    this.onboardingContainerSkip = onboardingContainerSkip;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentOnboardingBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing a null parent means the inflated root gets no layout parameters from any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentOnboardingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent while forcing attach to false lets the inflater build layout
    // parameters that suit parent without adding the view. Attaching is then done by hand only
    // when asked for, and in that case parent must be non-null or addView fails.
    View root = inflater.inflate(R.layout.fragment_onboarding, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentOnboardingBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that after a break it still holds the id of the lookup
    // that failed, which the error message below reports.
    int id;
    // Each step sets id before its lookup and breaks out on null, so the search stops at the first
    // absent view. For example, if both boundary guidelines end and start are found but top is
    // missing, id ends as onboarding_container_boundary_top and nothing after it is searched.
    missingId: {
      id = R.id.onboarding_container_boundary_end;
      Guideline onboardingContainerBoundaryEnd = ViewBindings.findChildViewById(rootView, id);
      if (onboardingContainerBoundaryEnd == null) {
        break missingId;
      }

      id = R.id.onboarding_container_boundary_start;
      Guideline onboardingContainerBoundaryStart = ViewBindings.findChildViewById(rootView, id);
      if (onboardingContainerBoundaryStart == null) {
        break missingId;
      }

      id = R.id.onboarding_container_boundary_top;
      Guideline onboardingContainerBoundaryTop = ViewBindings.findChildViewById(rootView, id);
      if (onboardingContainerBoundaryTop == null) {
        break missingId;
      }

      id = R.id.onboarding_container_child_container;
      FrameLayout onboardingContainerChildContainer = ViewBindings.findChildViewById(rootView, id);
      if (onboardingContainerChildContainer == null) {
        break missingId;
      }

      id = R.id.onboarding_container_header_background;
      View onboardingContainerHeaderBackground = ViewBindings.findChildViewById(rootView, id);
      if (onboardingContainerHeaderBackground == null) {
        break missingId;
      }

      id = R.id.onboarding_container_page_counter;
      TextView onboardingContainerPageCounter = ViewBindings.findChildViewById(rootView, id);
      if (onboardingContainerPageCounter == null) {
        break missingId;
      }

      id = R.id.onboarding_container_progressing_mask;
      // Fetched as a plain View because the nested binding, not this class, splits it into its
      // parts. That wrapping happens before the skip lookup, so a missing skip view throws away a
      // mask binding that was already built.
      View onboardingContainerProgressingMask = ViewBindings.findChildViewById(rootView, id);
      if (onboardingContainerProgressingMask == null) {
        break missingId;
      }
      CommonViewProgressingMaskBinding binding_onboardingContainerProgressingMask = CommonViewProgressingMaskBinding.bind(onboardingContainerProgressingMask);

      id = R.id.onboarding_container_skip;
      TextView onboardingContainerSkip = ViewBindings.findChildViewById(rootView, id);
      if (onboardingContainerSkip == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a ConstraintLayout; any other root type fails here
      // with a ClassCastException instead of the missing-view error.
      return new FragmentOnboardingBinding((ConstraintLayout) rootView, onboardingContainerBoundaryEnd,
          onboardingContainerBoundaryStart, onboardingContainerBoundaryTop,
          onboardingContainerChildContainer, onboardingContainerHeaderBackground,
          onboardingContainerPageCounter, binding_onboardingContainerProgressingMask,
          onboardingContainerSkip);
    }
    // getResourceName turns the numeric id into package:type/entry form, so the message names the
    // view instead of giving a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
