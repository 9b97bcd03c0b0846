/*
 * Binds the ymnc_button_assist_category_with_image layout. Its ConstraintLayout root is exposed
 * both as the private root and as the public container field. inflate inflates the layout
 * detached, optionally attaches it, and then bind casts the root and looks up the image and text
 * children in that order. bind stops at the first child that is absent and throws a
 * NullPointerException whose message gives the missing ID's resource name, read through the root's
 * resources.
 */
package com.yahoo.mobile.client.android.monocle.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.yahoo.mobile.client.android.monocle.R;
import com.yahoo.mobile.client.android.monocle.view.MNCUriImageView;

public final class YmncButtonAssistCategoryWithImageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Refers to the root view itself, not to a separate child.
   */
  @NonNull
  public final ConstraintLayout ymncAssistRecommendCategoryContainer;

  @NonNull
  public final MNCUriImageView ymncAssistRecommendCategoryImage;

  @NonNull
  public final TextView ymncAssistRecommendCategoryText;

  private YmncButtonAssistCategoryWithImageBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout ymncAssistRecommendCategoryContainer,
      @NonNull MNCUriImageView ymncAssistRecommendCategoryImage,
      @NonNull TextView ymncAssistRecommendCategoryText) {
    this.rootView = rootView;
    this.ymncAssistRecommendCategoryContainer = ymncAssistRecommendCategoryContainer;
    this.ymncAssistRecommendCategoryImage = ymncAssistRecommendCategoryImage;
    this.ymncAssistRecommendCategoryText = ymncAssistRecommendCategoryText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static YmncButtonAssistCategoryWithImageBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root has no parent layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static YmncButtonAssistCategoryWithImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false returns the layout's own root; parent only supplies layout params.
    View root = inflater.inflate(R.layout.ymnc_button_assist_category_with_image, parent, false);
    // A true attachToParent needs a non-null parent, because it is dereferenced here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static YmncButtonAssistCategoryWithImageBinding bind(@NonNull View rootView) {
    // Assigned before each lookup, so after a break it still names the view that failed.
    int id;
    missingId: {
      // The cast needs no ID and comes first. A root that is not a ConstraintLayout throws
      // ClassCastException before any lookup.
      ConstraintLayout ymncAssistRecommendCategoryContainer = (ConstraintLayout) rootView;

      id = R.id.ymnc_assist_recommend_category_image;
      // The image is looked up first, so if both children are missing the error names the image
      // ID.
      MNCUriImageView ymncAssistRecommendCategoryImage = ViewBindings.findChildViewById(rootView, id);
      if (ymncAssistRecommendCategoryImage == null) {
        break missingId;
      }

      id = R.id.ymnc_assist_recommend_category_text;
      TextView ymncAssistRecommendCategoryText = ViewBindings.findChildViewById(rootView, id);
      if (ymncAssistRecommendCategoryText == null) {
        break missingId;
      }

      return new YmncButtonAssistCategoryWithImageBinding((ConstraintLayout) rootView,
          ymncAssistRecommendCategoryContainer, ymncAssistRecommendCategoryImage,
          ymncAssistRecommendCategoryText);
    }
    // The message joins a fixed prefix with the resource name of the ID that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
