/*
 * Binds the item_newsland_standpoint_stream_empty layout, whose root is a ConstraintLayout holding
 * one required Lottie animation view. inflate creates the view tree and hands its root to bind.
 * bind finds the animation view and builds the binding through the private constructor, so every
 * field of a returned binding is set.
 */
package com.yahoo.mobile.client.android.oldpilot.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.yahoo.mobile.client.android.oldpilot.R;

public final class ItemNewslandStandpointStreamEmptyBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LottieAnimationView newslandStreamEmptyItemLottie;

  @NonNull
  public final ConstraintLayout newslandStreamEmptyItemRoot;

  @NonNull
  public static ItemNewslandStandpointStreamEmptyBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent is passed with attachToRoot false so it only supplies layout params. The root is
   * attached afterwards when attachToParent is true, which requires parent to be non-null.
   */
  @NonNull
  public static ItemNewslandStandpointStreamEmptyBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_newsland_standpoint_stream_empty, parent, false);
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

  private ItemNewslandStandpointStreamEmptyBinding(@NonNull ConstraintLayout rootView,
      @NonNull LottieAnimationView newslandStreamEmptyItemLottie,
      @NonNull ConstraintLayout newslandStreamEmptyItemRoot) {
    this.rootView = rootView;
    this.newslandStreamEmptyItemLottie = newslandStreamEmptyItemLottie;
    this.newslandStreamEmptyItemRoot = newslandStreamEmptyItemRoot;
  }

  @NonNull
  public static ItemNewslandStandpointStreamEmptyBinding bind(@NonNull View rootView) {
    // Only the Lottie view is looked up by id, so it is the only child whose absence makes bind
    // throw, with its resource name in the message.
    LottieAnimationView newslandStreamEmptyItemLottie = ViewBindings.findChildViewById(rootView, R.id.newsland_stream_empty_item_lottie);
    if (newslandStreamEmptyItemLottie == null) {
      String missingId =
          rootView.getResources().getResourceName(R.id.newsland_stream_empty_item_lottie);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The root itself fills this field, so newslandStreamEmptyItemRoot and getRoot() return the
    // same object. A root that is not a ConstraintLayout fails this cast with ClassCastException.
    ConstraintLayout newslandStreamEmptyItemRoot = (ConstraintLayout) rootView;

    return new ItemNewslandStandpointStreamEmptyBinding((ConstraintLayout) rootView, newslandStreamEmptyItemLottie, newslandStreamEmptyItemRoot);
  }
}
