/*
 * Holds typed references to the views of the camera-preview layout, so callers can use them
 * without repeated id lookups. A caller gets an instance in one of two ways. The inflate methods
 * inflate the layout and pass its root on to bind. Or the caller calls bind directly on a view
 * that is already inflated. bind is the one place that resolves each child id and calls the
 * private constructor, and every field is set once there. If any expected child is absent, bind
 * throws rather than returning a partly filled binding.
 */
package com.yahoo.mobile.client.android.monocle.databinding;

import android.view.LayoutInflater;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.yahoo.mobile.client.android.monocle.R;
import com.yahoo.mobile.client.android.monocle.imagesearch.view.BoundingBoxOverlayView;
import com.yahoo.mobile.client.android.monocle.imagesearch.view.FocusFrameView;
import com.yahoo.mobile.client.android.monocle.view.MNCUriImageView;

public final class YmncFragmentImagesearchCameraPreviewBinding implements ViewBinding {
  /**
   * Root of the inflated tree. getRoot returns it, and ymncImagesearchCameraPreviewContainer holds
   * the same object.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton ymncBackButton;

  @NonNull
  public final Group ymncCameraControls;

  @NonNull
  public final BoundingBoxOverlayView ymncCameraOverlay;

  /**
   * Kept as the stub itself. Once inflated, a ViewStub removes itself from its parent, so this
   * reference then no longer points at a view inside the layout.
   */
  @NonNull
  public final ViewStub ymncCameraPermissionReminderViewstub;

  @NonNull
  public final TextureView ymncCameraPreviewTexture;

  @NonNull
  public final ImageButton ymncCaptureButton;

  @NonNull
  public final View ymncControlsMask;

  @NonNull
  public final MaterialButton ymncCropButton;

  @NonNull
  public final FocusFrameView ymncFocusFrameView;

  @NonNull
  public final ImageButton ymncHelpButton;

  /**
   * Not found by id: bind casts the root itself into this field, so it is the same object that
   * getRoot returns.
   */
  @NonNull
  public final ConstraintLayout ymncImagesearchCameraPreviewContainer;

  @NonNull
  public final CardView ymncPhotoPicker;

  @NonNull
  public final MNCUriImageView ymncPhotoPickerThumbnail;

  @NonNull
  public final FrameLayout ymncProcessingIndicator;

  @NonNull
  public final TextView ymncRelatimeDetectionIndicator;

  @NonNull
  public final Button ymncRetryButton;

  @NonNull
  public final ImageView ymncStillImageView;

  @NonNull
  public final ImageButton ymncSwitchCameraButton;

