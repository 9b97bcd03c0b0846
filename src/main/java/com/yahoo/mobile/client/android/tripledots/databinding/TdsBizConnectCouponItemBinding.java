/*
 * Gives typed access to the seven required child views of the business-connect coupon item, whose
 * root is a CardView holding a ConstraintLayout container. inflate builds the view and passes it
 * to bind. bind resolves every id in field order and constructs the binding only when all are
 * present; otherwise it throws, naming the first missing id. Because a binding is only created
 * with every view found, callers can use each field without null checks.
 */
package com.yahoo.mobile.client.android.tripledots.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.imageview.ShapeableImageView;
import com.yahoo.mobile.client.android.tripledots.R;

public final class TdsBizConnectCouponItemBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final MaterialButton tdsBtnBizConnectCouponAction;

  /**
   * Guidelines are layout helpers, but bind still requires them, so removing either one from the
   * layout makes bind fail.
   */
  @NonNull
  public final Guideline tdsEndGuideline;

  @NonNull
  public final ShapeableImageView tdsIvBizConnectCouponAvatar;

  @NonNull
  public final Guideline tdsStartGuideline;

  @NonNull
  public final TextView tdsTvBizConnectCouponName;

  @NonNull
  public final TextView tdsTvBizConnectCouponTitle;

  /**
   * Container inside the CardView root; getRoot returns the card, not this layout.
   */
  @NonNull
  public final ConstraintLayout tdsVgBizConnectCouponContainer;

  private TdsBizConnectCouponItemBinding(@NonNull CardView rootView,
      @NonNull MaterialButton tdsBtnBizConnectCouponAction, @NonNull Guideline tdsEndGuideline,
      @NonNull ShapeableImageView tdsIvBizConnectCouponAvatar, @NonNull Guideline tdsStartGuideline,
      @NonNull TextView tdsTvBizConnectCouponName, @NonNull TextView tdsTvBizConnectCouponTitle,
      @NonNull ConstraintLayout tdsVgBizConnectCouponContainer) {
    this.rootView = rootView;
    this.tdsBtnBizConnectCouponAction = tdsBtnBizConnectCouponAction;
    this.tdsEndGuideline = tdsEndGuideline;
    this.tdsIvBizConnectCouponAvatar = tdsIvBizConnectCouponAvatar;
    this.tdsStartGuideline = tdsStartGuideline;
    this.tdsTvBizConnectCouponName = tdsTvBizConnectCouponName;
    this.tdsTvBizConnectCouponTitle = tdsTvBizConnectCouponTitle;
    this.tdsVgBizConnectCouponContainer = tdsVgBizConnectCouponContainer;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static TdsBizConnectCouponItemBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching; the caller adds getRoot() wherever the item belongs.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TdsBizConnectCouponItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false, so the inflated root, not the parent, is returned and passed to
    // bind; a parent only supplies layout params. attachToParent true with a null parent throws
    // NullPointerException at addView.
    View root = inflater.inflate(R.layout.tds_biz_connect_coupon_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TdsBizConnectCouponItemBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order and stop at the first null, and id always holds the id just
    // searched. For example, if only the start guideline is missing, the first three lookups
    // succeed, id is set to R.id.tds_start_guideline, and the break skips the name, title and
    // container lookups.
    missingId: {
      id = R.id.tds_btn_biz_connect_coupon_action;
      MaterialButton tdsBtnBizConnectCouponAction = ViewBindings.findChildViewById(rootView, id);
      if (tdsBtnBizConnectCouponAction == null) {
        break missingId;
      }

      id = R.id.tds_end_guideline;
      Guideline tdsEndGuideline = ViewBindings.findChildViewById(rootView, id);
      if (tdsEndGuideline == null) {
        break missingId;
      }

      id = R.id.tds_iv_biz_connect_coupon_avatar;
      ShapeableImageView tdsIvBizConnectCouponAvatar = ViewBindings.findChildViewById(rootView, id);
      if (tdsIvBizConnectCouponAvatar == null) {
        break missingId;
      }

      id = R.id.tds_start_guideline;
      Guideline tdsStartGuideline = ViewBindings.findChildViewById(rootView, id);
      if (tdsStartGuideline == null) {
        break missingId;
      }

      id = R.id.tds_tv_biz_connect_coupon_name;
      TextView tdsTvBizConnectCouponName = ViewBindings.findChildViewById(rootView, id);
      if (tdsTvBizConnectCouponName == null) {
        break missingId;
      }

      id = R.id.tds_tv_biz_connect_coupon_title;
      TextView tdsTvBizConnectCouponTitle = ViewBindings.findChildViewById(rootView, id);
      if (tdsTvBizConnectCouponTitle == null) {
        break missingId;
      }

      id = R.id.tds_vg_biz_connect_coupon_container;
      ConstraintLayout tdsVgBizConnectCouponContainer = ViewBindings.findChildViewById(rootView, id);
      if (tdsVgBizConnectCouponContainer == null) {
        break missingId;
      }

      // Reached only after all seven views were found; the cast requires the root to be a
      // CardView.
      return new TdsBizConnectCouponItemBinding((CardView) rootView, tdsBtnBizConnectCouponAction,
          tdsEndGuideline, tdsIvBizConnectCouponAvatar, tdsStartGuideline,
          tdsTvBizConnectCouponName, tdsTvBizConnectCouponTitle, tdsVgBizConnectCouponContainer);
    }
    // Runs only after a break; the resource name makes the exception say which view the layout
    // lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
