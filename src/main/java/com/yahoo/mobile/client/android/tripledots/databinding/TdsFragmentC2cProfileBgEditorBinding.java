/*
 * Looks up the background editor layout's views once and keeps them in typed fields: back and done
 * controls, the crop view, preview images, reselect and rotate controls, and the loading mask,
 * group and stub. Build it with an inflate method, which passes the new root to bind, or call bind
 * on a view that already holds this layout. Bind resolves ten children in a fixed order and throws
 * on the first one it cannot find. So a returned object never has a missing view, and any change
 * to the layout's ids must be matched here.
 */
package com.yahoo.mobile.client.android.tripledots.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.yahoo.mobile.client.android.tripledots.R;
import com.yahoo.mobile.client.android.tripledots.ui.CropImageView;

public final class TdsFragmentC2cProfileBgEditorBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView tdsBack;

  /**
   * The view found under this id must be of the project's CropImageView type; the generic lookup
   * casts unchecked, so any other class fails at the assignment in bind.
   */
  @NonNull
  public final CropImageView tdsCropImage;

  @NonNull
  public final TextView tdsDone;

  /**
   * This is a ConstraintLayout Group, so changing its visibility affects all the views it
   * references, not just itself.
   */
  @NonNull
  public final Group tdsLoadingGroup;

  @NonNull
  public final View tdsLoadingMask;

  /**
   * This holds the stub itself. Once the stub is inflated it leaves the hierarchy, and this field
   * still points at the detached stub rather than the inflated content.
   */
  @NonNull
  public final ViewStub tdsLoadingViewStub;

  @NonNull
  public final ImageView tdsPreview;

  @NonNull
  public final ImageView tdsPreviewImage;

  @NonNull
  public final TextView tdsReselect;

  @NonNull
  public final ImageView tdsRotate;

  private TdsFragmentC2cProfileBgEditorBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView tdsBack, @NonNull CropImageView tdsCropImage, @NonNull TextView tdsDone,
      @NonNull Group tdsLoadingGroup, @NonNull View tdsLoadingMask,
      @NonNull ViewStub tdsLoadingViewStub, @NonNull ImageView tdsPreview,
      @NonNull ImageView tdsPreviewImage, @NonNull TextView tdsReselect,
      @NonNull ImageView tdsRotate) {
    this.rootView = rootView;
    this.tdsBack = tdsBack;
    this.tdsCropImage = tdsCropImage;
    this.tdsDone = tdsDone;
    this.tdsLoadingGroup = tdsLoadingGroup;
    this.tdsLoadingMask = tdsLoadingMask;
    this.tdsLoadingViewStub = tdsLoadingViewStub;
    this.tdsPreview = tdsPreview;
    this.tdsPreviewImage = tdsPreviewImage;
    this.tdsReselect = tdsReselect;
    this.tdsRotate = tdsRotate;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the root given to bind, cast to ConstraintLayout there.
    return rootView;
  }

  @NonNull
  public static TdsFragmentC2cProfileBgEditorBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent no layout params are derived, and the caller must attach the returned root
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TdsFragmentC2cProfileBgEditorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false in this call, so the parent only supplies layout params. The explicit
    // addView below does the single attach and must get a non-null parent when the flag is true.
    View root = inflater.inflate(R.layout.tds_fragment_c2c_profile_bg_editor, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TdsFragmentC2cProfileBgEditorBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so the failure below can name the missing view.
    int id;
    // A failed lookup breaks out of this labeled block with id still set. Falling through to the
    // return happens only after all ten checks pass.
    missingId: {
      id = R.id.tds_back;
      ImageView tdsBack = ViewBindings.findChildViewById(rootView, id);
      if (tdsBack == null) {
        break missingId;
      }

      id = R.id.tds_crop_image;
      CropImageView tdsCropImage = ViewBindings.findChildViewById(rootView, id);
      if (tdsCropImage == null) {
        break missingId;
      }

      id = R.id.tds_done;
      TextView tdsDone = ViewBindings.findChildViewById(rootView, id);
      if (tdsDone == null) {
        break missingId;
      }

      id = R.id.tds_loading_group;
      // A Group is itself a view in the hierarchy, so it can be found by id like the others.
      Group tdsLoadingGroup = ViewBindings.findChildViewById(rootView, id);
      if (tdsLoadingGroup == null) {
        break missingId;
      }

      id = R.id.tds_loading_mask;
      View tdsLoadingMask = ViewBindings.findChildViewById(rootView, id);
      if (tdsLoadingMask == null) {
        break missingId;
      }

      id = R.id.tds_loading_view_stub;
      // The stub is found only while it is still uninflated. If it is inflated before bind runs,
      // the stub has left the hierarchy and this check fails unless the inflated view reuses the
      // stub's id.
      ViewStub tdsLoadingViewStub = ViewBindings.findChildViewById(rootView, id);
      if (tdsLoadingViewStub == null) {
        break missingId;
      }

      id = R.id.tds_preview;
      ImageView tdsPreview = ViewBindings.findChildViewById(rootView, id);
      if (tdsPreview == null) {
        break missingId;
      }

      id = R.id.tds_preview_image;
      ImageView tdsPreviewImage = ViewBindings.findChildViewById(rootView, id);
      if (tdsPreviewImage == null) {
        break missingId;
      }

      id = R.id.tds_reselect;
      TextView tdsReselect = ViewBindings.findChildViewById(rootView, id);
      if (tdsReselect == null) {
        break missingId;
      }

      id = R.id.tds_rotate;
      ImageView tdsRotate = ViewBindings.findChildViewById(rootView, id);
      if (tdsRotate == null) {
        break missingId;
      }

      // The cast here makes the root a ConstraintLayout; a layout with a different top element
      // throws a ClassCastException rather than the missing-view error.
      return new TdsFragmentC2cProfileBgEditorBinding((ConstraintLayout) rootView, tdsBack,
          tdsCropImage, tdsDone, tdsLoadingGroup, tdsLoadingMask, tdsLoadingViewStub, tdsPreview,
          tdsPreviewImage, tdsReselect, tdsRotate);
    }
    // getResourceName turns the failing id into its "package:type/entry" form, so the message
    // names exactly which view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
