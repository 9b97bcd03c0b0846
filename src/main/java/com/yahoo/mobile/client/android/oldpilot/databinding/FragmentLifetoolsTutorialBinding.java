/*
 * Binds the fragment_lifetools_tutorial layout: a close image, a Lottie animation view and the
 * ConstraintLayout root, which also serves as the container field. bind checks the two child ids
 * in order and throws NullPointerException naming the first one missing.
 */
package com.yahoo.mobile.client.android.oldpilot.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.yahoo.mobile.client.android.oldpilot.R;

public final class FragmentLifetoolsTutorialBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView lifeToolsTutorialClose;

  /**
   * Same object as rootView; bind assigns the cast root to both.
   */
  @NonNull
  public final ConstraintLayout lifeToolsTutorialContainer;

  @NonNull
  public final LottieAnimationView lifeToolsTutorialLottie;

  /**
   * Private, so instances come only from bind, with every argument already checked.
   */
  private FragmentLifetoolsTutorialBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView lifeToolsTutorialClose,
      @NonNull ConstraintLayout lifeToolsTutorialContainer,
      @NonNull LottieAnimationView lifeToolsTutorialLottie) {
    this.rootView = rootView;
    this.lifeToolsTutorialClose = lifeToolsTutorialClose;
    this.lifeToolsTutorialContainer = lifeToolsTutorialContainer;
    this.lifeToolsTutorialLottie = lifeToolsTutorialLottie;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLifetoolsTutorialBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates without attaching so the parent only lends layout parameters, then adds the root
   * itself; attachToParent true with a null parent throws NullPointerException at addView.
   */
  @NonNull
  public static FragmentLifetoolsTutorialBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_lifetools_tutorial, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLifetoolsTutorialBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.life_tools_tutorial_close;
      ImageView lifeToolsTutorialClose = ViewBindings.findChildViewById(rootView, id);
      if (lifeToolsTutorialClose == null) {
        break missingId;
      }

      // The container needs no lookup because it is the root; a root of another type fails this
      // cast with ClassCastException before the Lottie check runs.
      ConstraintLayout lifeToolsTutorialContainer = (ConstraintLayout) rootView;

      id = R.id.life_tools_tutorial_lottie;
      LottieAnimationView lifeToolsTutorialLottie = ViewBindings.findChildViewById(rootView, id);
      if (lifeToolsTutorialLottie == null) {
        break missingId;
      }

      return new FragmentLifetoolsTutorialBinding((ConstraintLayout) rootView,
          lifeToolsTutorialClose, lifeToolsTutorialContainer, lifeToolsTutorialLottie);
    }
    // Reached only by a break, when id holds whichever of the two ids was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
