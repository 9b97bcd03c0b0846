/*
 * Turns the coupon screen layout into a holder of three typed child views under a ConstraintLayout
 * root. inflate builds the tree, optionally attaches it, and always finishes in bind. bind checks
 * the header guideline, the back button image and the list in that order, and throws a
 * NullPointerException naming the first ID it cannot find.
 */
package com.yahoo.mobile.client.android.tripledots.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.yahoo.mobile.client.android.tripledots.R;

public final class TdsFragmentBizConnectCouponBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Guideline tdsGlBizConnectCouponHeader;

  @NonNull
  public final ImageView tdsIvBizConnectCouponBackButton;

  @NonNull
  public final RecyclerView tdsRvBizConnectCouponList;

  private TdsFragmentBizConnectCouponBinding(@NonNull ConstraintLayout rootView,
      @NonNull Guideline tdsGlBizConnectCouponHeader,
      @NonNull ImageView tdsIvBizConnectCouponBackButton,
      @NonNull RecyclerView tdsRvBizConnectCouponList) {
    // Fields are final and assigned once, so a holder keeps pointing at the same views even if the
    // tree changes later.
    this.rootView = rootView;
    this.tdsGlBizConnectCouponHeader = tdsGlBizConnectCouponHeader;
    this.tdsIvBizConnectCouponBackButton = tdsIvBizConnectCouponBackButton;
    this.tdsRvBizConnectCouponList = tdsRvBizConnectCouponList;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TdsFragmentBizConnectCouponBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TdsFragmentBizConnectCouponBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when a parent is given; the parent still supplies layout params,
    // and attaching happens only through addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.tds_fragment_biz_connect_coupon, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TdsFragmentBizConnectCouponBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its ID for the error message.
    int id;
    // If the guideline and the list are both absent, the break at the guideline check leaves id at
    // tds_gl_biz_connect_coupon_header, so that is the name reported.
    missingId: {
      id = R.id.tds_gl_biz_connect_coupon_header;
      Guideline tdsGlBizConnectCouponHeader = ViewBindings.findChildViewById(rootView, id);
      if (tdsGlBizConnectCouponHeader == null) {
        break missingId;
      }

      id = R.id.tds_iv_biz_connect_coupon_back_button;
      ImageView tdsIvBizConnectCouponBackButton = ViewBindings.findChildViewById(rootView, id);
      if (tdsIvBizConnectCouponBackButton == null) {
        break missingId;
      }

      id = R.id.tds_rv_biz_connect_coupon_list;
      RecyclerView tdsRvBizConnectCouponList = ViewBindings.findChildViewById(rootView, id);
      if (tdsRvBizConnectCouponList == null) {
        break missingId;
      }

      return new TdsFragmentBizConnectCouponBinding((ConstraintLayout) rootView,
          tdsGlBizConnectCouponHeader, tdsIvBizConnectCouponBackButton, tdsRvBizConnectCouponList);
    }
    // Reached only through a break; getResourceName gives the full package:type/entry name of the
    // ID that failed, and the exception message carries it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
