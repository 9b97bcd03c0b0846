/*
 * Binds the empty-article item, a ConstraintLayout root holding a Lottie animation view. bind must
 * find the animation view by id. It then exposes the root twice, through getRoot and as
 * cozylandArticleEmptyItemRoot, and both refer to one object.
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

public final class ItemCozylandArticleEmptyBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LottieAnimationView cozylandArticleEmptyItemLottie;

  /**
   * Always the same object as rootView; bind sets it with a cast, not a lookup.
   */
  @NonNull
  public final ConstraintLayout cozylandArticleEmptyItemRoot;

  private ItemCozylandArticleEmptyBinding(@NonNull ConstraintLayout rootView,
      @NonNull LottieAnimationView cozylandArticleEmptyItemLottie,
      @NonNull ConstraintLayout cozylandArticleEmptyItemRoot) {
    this.rootView = rootView;
    this.cozylandArticleEmptyItemLottie = cozylandArticleEmptyItemLottie;
    this.cozylandArticleEmptyItemRoot = cozylandArticleEmptyItemRoot;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCozylandArticleEmptyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCozylandArticleEmptyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_cozyland_article_empty, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCozylandArticleEmptyBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    missingId: {
      id = R.id.cozyland_article_empty_item_lottie;
      LottieAnimationView cozylandArticleEmptyItemLottie = ViewBindings.findChildViewById(rootView, id);
      if (cozylandArticleEmptyItemLottie == null) {
        break missingId;
      }

      // This field is the root itself, and findChildViewById searches only below the view it is
      // given, so a cast is used instead of a lookup.
      ConstraintLayout cozylandArticleEmptyItemRoot = (ConstraintLayout) rootView;

      return new ItemCozylandArticleEmptyBinding((ConstraintLayout) rootView, cozylandArticleEmptyItemLottie, cozylandArticleEmptyItemRoot);
    }
    // Reached only when the animation view is missing, since that is the only lookup. The message
    // then names that id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
