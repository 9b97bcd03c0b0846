/*
 * Gives typed references to the views of a block that combines a video area with two product
 * images: a player container, loading progress, placeholder, play indicator, thumbnail and promo
 * image. inflate builds R.layout.ymnc_include_video_two_images_pack and hands the root to bind.
 * bind looks up nine children in order, and wraps one of them, an included restricted-mask layout,
 * in its own nested binding. The result is a complete instance, or a thrown exception naming the
 * first id that could not be found.
 */
package com.yahoo.mobile.client.android.monocle.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.yahoo.mobile.client.android.monocle.R;
import com.yahoo.mobile.client.android.monocle.view.MNCUriImageView;

public final class YmncIncludeVideoTwoImagesPackBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout ymncPlayerViewContainer;

  @NonNull
  public final MNCUriImageView ymncProductImage1;

  @NonNull
  public final MNCUriImageView ymncProductImage2;

  @NonNull
  public final ProgressBar ymncVideoLoadingProgress;

  @NonNull
  public final Space ymncVideoPlaceholder;

  @NonNull
  public final FrameLayout ymncVideoPlayIndicator;

  /**
   * Holds a nested binding rather than a View. The included layout's root view is reached through
   * this binding's getRoot().
   */
  @NonNull
  public final YmncViewRestrictedMaskBinding ymncVideoRestrictedMask;

  @NonNull
  public final MNCUriImageView ymncVideoThumbnail;

  @NonNull
  public final MNCUriImageView ymncVideoTopImgPromo;

  /**
   * Private; only bind creates instances, after every view and the nested binding exist.
   */
  private YmncIncludeVideoTwoImagesPackBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout ymncPlayerViewContainer, @NonNull MNCUriImageView ymncProductImage1,
      @NonNull MNCUriImageView ymncProductImage2, @NonNull ProgressBar ymncVideoLoadingProgress,
      @NonNull Space ymncVideoPlaceholder, @NonNull FrameLayout ymncVideoPlayIndicator,
      @NonNull YmncViewRestrictedMaskBinding ymncVideoRestrictedMask,
      @NonNull MNCUriImageView ymncVideoThumbnail, @NonNull MNCUriImageView ymncVideoTopImgPromo) {
    this.rootView = rootView;
    this.ymncPlayerViewContainer = ymncPlayerViewContainer;
    this.ymncProductImage1 = ymncProductImage1;
    this.ymncProductImage2 = ymncProductImage2;
    this.ymncVideoLoadingProgress = ymncVideoLoadingProgress;
    this.ymncVideoPlaceholder = ymncVideoPlaceholder;
    this.ymncVideoPlayIndicator = ymncVideoPlayIndicator;
    this.ymncVideoRestrictedMask = ymncVideoRestrictedMask;
    this.ymncVideoThumbnail = ymncVideoThumbnail;
    this.ymncVideoTopImgPromo = ymncVideoTopImgPromo;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static YmncIncludeVideoTwoImagesPackBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static YmncIncludeVideoTwoImagesPackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; parent only sets layout parameters, and a true attachToParent
    // with a null parent fails at addView.
    View root = inflater.inflate(R.layout.ymnc_include_video_two_images_pack, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static YmncIncludeVideoTwoImagesPackBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id kept for the error message.
    int id;
    // id always holds the id of the lookup in progress. For example, if ymnc_video_thumbnail is
    // missing, seven lookups and the nested bind have run first, and the message names the
    // thumbnail id.
    missingId: {
      id = R.id.ymnc_player_view_container;
      FrameLayout ymncPlayerViewContainer = ViewBindings.findChildViewById(rootView, id);
      if (ymncPlayerViewContainer == null) {
        break missingId;
      }

      id = R.id.ymnc_product_image_1;
      MNCUriImageView ymncProductImage1 = ViewBindings.findChildViewById(rootView, id);
      if (ymncProductImage1 == null) {
        break missingId;
      }

      id = R.id.ymnc_product_image_2;
      MNCUriImageView ymncProductImage2 = ViewBindings.findChildViewById(rootView, id);
      if (ymncProductImage2 == null) {
        break missingId;
      }

      id = R.id.ymnc_video_loading_progress;
      ProgressBar ymncVideoLoadingProgress = ViewBindings.findChildViewById(rootView, id);
      if (ymncVideoLoadingProgress == null) {
        break missingId;
      }

      id = R.id.ymnc_video_placeholder;
      Space ymncVideoPlaceholder = ViewBindings.findChildViewById(rootView, id);
      if (ymncVideoPlaceholder == null) {
        break missingId;
      }

      id = R.id.ymnc_video_play_indicator;
      FrameLayout ymncVideoPlayIndicator = ViewBindings.findChildViewById(rootView, id);
      if (ymncVideoPlayIndicator == null) {
        break missingId;
      }

      id = R.id.ymnc_video_restricted_mask;
      // The included layout is first found as a plain View by its include id, and only then handed
      // to its own binding class.
      View ymncVideoRestrictedMask = ViewBindings.findChildViewById(rootView, id);
      if (ymncVideoRestrictedMask == null) {
        break missingId;
      }
      // The nested binding is built before the thumbnail and promo lookups. Any exception it
      // throws therefore surfaces before a missing-id error for those two views.
      YmncViewRestrictedMaskBinding binding_ymncVideoRestrictedMask = YmncViewRestrictedMaskBinding.bind(ymncVideoRestrictedMask);

      id = R.id.ymnc_video_thumbnail;
      MNCUriImageView ymncVideoThumbnail = ViewBindings.findChildViewById(rootView, id);
      if (ymncVideoThumbnail == null) {
        break missingId;
      }

      id = R.id.ymnc_video_top_img_promo;
      MNCUriImageView ymncVideoTopImgPromo = ViewBindings.findChildViewById(rootView, id);
      if (ymncVideoTopImgPromo == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only after every lookup and the nested bind succeed,
      // so a root of another class fails here with ClassCastException.
      return new YmncIncludeVideoTwoImagesPackBinding((ConstraintLayout) rootView,
          ymncPlayerViewContainer, ymncProductImage1, ymncProductImage2, ymncVideoLoadingProgress,
          ymncVideoPlaceholder, ymncVideoPlayIndicator, binding_ymncVideoRestrictedMask,
          ymncVideoThumbnail, ymncVideoTopImgPromo);
    }
    // The resource name, not the raw integer, goes into the message, so the missing view can be
    // found in the layout XML.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
