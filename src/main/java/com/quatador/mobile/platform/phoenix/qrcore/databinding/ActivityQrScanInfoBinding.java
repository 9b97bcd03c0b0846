/*
 * Binds the scan info screen, whose root is a ScrollView, to typed fields for its close button,
 * image, text views and linear layouts. inflate builds the layout from its resource and hands the
 * root to bind; bind can also be given a root inflated elsewhere. bind looks up twelve children in
 * a fixed order, each of which must exist and match its field type, and builds the binding only
 * after all succeed. When a child is missing, it throws a NullPointerException that carries the
 * resource name of that child.
 */
package com.quatador.mobile.platform.phoenix.qrcore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quatador.mobile.platform.phoenix.qrcore.R;

public final class ActivityQrScanInfoBinding implements ViewBinding {
  /**
   * Returned by getRoot and cast from the view passed to bind; none of the twelve child fields is
   * the root itself.
   */
  @NonNull
  public final ScrollView rootView;

  @NonNull
  public final AppCompatImageView qrScanInfoCloseButton;

  @NonNull
  public final TextView qrScanInfoDescTextview;

  @NonNull
  public final ImageView qrScanInfoImage;

  @NonNull
  public final TextView qrScanInfoInstructionDesc;

  @NonNull
  public final LinearLayout qrScanInfoInstructionLayout;

  @NonNull
  public final LinearLayout qrScanInfoInstructionTitleLayout;

  @NonNull
  public final ImageView qrScanInfoInstructionTitleLockIcon;

  @NonNull
  public final TextView qrScanInfoInstructionTitleTextview;

  @NonNull
  public final LinearLayout qrScanInfoLayout;

  @NonNull
  public final TextView qrScanInfoTitleTextview;

  @NonNull
  public final LinearLayout qrScanInfoTopIconLayout;

  @NonNull
  public final TextView qrScanInfoTopIconTextview;

  /**
   * Stores the views as given without checking them; bind is the path that ensures each one was
   * found.
   */
  public ActivityQrScanInfoBinding(@NonNull ScrollView rootView,
      @NonNull AppCompatImageView qrScanInfoCloseButton, @NonNull TextView qrScanInfoDescTextview,
      @NonNull ImageView qrScanInfoImage, @NonNull TextView qrScanInfoInstructionDesc,
      @NonNull LinearLayout qrScanInfoInstructionLayout,
      @NonNull LinearLayout qrScanInfoInstructionTitleLayout,
      @NonNull ImageView qrScanInfoInstructionTitleLockIcon,
      @NonNull TextView qrScanInfoInstructionTitleTextview,
      @NonNull LinearLayout qrScanInfoLayout, @NonNull TextView qrScanInfoTitleTextview,
      @NonNull LinearLayout qrScanInfoTopIconLayout, @NonNull TextView qrScanInfoTopIconTextview) {
    this.rootView = rootView;
    this.qrScanInfoCloseButton = qrScanInfoCloseButton;
    this.qrScanInfoDescTextview = qrScanInfoDescTextview;
    this.qrScanInfoImage = qrScanInfoImage;
    this.qrScanInfoInstructionDesc = qrScanInfoInstructionDesc;
    this.qrScanInfoInstructionLayout = qrScanInfoInstructionLayout;
    this.qrScanInfoInstructionTitleLayout = qrScanInfoInstructionTitleLayout;
    this.qrScanInfoInstructionTitleLockIcon = qrScanInfoInstructionTitleLockIcon;
    this.qrScanInfoInstructionTitleTextview = qrScanInfoInstructionTitleTextview;
    this.qrScanInfoLayout = qrScanInfoLayout;
    this.qrScanInfoTitleTextview = qrScanInfoTitleTextview;
    this.qrScanInfoTopIconLayout = qrScanInfoTopIconLayout;
    this.qrScanInfoTopIconTextview = qrScanInfoTopIconTextview;
  }

