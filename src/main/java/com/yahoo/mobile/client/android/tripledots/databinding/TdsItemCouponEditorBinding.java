/*
 * Inflates and binds the tds_item_coupon_editor layout, a ConstraintLayout row with a radio
 * button, a coupon image and its mask, title, status and duration texts, and top and bottom
 * spacers. inflate builds the tree from the layout resource and passes it to bind. bind searches
 * the root's descendants for eight ids in a fixed order and throws on the first one absent. Only
 * when all eight are found does it return a holder, so callers can use every public field without
 * null checks and place the row through getRoot.
 */
package com.yahoo.mobile.client.android.tripledots.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.yahoo.mobile.client.android.tripledots.R;

public final class TdsItemCouponEditorBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Space tdsBottomSpace;

  /**
   * Typed as plain View, so bind takes whatever view has this id without casting it.
   */
  @NonNull
  public final View tdsCouponEditorImageMask;

  @NonNull
  public final ShapeableImageView tdsIvCouponEditorImage;

  /**
   * A RadioButton inside the row; this holder only stores it, and the checked state is left to the
   * caller.
   */
  @NonNull
  public final RadioButton tdsRbCouponEditorItem;

  @NonNull
  public final Space tdsTopSpace;

  @NonNull
  public final TextView tdsTvCouponEditorDuration;

  @NonNull
  public final TextView tdsTvCouponEditorStatus;

  @NonNull
  public final TextView tdsTvCouponEditorTitle;

  /**
   * Called only from bind once every lookup has found its view, so every field is non-null.
   */
  private TdsItemCouponEditorBinding(@NonNull ConstraintLayout rootView,
      @NonNull Space tdsBottomSpace, @NonNull View tdsCouponEditorImageMask,
      @NonNull ShapeableImageView tdsIvCouponEditorImage,
      @NonNull RadioButton tdsRbCouponEditorItem, @NonNull Space tdsTopSpace,
      @NonNull TextView tdsTvCouponEditorDuration, @NonNull TextView tdsTvCouponEditorStatus,
      @NonNull TextView tdsTvCouponEditorTitle) {
    this.rootView = rootView;
    this.tdsBottomSpace = tdsBottomSpace;
    this.tdsCouponEditorImageMask = tdsCouponEditorImageMask;
    this.tdsIvCouponEditorImage = tdsIvCouponEditorImage;
    this.tdsRbCouponEditorItem = tdsRbCouponEditorItem;
    this.tdsTopSpace = tdsTopSpace;
    this.tdsTvCouponEditorDuration = tdsTvCouponEditorDuration;
    this.tdsTvCouponEditorStatus = tdsTvCouponEditorStatus;
    this.tdsTvCouponEditorTitle = tdsTvCouponEditorTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TdsItemCouponEditorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TdsItemCouponEditorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the root's layout params here, because false stops the inflater from
    // attaching it.
    View root = inflater.inflate(R.layout.tds_item_coupon_editor, parent, false);
    // When attachToParent is true, a null parent throws on addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TdsItemCouponEditorBinding bind(@NonNull View rootView) {
    int id;
    // Setting id before each search means a break leaves the failing id. For example, if only the
    // status text is missing, the first six lookups succeed, and id ends as
    // tds_tv_coupon_editor_status, so the title is never searched.
    missingId: {
      id = R.id.tds_bottom_space;
      Space tdsBottomSpace = (Space) ViewBindings.findChildViewById(rootView, id);
      if (tdsBottomSpace == null) {
        break missingId;
      }

      id = R.id.tds_coupon_editor_image_mask;
      // No cast is needed, since the mask field is declared as View.
      View tdsCouponEditorImageMask = ViewBindings.findChildViewById(rootView, id);
      if (tdsCouponEditorImageMask == null) {
        break missingId;
      }

      id = R.id.tds_iv_coupon_editor_image;
      ShapeableImageView tdsIvCouponEditorImage = (ShapeableImageView) ViewBindings.findChildViewById(rootView, id);
      if (tdsIvCouponEditorImage == null) {
        break missingId;
      }

      id = R.id.tds_rb_coupon_editor_item;
      RadioButton tdsRbCouponEditorItem = (RadioButton) ViewBindings.findChildViewById(rootView, id);
      if (tdsRbCouponEditorItem == null) {
        break missingId;
      }

      id = R.id.tds_top_space;
      Space tdsTopSpace = (Space) ViewBindings.findChildViewById(rootView, id);
      if (tdsTopSpace == null) {
        break missingId;
      }

      id = R.id.tds_tv_coupon_editor_duration;
      TextView tdsTvCouponEditorDuration = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tdsTvCouponEditorDuration == null) {
        break missingId;
      }

      id = R.id.tds_tv_coupon_editor_status;
      TextView tdsTvCouponEditorStatus = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tdsTvCouponEditorStatus == null) {
        break missingId;
      }

      id = R.id.tds_tv_coupon_editor_title;
      TextView tdsTvCouponEditorTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tdsTvCouponEditorTitle == null) {
        break missingId;
      }

      // The root is cast here, not checked earlier, so a wrong root type fails only after all
      // eight lookups have succeeded.
      return new TdsItemCouponEditorBinding((ConstraintLayout) rootView, tdsBottomSpace,
          tdsCouponEditorImageMask, tdsIvCouponEditorImage, tdsRbCouponEditorItem, tdsTopSpace,
          tdsTvCouponEditorDuration, tdsTvCouponEditorStatus, tdsTvCouponEditorTitle);
    }
    // Reached only by a break; getResourceName makes the id readable in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
