/*
 * Holds typed references to the views of the view_main_navigation_stardust_bubble layout, whose
 * root is a ConstraintLayout. The inflate overloads create the layout and hand its root to bind.
 * bind looks up six child views by ID and then either builds the holder through the private
 * constructor or throws, naming the first ID it could not find. Once built, the fields and getRoot
 * only return what bind resolved, so a holder never carries a null view.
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
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.yahoo.mobile.client.android.oldpilot.R;

public final class ViewMainNavigationStardustBubbleBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Group groupFixedLabel;

  @NonNull
  public final LottieAnimationView navigationLottie;

  @NonNull
  public final ImageView navigationStardustBackground;

  @NonNull
  public final TextView navigationStardustText;

  @NonNull
  public final TextView navigationStardustTextEnd;

  @NonNull
  public final TextView navigationStardustTextStart;

  @NonNull
  public static ViewMainNavigationStardustBubbleBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent with attach false, so the root gets no layout params from a parent and
    // stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewMainNavigationStardustBubbleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the layout root itself rather than the parent,
    // which is the view bind needs, while a non-null parent still supplies layout params. With
    // attachToParent true the parent must be non-null, since addView is called on it.
    View root = inflater.inflate(R.layout.view_main_navigation_stardust_bubble, parent, false);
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

  private ViewMainNavigationStardustBubbleBinding(@NonNull ConstraintLayout rootView,
      @NonNull Group groupFixedLabel, @NonNull LottieAnimationView navigationLottie,
      @NonNull ImageView navigationStardustBackground, @NonNull TextView navigationStardustText,
      @NonNull TextView navigationStardustTextEnd, @NonNull TextView navigationStardustTextStart) {
    this.rootView = rootView;
    this.groupFixedLabel = groupFixedLabel;
    this.navigationLottie = navigationLottie;
    this.navigationStardustBackground = navigationStardustBackground;
    this.navigationStardustText = navigationStardustText;
    this.navigationStardustTextEnd = navigationStardustTextEnd;
    this.navigationStardustTextStart = navigationStardustTextStart;
  }

  @NonNull
  public static ViewMainNavigationStardustBubbleBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores the ID in id before its lookup, so a break leaves id holding the first
    // missing view in this order. For example, if navigation_lottie is absent the message names it
    // even when later views are missing too.
    missingId: {
      id = R.id.group_fixed_label;
      Group groupFixedLabel = ViewBindings.findChildViewById(rootView, id);
      if (groupFixedLabel == null) {
        break missingId;
      }

      id = R.id.navigation_lottie;
      LottieAnimationView navigationLottie = ViewBindings.findChildViewById(rootView, id);
      if (navigationLottie == null) {
        break missingId;
      }

      id = R.id.navigation_stardust_background;
      ImageView navigationStardustBackground = ViewBindings.findChildViewById(rootView, id);
      if (navigationStardustBackground == null) {
        break missingId;
      }

      id = R.id.navigation_stardust_text;
      TextView navigationStardustText = ViewBindings.findChildViewById(rootView, id);
      if (navigationStardustText == null) {
        break missingId;
      }

      id = R.id.navigation_stardust_text_end;
      TextView navigationStardustTextEnd = ViewBindings.findChildViewById(rootView, id);
      if (navigationStardustTextEnd == null) {
        break missingId;
      }

      id = R.id.navigation_stardust_text_start;
      TextView navigationStardustTextStart = ViewBindings.findChildViewById(rootView, id);
      if (navigationStardustTextStart == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the bound root is not a ConstraintLayout.
      return new ViewMainNavigationStardustBubbleBinding((ConstraintLayout) rootView,
          groupFixedLabel, navigationLottie, navigationStardustBackground, navigationStardustText,
          navigationStardustTextEnd, navigationStardustTextStart);
    }
    // getResourceName turns the numeric ID into its full resource name for the message, and the
    // failure is reported as a NullPointerException rather than a dedicated type.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
