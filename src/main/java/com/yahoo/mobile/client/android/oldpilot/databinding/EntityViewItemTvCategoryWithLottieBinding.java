/*
 * Binds a category entry whose icon is an animated view, a LinearLayout with a LottieAnimationView
 * and a title TextView, to typed fields. It looks up the same two ids, in the same order, as the
 * static category entry. The icon field therefore keeps its name but has a different type. inflate
 * builds the tree, and bind resolves both children, throwing with the first missing id's name if
 * needed.
 */
package com.yahoo.mobile.client.android.oldpilot.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.yahoo.mobile.client.android.oldpilot.R;

/**
 * Callers switching between this binding and the ImageView entry read the same field names but
 * must handle the LottieAnimationView type of entityTvCategoryIcon.
 */
public final class EntityViewItemTvCategoryWithLottieBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LottieAnimationView entityTvCategoryIcon;

  @NonNull
  public final TextView entityTvCategoryTitle;

  private EntityViewItemTvCategoryWithLottieBinding(@NonNull LinearLayout rootView,
      @NonNull LottieAnimationView entityTvCategoryIcon,
      @NonNull TextView entityTvCategoryTitle) {
    this.rootView = rootView;
    this.entityTvCategoryIcon = entityTvCategoryIcon;
    this.entityTvCategoryTitle = entityTvCategoryTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EntityViewItemTvCategoryWithLottieBinding inflate(@NonNull LayoutInflater inflater) {
    // Creates the entry detached, with no parent-provided layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EntityViewItemTvCategoryWithLottieBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The Lottie variant's layout is inflated against parent without attaching. The caller's flag
    // decides whether to attach it below.
    View root = inflater.inflate(R.layout.entity_view_item_tv_category_with_lottie, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EntityViewItemTvCategoryWithLottieBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing child view and reports its id below.
    int id;
    missingId: {
      id = R.id.entity_tv_category_icon;
      // Assigning the result to a LottieAnimationView casts it. A plain ImageView under this id in
      // the layout would throw ClassCastException instead of reaching the null check.
      LottieAnimationView entityTvCategoryIcon = ViewBindings.findChildViewById(rootView, id);
      if (entityTvCategoryIcon == null) {
        break missingId;
      }

      id = R.id.entity_tv_category_title;
      TextView entityTvCategoryTitle = ViewBindings.findChildViewById(rootView, id);
      if (entityTvCategoryTitle == null) {
        break missingId;
      }

      // Reached only when both children exist and the root is a LinearLayout.
      return new EntityViewItemTvCategoryWithLottieBinding((LinearLayout) rootView,
          entityTvCategoryIcon, entityTvCategoryTitle);
    }
    // The thrown message names only the id that stopped the lookup chain.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
