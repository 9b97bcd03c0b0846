/*
 * Binds the tds_fragment_image_slideshow layout to typed final fields: a ConstraintLayout root
 * holding a Button, an ImageView, a TouchImageView and two plain Views. Both inflate overloads
 * lead into bind, which resolves the five children by id in a fixed order and stops at the first
 * one that is absent. Callers reach the root through getRoot and the children through the public
 * fields, all of which are non-null once an instance exists.
 */
package com.yahoo.mobile.client.android.tripledots.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.yahoo.mobile.client.android.tripledots.R;
import com.yahoo.mobile.client.android.tripledots.ui.TouchImageView;

public final class TdsFragmentImageSlideshowBinding implements ViewBinding {
  /**
   * Private, with getRoot returning it as a ConstraintLayout so callers get the concrete type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button tdsBtnImageSlideshowSavePhotoBtn;

  @NonNull
  public final ImageView tdsIvImageSlideshowDismissBtn;

  @NonNull
  public final TouchImageView tdsIvImageSlideshowPhoto;

  /**
   * Typed as plain View, so only View methods are available without a cast; the same holds for the
   * gesture view below.
   */
  @NonNull
  public final View tdsVgImageSlideshowBackground;

  @NonNull
  public final View tdsVgImageSlideshowGesture;

  /**
   * Reached only from bind, after every argument has been checked for null.
   */
  private TdsFragmentImageSlideshowBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button tdsBtnImageSlideshowSavePhotoBtn,
      @NonNull ImageView tdsIvImageSlideshowDismissBtn,
      @NonNull TouchImageView tdsIvImageSlideshowPhoto,
      @NonNull View tdsVgImageSlideshowBackground, @NonNull View tdsVgImageSlideshowGesture) {
    this.rootView = rootView;
    this.tdsBtnImageSlideshowSavePhotoBtn = tdsBtnImageSlideshowSavePhotoBtn;
    this.tdsIvImageSlideshowDismissBtn = tdsIvImageSlideshowDismissBtn;
    this.tdsIvImageSlideshowPhoto = tdsIvImageSlideshowPhoto;
    this.tdsVgImageSlideshowBackground = tdsVgImageSlideshowBackground;
    this.tdsVgImageSlideshowGesture = tdsVgImageSlideshowGesture;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TdsFragmentImageSlideshowBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's layout attributes are not turned into LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TdsFragmentImageSlideshowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching, so the returned view is the layout root
    // itself. When attachToParent is true, the parent must be non-null or addView throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.tds_fragment_image_slideshow, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TdsFragmentImageSlideshowBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Lookups run in declaration order and the first null breaks out with id still set. If the
    // dismiss ImageView is absent, the break fires with id equal to
    // R.id.tds_iv_image_slideshow_dismiss_btn, and the photo, background and gesture lookups never
    // run.
    missingId: {
      id = R.id.tds_btn_image_slideshow_save_photo_btn;
      Button tdsBtnImageSlideshowSavePhotoBtn = ViewBindings.findChildViewById(rootView, id);
      if (tdsBtnImageSlideshowSavePhotoBtn == null) {
        break missingId;
      }

      id = R.id.tds_iv_image_slideshow_dismiss_btn;
      ImageView tdsIvImageSlideshowDismissBtn = ViewBindings.findChildViewById(rootView, id);
      if (tdsIvImageSlideshowDismissBtn == null) {
        break missingId;
      }

      id = R.id.tds_iv_image_slideshow_photo;
      // findChildViewById returns a generic type, so a view with this id that is not a
      // TouchImageView fails the assignment with ClassCastException instead of taking the null
      // branch.
      TouchImageView tdsIvImageSlideshowPhoto = ViewBindings.findChildViewById(rootView, id);
      if (tdsIvImageSlideshowPhoto == null) {
        break missingId;
      }

      id = R.id.tds_vg_image_slideshow_background;
      View tdsVgImageSlideshowBackground = ViewBindings.findChildViewById(rootView, id);
      if (tdsVgImageSlideshowBackground == null) {
        break missingId;
      }

      id = R.id.tds_vg_image_slideshow_gesture;
      View tdsVgImageSlideshowGesture = ViewBindings.findChildViewById(rootView, id);
      if (tdsVgImageSlideshowGesture == null) {
        break missingId;
      }

      // The cast requires a ConstraintLayout root; another root type throws ClassCastException
      // here.
      return new TdsFragmentImageSlideshowBinding((ConstraintLayout) rootView,
          tdsBtnImageSlideshowSavePhotoBtn, tdsIvImageSlideshowDismissBtn,
          tdsIvImageSlideshowPhoto, tdsVgImageSlideshowBackground, tdsVgImageSlideshowGesture);
    }
    // Reached only through a break. The id is resolved to its package:type/entry name, which is
    // reported in a NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