  /**
   * Narrows the ViewBinding return type to ScrollView so callers need no cast.
   */
  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityQrScanInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // Produces a detached root with no layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityQrScanInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is applied by hand after inflation, so parent must be non-null when it is
    // true; bind runs after any attaching.
    View root = inflater.inflate(R.layout.activity_qr_scan_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityQrScanInfoBinding bind(@NonNull View rootView) {
    // Holds the id being looked up, so after a break it identifies the missing view.
    int id;
    missingId: {
      // Lookups run in this order and stop at the first miss, so when several views are absent
      // only the earliest one here is reported.
      id = R.id.qr_scan_info_close_button;
      // findChildViewById searches the root's descendants, not the root itself; its result is cast
      // to the declared type, so a view of another class under this id throws ClassCastException
      // rather than breaking out.
      AppCompatImageView qrScanInfoCloseButton = ViewBindings.findChildViewById(rootView, id);
      if (qrScanInfoCloseButton == null) {
        break missingId;
      }

      id = R.id.qr_scan_info_desc_textview;
      TextView qrScanInfoDescTextview = ViewBindings.findChildViewById(rootView, id);
      if (qrScanInfoDescTextview == null) {
        break missingId;
      }

      id = R.id.qr_scan_info_image;
      ImageView qrScanInfoImage = ViewBindings.findChildViewById(rootView, id);
      if (qrScanInfoImage == null) {
        break missingId;
      }

      id = R.id.qr_scan_info_instruction_desc;
      TextView qrScanInfoInstructionDesc = ViewBindings.findChildViewById(rootView, id);
      if (qrScanInfoInstructionDesc == null) {
        break missingId;
      }

      id = R.id.qr_scan_info_instruction_layout;
      LinearLayout qrScanInfoInstructionLayout = ViewBindings.findChildViewById(rootView, id);
      if (qrScanInfoInstructionLayout == null) {
        break missingId;
      }

      id = R.id.qr_scan_info_instruction_title_layout;
      LinearLayout qrScanInfoInstructionTitleLayout = ViewBindings.findChildViewById(rootView, id);
      if (qrScanInfoInstructionTitleLayout == null) {
        break missingId;
      }

      id = R.id.qr_scan_info_instruction_title_lock_icon;
      ImageView qrScanInfoInstructionTitleLockIcon = ViewBindings.findChildViewById(rootView, id);
      if (qrScanInfoInstructionTitleLockIcon == null) {
        break missingId;
      }

      id = R.id.qr_scan_info_instruction_title_textview;
      TextView qrScanInfoInstructionTitleTextview = ViewBindings.findChildViewById(rootView, id);
      if (qrScanInfoInstructionTitleTextview == null) {
        break missingId;
      }

      id = R.id.qr_scan_info_layout;
      LinearLayout qrScanInfoLayout = ViewBindings.findChildViewById(rootView, id);
      if (qrScanInfoLayout == null) {
        break missingId;
      }

      id = R.id.qr_scan_info_title_textview;
      TextView qrScanInfoTitleTextview = ViewBindings.findChildViewById(rootView, id);
      if (qrScanInfoTitleTextview == null) {
        break missingId;
      }

      id = R.id.qr_scan_info_top_icon_layout;
      LinearLayout qrScanInfoTopIconLayout = ViewBindings.findChildViewById(rootView, id);
      if (qrScanInfoTopIconLayout == null) {
        break missingId;
      }

      id = R.id.qr_scan_info_top_icon_textview;
      TextView qrScanInfoTopIconTextview = ViewBindings.findChildViewById(rootView, id);
      if (qrScanInfoTopIconTextview == null) {
        break missingId;
      }

      // The root is cast to ScrollView only here, after every lookup has passed, so a root of
      // another type gets through all twelve lookups before failing.
      return new ActivityQrScanInfoBinding((ScrollView) rootView, qrScanInfoCloseButton,
          qrScanInfoDescTextview, qrScanInfoImage, qrScanInfoInstructionDesc,
          qrScanInfoInstructionLayout, qrScanInfoInstructionTitleLayout,
          qrScanInfoInstructionTitleLockIcon, qrScanInfoInstructionTitleTextview,
          qrScanInfoLayout, qrScanInfoTitleTextview, qrScanInfoTopIconLayout,
          qrScanInfoTopIconTextview);
    }
    // getResourceName gives the package:type/entry form, so a missing close button is reported
    // under its entry qr_scan_info_close_button.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
