/*
 * Binds the item_life_tools_slacker_timer layout, giving typed access to its ConstraintLayout
 * root, two TextViews, an ImageView and a Lottie LottieAnimationView. inflate creates the view and
 * passes it to bind. bind resolves the four ids in order and throws with the name of the first one
 * missing, so every field of a returned binding is set.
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

import com.airbnb.lottie.LottieAnimationView;
import com.yahoo.mobile.client.android.oldpilot.R;

public final class ItemLifeToolsSlackerTimerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView lifeToolsSlackerTimerAmount;

  /**
   * The ImageView and the LottieAnimationView below are separate views under separate ids, and
   * bind requires both.
   */
  @NonNull
  public final ImageView lifeToolsSlackerTimerBgInitial;

  /**
   * A LottieAnimationView from the Lottie library, so this layout depends on that library's view
   * class being present.
   */
  @NonNull
  public final LottieAnimationView lifeToolsSlackerTimerBgStart;

  @NonNull
  public final TextView lifeToolsSlackerTimerTitle;

  private ItemLifeToolsSlackerTimerBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView lifeToolsSlackerTimerAmount,
      @NonNull ImageView lifeToolsSlackerTimerBgInitial,
      @NonNull LottieAnimationView lifeToolsSlackerTimerBgStart,
      @NonNull TextView lifeToolsSlackerTimerTitle) {
    this.rootView = rootView;
    this.lifeToolsSlackerTimerAmount = lifeToolsSlackerTimerAmount;
    this.lifeToolsSlackerTimerBgInitial = lifeToolsSlackerTimerBgInitial;
    this.lifeToolsSlackerTimerBgStart = lifeToolsSlackerTimerBgStart;
    this.lifeToolsSlackerTimerTitle = lifeToolsSlackerTimerTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLifeToolsSlackerTimerBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent passed, LayoutParams from the layout root are not created until the caller
    // adds the view somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemLifeToolsSlackerTimerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view, so it returns the inflated view; a true attachToParent
    // with a null parent fails at addView.
    View root = inflater.inflate(R.layout.item_life_tools_slacker_timer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLifeToolsSlackerTimerBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks to the throw at the end. id keeps the failing value because every id
    // is assigned before its lookup.
    missingId: {
      id = R.id.life_tools_slacker_timer_amount;
      TextView lifeToolsSlackerTimerAmount = ViewBindings.findChildViewById(rootView, id);
      if (lifeToolsSlackerTimerAmount == null) {
        break missingId;
      }

      id = R.id.life_tools_slacker_timer_bg_initial;
      ImageView lifeToolsSlackerTimerBgInitial = ViewBindings.findChildViewById(rootView, id);
      if (lifeToolsSlackerTimerBgInitial == null) {
        break missingId;
      }

      id = R.id.life_tools_slacker_timer_bg_start;
      // The result is cast through the variable type, so a view under this id that is not a
      // LottieAnimationView throws ClassCastException instead of the missing-view error.
      LottieAnimationView lifeToolsSlackerTimerBgStart = ViewBindings.findChildViewById(rootView, id);
      if (lifeToolsSlackerTimerBgStart == null) {
        break missingId;
      }

      id = R.id.life_tools_slacker_timer_title;
      TextView lifeToolsSlackerTimerTitle = ViewBindings.findChildViewById(rootView, id);
      if (lifeToolsSlackerTimerTitle == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a ConstraintLayout, even though all four
      // children were found.
      return new ItemLifeToolsSlackerTimerBinding((ConstraintLayout) rootView,
          lifeToolsSlackerTimerAmount, lifeToolsSlackerTimerBgInitial,
          lifeToolsSlackerTimerBgStart, lifeToolsSlackerTimerTitle);
    }
    // Converts the failing id to its resource name so the error names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