  /**
   * Private so that instances come only from bind, which has already checked every argument for
   * null before calling this.
   */
  private YmncFragmentImagesearchCameraPreviewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton ymncBackButton, @NonNull Group ymncCameraControls,
      @NonNull BoundingBoxOverlayView ymncCameraOverlay,
      @NonNull ViewStub ymncCameraPermissionReminderViewstub,
      @NonNull TextureView ymncCameraPreviewTexture, @NonNull ImageButton ymncCaptureButton,
      @NonNull View ymncControlsMask, @NonNull MaterialButton ymncCropButton,
      @NonNull FocusFrameView ymncFocusFrameView, @NonNull ImageButton ymncHelpButton,
      @NonNull ConstraintLayout ymncImagesearchCameraPreviewContainer,
      @NonNull CardView ymncPhotoPicker, @NonNull MNCUriImageView ymncPhotoPickerThumbnail,
      @NonNull FrameLayout ymncProcessingIndicator, @NonNull TextView ymncRelatimeDetectionIndicator,
      @NonNull Button ymncRetryButton, @NonNull ImageView ymncStillImageView,
      @NonNull ImageButton ymncSwitchCameraButton) {
    this.rootView = rootView;
    this.ymncBackButton = ymncBackButton;
    this.ymncCameraControls = ymncCameraControls;
    this.ymncCameraOverlay = ymncCameraOverlay;
    this.ymncCameraPermissionReminderViewstub = ymncCameraPermissionReminderViewstub;
    this.ymncCameraPreviewTexture = ymncCameraPreviewTexture;
    this.ymncCaptureButton = ymncCaptureButton;
    this.ymncControlsMask = ymncControlsMask;
    this.ymncCropButton = ymncCropButton;
    this.ymncFocusFrameView = ymncFocusFrameView;
    this.ymncHelpButton = ymncHelpButton;
    this.ymncImagesearchCameraPreviewContainer = ymncImagesearchCameraPreviewContainer;
    this.ymncPhotoPicker = ymncPhotoPicker;
    this.ymncPhotoPickerThumbnail = ymncPhotoPickerThumbnail;
    this.ymncProcessingIndicator = ymncProcessingIndicator;
    this.ymncRelatimeDetectionIndicator = ymncRelatimeDetectionIndicator;
    this.ymncRetryButton = ymncRetryButton;
    this.ymncStillImageView = ymncStillImageView;
    this.ymncSwitchCameraButton = ymncSwitchCameraButton;
  }

  /**
   * Narrows ViewBinding's View return type to ConstraintLayout, so callers get the root without a
   * cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static YmncFragmentImagesearchCameraPreviewBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout parameters from a container and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static YmncFragmentImagesearchCameraPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attaching off even when the caller asks to attach, so the returned view is the
    // layout root and not the parent. The parent still lets the inflater build layout parameters
    // that fit it.
    View root = inflater.inflate(R.layout.ymnc_fragment_imagesearch_camera_preview, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true makes this call throw a NullPointerException, so
      // callers asking to attach must pass a parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static YmncFragmentImagesearchCameraPreviewBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Each step stores its id before searching, so a break leaves id naming the first view not
    // found. The checks run in this order, from the back button to the switch camera button.
    missingId: {
      id = R.id.ymnc_back_button;
      // findChildViewById searches below rootView, and its generic result is cast to ImageButton
      // at this assignment. A view with this id but another class therefore throws
      // ClassCastException instead of breaking out.
      ImageButton ymncBackButton = ViewBindings.findChildViewById(rootView, id);
      if (ymncBackButton == null) {
        break missingId;
      }

      id = R.id.ymnc_camera_controls;
      Group ymncCameraControls = ViewBindings.findChildViewById(rootView, id);
      if (ymncCameraControls == null) {
        break missingId;
      }

      id = R.id.ymnc_camera_overlay;
      BoundingBoxOverlayView ymncCameraOverlay = ViewBindings.findChildViewById(rootView, id);
      if (ymncCameraOverlay == null) {
        break missingId;
      }

      id = R.id.ymnc_camera_permission_reminder_viewstub;
      ViewStub ymncCameraPermissionReminderViewstub = ViewBindings.findChildViewById(rootView, id);
      if (ymncCameraPermissionReminderViewstub == null) {
        break missingId;
      }

      id = R.id.ymnc_camera_preview_texture;
      TextureView ymncCameraPreviewTexture = ViewBindings.findChildViewById(rootView, id);
      if (ymncCameraPreviewTexture == null) {
        break missingId;
      }

      id = R.id.ymnc_capture_button;
      ImageButton ymncCaptureButton = ViewBindings.findChildViewById(rootView, id);
      if (ymncCaptureButton == null) {
        break missingId;
      }

      id = R.id.ymnc_controls_mask;
      View ymncControlsMask = ViewBindings.findChildViewById(rootView, id);
      if (ymncControlsMask == null) {
        break missingId;
      }

      id = R.id.ymnc_crop_button;
      MaterialButton ymncCropButton = ViewBindings.findChildViewById(rootView, id);
      if (ymncCropButton == null) {
        break missingId;
      }

      id = R.id.ymnc_focus_frame_view;
      FocusFrameView ymncFocusFrameView = ViewBindings.findChildViewById(rootView, id);
      if (ymncFocusFrameView == null) {
        break missingId;
      }

      id = R.id.ymnc_help_button;
      ImageButton ymncHelpButton = ViewBindings.findChildViewById(rootView, id);
      if (ymncHelpButton == null) {
        break missingId;
      }

      // The root serves as this container, so rootView must be a ConstraintLayout or this cast
      // throws ClassCastException partway through the lookups. No missing-id break can come from
      // this step.
      ConstraintLayout ymncImagesearchCameraPreviewContainer = (ConstraintLayout) rootView;

      id = R.id.ymnc_photo_picker;
      CardView ymncPhotoPicker = ViewBindings.findChildViewById(rootView, id);
      if (ymncPhotoPicker == null) {
        break missingId;
      }

      id = R.id.ymnc_photo_picker_thumbnail;
      MNCUriImageView ymncPhotoPickerThumbnail = ViewBindings.findChildViewById(rootView, id);
      if (ymncPhotoPickerThumbnail == null) {
        break missingId;
      }

      id = R.id.ymnc_processing_indicator;
      FrameLayout ymncProcessingIndicator = ViewBindings.findChildViewById(rootView, id);
      if (ymncProcessingIndicator == null) {
        break missingId;
      }

      id = R.id.ymnc_relatime_detection_indicator;
      TextView ymncRelatimeDetectionIndicator = ViewBindings.findChildViewById(rootView, id);
      if (ymncRelatimeDetectionIndicator == null) {
        break missingId;
      }

      id = R.id.ymnc_retry_button;
      Button ymncRetryButton = ViewBindings.findChildViewById(rootView, id);
      if (ymncRetryButton == null) {
        break missingId;
      }

      id = R.id.ymnc_still_image_view;
      ImageView ymncStillImageView = ViewBindings.findChildViewById(rootView, id);
      if (ymncStillImageView == null) {
        break missingId;
      }

      id = R.id.ymnc_switch_camera_button;
      ImageButton ymncSwitchCameraButton = ViewBindings.findChildViewById(rootView, id);
      if (ymncSwitchCameraButton == null) {
        break missingId;
      }

      return new YmncFragmentImagesearchCameraPreviewBinding((ConstraintLayout) rootView,
          ymncBackButton, ymncCameraControls, ymncCameraOverlay, ymncCameraPermissionReminderViewstub,
          ymncCameraPreviewTexture, ymncCaptureButton, ymncControlsMask, ymncCropButton,
          ymncFocusFrameView, ymncHelpButton, ymncImagesearchCameraPreviewContainer, ymncPhotoPicker,
          ymncPhotoPickerThumbnail, ymncProcessingIndicator, ymncRelatimeDetectionIndicator,
          ymncRetryButton, ymncStillImageView, ymncSwitchCameraButton);
    }
    // getResourceName turns the numeric id into its full name, of the form package:id/entry, so
    // the message names the missing view rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
