/*
 * Gives typed, ready-to-use references to the views of the crop-photo layout, so callers can skip
 * repeated id lookups. Both inflate overloads build R.layout.ymnc_fragment_imagesearch_crop_photo
 * and pass its root to bind. bind looks up each required child by id in a fixed order. It either
 * returns an instance with every field filled in, or throws a NullPointerException naming the
 * first id it could not find. All fields are final and set only by the private constructor, which
 * only bind calls, so an instance never changes after it is built.
 */
package com.yahoo.mobile.client.android.monocle.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.constraintlayout.widget.Barrier;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.flexbox.FlexboxLayout;
import com.yahoo.mobile.client.android.monocle.R;
import com.yahoo.mobile.client.android.monocle.imagesearch.view.CropImageView;

public final class YmncFragmentImagesearchCropPhotoBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot. It is typed as CoordinatorLayout because bind casts
   * the inflated root to that class before building the instance.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final View ymncCategoryBackground;

  @NonNull
  public final AppCompatImageButton ymncCategoryCloseButton;

  @NonNull
  public final FlexboxLayout ymncCategoryFlexbox;

  @NonNull
  public final TextView ymncCategoryTip;

  @NonNull
  public final TextView ymncCategoryTitle;

  @NonNull
  public final TextView ymncConfirmCrop;

  /**
   * A Barrier is a ConstraintLayout helper that sits in the hierarchy as a view, so it is found
   * and bound by id like the visible children.
   */
  @NonNull
  public final Barrier ymncCropActionsTopBarrier;

  @NonNull
  public final CropImageView ymncCropImageView;

  @NonNull
  public final FrameLayout ymncNoDetectInfoContainer;

  @NonNull
  public final TextView ymncRecapture;

  /**
   * Private, so every instance comes from bind, which has already checked each argument against
   * null.
   */
  private YmncFragmentImagesearchCropPhotoBinding(@NonNull CoordinatorLayout rootView,
      @NonNull View ymncCategoryBackground, @NonNull AppCompatImageButton ymncCategoryCloseButton,
      @NonNull FlexboxLayout ymncCategoryFlexbox, @NonNull TextView ymncCategoryTip,
      @NonNull TextView ymncCategoryTitle, @NonNull TextView ymncConfirmCrop,
      @NonNull Barrier ymncCropActionsTopBarrier, @NonNull CropImageView ymncCropImageView,
      @NonNull FrameLayout ymncNoDetectInfoContainer, @NonNull TextView ymncRecapture) {
    this.rootView = rootView;
    this.ymncCategoryBackground = ymncCategoryBackground;
    this.ymncCategoryCloseButton = ymncCategoryCloseButton;
    this.ymncCategoryFlexbox = ymncCategoryFlexbox;
    this.ymncCategoryTip = ymncCategoryTip;
    this.ymncCategoryTitle = ymncCategoryTitle;
    this.ymncConfirmCrop = ymncConfirmCrop;
    this.ymncCropActionsTopBarrier = ymncCropActionsTopBarrier;
    this.ymncCropImageView = ymncCropImageView;
    this.ymncNoDetectInfoContainer = ymncNoDetectInfoContainer;
    this.ymncRecapture = ymncRecapture;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent. The root element's layout parameters from the XML are therefore not
   * applied, and nothing is attached.
   */
  @NonNull
  public static YmncFragmentImagesearchCropPhotoBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static YmncFragmentImagesearchCropPhotoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so parent only supplies layout parameters.
    // Attaching is done afterwards by addView, which means passing attachToParent as true with a
    // null parent fails there with a NullPointerException.
    View root = inflater.inflate(R.layout.ymnc_fragment_imagesearch_crop_photo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each lookup goes through ViewBindings.findChildViewById, whose generic result is cast to the
   * declared type at the assignment. A view that has the right id but the wrong class therefore
   * throws ClassCastException instead of being reported as missing.
   */
  @NonNull
  public static YmncFragmentImagesearchCropPhotoBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id kept for the error message.
    int id;
    // For example, if ymnc_category_flexbox is absent, the first two lookups succeed and id is
    // left holding the flexbox id. The break then skips the constructor, and the message below
    // names that resource.
    missingId: {
      id = R.id.ymnc_category_background;
      View ymncCategoryBackground = ViewBindings.findChildViewById(rootView, id);
      if (ymncCategoryBackground == null) {
        break missingId;
      }

      id = R.id.ymnc_category_close_button;
      AppCompatImageButton ymncCategoryCloseButton = ViewBindings.findChildViewById(rootView, id);
      if (ymncCategoryCloseButton == null) {
        break missingId;
      }

      id = R.id.ymnc_category_flexbox;
      FlexboxLayout ymncCategoryFlexbox = ViewBindings.findChildViewById(rootView, id);
      if (ymncCategoryFlexbox == null) {
        break missingId;
      }

      id = R.id.ymnc_category_tip;
      TextView ymncCategoryTip = ViewBindings.findChildViewById(rootView, id);
      if (ymncCategoryTip == null) {
        break missingId;
      }

      id = R.id.ymnc_category_title;
      TextView ymncCategoryTitle = ViewBindings.findChildViewById(rootView, id);
      if (ymncCategoryTitle == null) {
        break missingId;
      }

      id = R.id.ymnc_confirm_crop;
      TextView ymncConfirmCrop = ViewBindings.findChildViewById(rootView, id);
      if (ymncConfirmCrop == null) {
        break missingId;
      }

      id = R.id.ymnc_crop_actions_top_barrier;
      Barrier ymncCropActionsTopBarrier = ViewBindings.findChildViewById(rootView, id);
      if (ymncCropActionsTopBarrier == null) {
        break missingId;
      }

      id = R.id.ymnc_crop_image_view;
      CropImageView ymncCropImageView = ViewBindings.findChildViewById(rootView, id);
      if (ymncCropImageView == null) {
        break missingId;
      }

      id = R.id.ymnc_no_detect_info_container;
      FrameLayout ymncNoDetectInfoContainer = ViewBindings.findChildViewById(rootView, id);
      if (ymncNoDetectInfoContainer == null) {
        break missingId;
      }

      id = R.id.ymnc_recapture;
      TextView ymncRecapture = ViewBindings.findChildViewById(rootView, id);
      if (ymncRecapture == null) {
        break missingId;
      }

      // The root is cast only after all ten lookups succeed, so a root of another class fails here
      // with ClassCastException.
      return new YmncFragmentImagesearchCropPhotoBinding((CoordinatorLayout) rootView,
          ymncCategoryBackground, ymncCategoryCloseButton, ymncCategoryFlexbox, ymncCategoryTip,
          ymncCategoryTitle, ymncConfirmCrop, ymncCropActionsTopBarrier, ymncCropImageView,
          ymncNoDetectInfoContainer, ymncRecapture);
    }
    // getResourceName turns the numeric id into a readable "package:type/entry" name, so the
    // message shows which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
