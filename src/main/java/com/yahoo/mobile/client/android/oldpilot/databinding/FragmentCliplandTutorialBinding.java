/*
 * Builds typed references to the views of the clipland tutorial layout. Either inflate overload
 * creates the view tree and hands its root to bind. bind finds the group, animation and title
 * views by id and stops at the first one that is absent, throwing an exception that names that id.
 * The root also serves as the container field, so getRoot and lifeToolsTutorialContainer return
 * the same ConstraintLayout.
 */
package com.yahoo.mobile.client.android.oldpilot.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.yahoo.mobile.client.android.oldpilot.R;

public final class FragmentCliplandTutorialBinding implements ViewBinding {
  /**
   * The root of the inflated layout stays private and is exposed through getRoot with the narrower
   * ConstraintLayout return type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Group cliplandTutorialGroup;

  @NonNull
  public final LottieAnimationView cliplandTutorialLottie;

  @NonNull
  public final TextView cliplandTutorialTitle;

  @NonNull
  public final ConstraintLayout lifeToolsTutorialContainer;

  @NonNull
  public static FragmentCliplandTutorialBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent is passed to inflate only to supply layout parameters, and attaching is done
   * separately with addView. A true attachToParent therefore needs a non-null parent.
   */
  @NonNull
  public static FragmentCliplandTutorialBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_clipland_tutorial, parent, false);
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

  private FragmentCliplandTutorialBinding(@NonNull ConstraintLayout rootView,
      @NonNull Group cliplandTutorialGroup, @NonNull LottieAnimationView cliplandTutorialLottie,
      @NonNull TextView cliplandTutorialTitle,
      @NonNull ConstraintLayout lifeToolsTutorialContainer) {
    this.rootView = rootView;
    this.cliplandTutorialGroup = cliplandTutorialGroup;
    this.cliplandTutorialLottie = cliplandTutorialLottie;
    this.cliplandTutorialTitle = cliplandTutorialTitle;
    this.lifeToolsTutorialContainer = lifeToolsTutorialContainer;
  }

  @NonNull
  public static FragmentCliplandTutorialBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its id before the lookup, so a break leaves id naming the view that was not
    // found. For example, if only the title is missing, id ends as R.id.clipland_tutorial_title
    // and the message ends with a resource name such as package:id/clipland_tutorial_title.
    missingId: {
      id = R.id.clipland_tutorial_group;
      Group cliplandTutorialGroup = ViewBindings.findChildViewById(rootView, id);
      if (cliplandTutorialGroup == null) {
        break missingId;
      }

      id = R.id.clipland_tutorial_lottie;
      LottieAnimationView cliplandTutorialLottie = ViewBindings.findChildViewById(rootView, id);
      if (cliplandTutorialLottie == null) {
        break missingId;
      }

      id = R.id.clipland_tutorial_title;
      TextView cliplandTutorialTitle = ViewBindings.findChildViewById(rootView, id);
      if (cliplandTutorialTitle == null) {
        break missingId;
      }

      // There is no lookup here because the container is the root view itself. bind therefore
      // needs a ConstraintLayout root, or this cast throws ClassCastException.
      ConstraintLayout lifeToolsTutorialContainer = (ConstraintLayout) rootView;

      return new FragmentCliplandTutorialBinding((ConstraintLayout) rootView,
          cliplandTutorialGroup, cliplandTutorialLottie, cliplandTutorialTitle,
          lifeToolsTutorialContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
