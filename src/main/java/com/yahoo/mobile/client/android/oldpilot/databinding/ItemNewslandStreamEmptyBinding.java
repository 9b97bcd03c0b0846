/*
 * Binds the item_newsland_stream_empty layout: a ConstraintLayout root with one required Lottie
 * animation view. inflate builds the tree and passes its root to bind. bind locates the animation
 * view and creates the binding through the private constructor, so a returned binding always has
 * both fields set.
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

public final class ItemNewslandStreamEmptyBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LottieAnimationView newslandStreamEmptyItemLottie;

  @NonNull
  public final ConstraintLayout newslandStreamEmptyItemRoot;

  @NonNull
  public static ItemNewslandStreamEmptyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * With attachToRoot false, parent is used only to give the root layout params. Attaching is done
   * afterwards with addView when attachToParent is true, so parent must then be non-null.
   */
  @NonNull
  public static ItemNewslandStreamEmptyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_newsland_stream_empty, parent, false);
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

  private ItemNewslandStreamEmptyBinding(@NonNull ConstraintLayout rootView,
      @NonNull LottieAnimationView newslandStreamEmptyItemLottie,
      @NonNull ConstraintLayout newslandStreamEmptyItemRoot) {
    this.rootView = rootView;
    this.newslandStreamEmptyItemLottie = newslandStreamEmptyItemLottie;
    this.newslandStreamEmptyItemRoot = newslandStreamEmptyItemRoot;
  }

  @NonNull
  public static ItemNewslandStreamEmptyBinding bind(@NonNull View rootView) {
    // The Lottie view is the only child searched by id, so its absence is the only case reported
    // with a resource name.
    LottieAnimationView newslandStreamEmptyItemLottie = ViewBindings.findChildViewById(rootView, R.id.newsland_stream_empty_item_lottie);
    if (newslandStreamEmptyItemLottie == null) {
      String missingId =
          rootView.getResources().getResourceName(R.id.newsland_stream_empty_item_lottie);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // This field is the root itself, the same object getRoot() returns. A root that is not a
    // ConstraintLayout makes this cast throw ClassCastException.
    ConstraintLayout newslandStreamEmptyItemRoot = (ConstraintLayout) rootView;

    return new ItemNewslandStreamEmptyBinding((ConstraintLayout) rootView, newslandStreamEmptyItemLottie, newslandStreamEmptyItemRoot);
  }
}
