/*
 * Binds the store coupon list layout: a back-to-top floating button, a header guideline, a back
 * image, the coupon RecyclerView and a SwipeRefreshLayout. inflate turns
 * tds_fragment_store_coupon_list into a view and passes it to bind, which checks the five ids in
 * order and builds the binding only when all are present. Fields are final and set once by the
 * private constructor, so a caller keeps the same view references for the life of the binding.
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
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.yahoo.mobile.client.android.tripledots.R;

public final class TdsFragmentStoreCouponListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FloatingActionButton tdsBackTopTopButtonStoreCouponList;

  /**
   * A Guideline is a View in the layout tree, so it must be present under the root like the others
   * or bind fails.
   */
  @NonNull
  public final Guideline tdsGlStoreCouponListHeader;

  @NonNull
  public final ImageView tdsIvStoreCouponBackButton;

  @NonNull
  public final RecyclerView tdsRecyclerviewStoreCouponList;

  @NonNull
  public final SwipeRefreshLayout tdsSwipeStoreCouponList;

  private TdsFragmentStoreCouponListBinding(@NonNull ConstraintLayout rootView,
      @NonNull FloatingActionButton tdsBackTopTopButtonStoreCouponList,
      @NonNull Guideline tdsGlStoreCouponListHeader, @NonNull ImageView tdsIvStoreCouponBackButton,
      @NonNull RecyclerView tdsRecyclerviewStoreCouponList,
      @NonNull SwipeRefreshLayout tdsSwipeStoreCouponList) {
    this.rootView = rootView;
    this.tdsBackTopTopButtonStoreCouponList = tdsBackTopTopButtonStoreCouponList;
    this.tdsGlStoreCouponListHeader = tdsGlStoreCouponListHeader;
    this.tdsIvStoreCouponBackButton = tdsIvStoreCouponBackButton;
    this.tdsRecyclerviewStoreCouponList = tdsRecyclerviewStoreCouponList;
    this.tdsSwipeStoreCouponList = tdsSwipeStoreCouponList;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TdsFragmentStoreCouponListBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as passing a null parent and false, which leaves the root unattached and without params
    // from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TdsFragmentStoreCouponListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.tds_fragment_store_coupon_list, parent, false);
    if (attachToParent) {
      // The inflater never attaches, so this is the only place the root joins parent; a null
      // parent with attachToParent true throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TdsFragmentStoreCouponListBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.tds_back_top_top_button_store_coupon_list;
      // The declared FloatingActionButton type is applied by an unchecked generic cast, so a
      // different view class with this id throws ClassCastException instead of breaking out.
      FloatingActionButton tdsBackTopTopButtonStoreCouponList = ViewBindings.findChildViewById(rootView, id);
      if (tdsBackTopTopButtonStoreCouponList == null) {
        break missingId;
      }

      id = R.id.tds_gl_store_coupon_list_header;
      Guideline tdsGlStoreCouponListHeader = ViewBindings.findChildViewById(rootView, id);
      if (tdsGlStoreCouponListHeader == null) {
        break missingId;
      }

      id = R.id.tds_iv_store_coupon_back_button;
      ImageView tdsIvStoreCouponBackButton = ViewBindings.findChildViewById(rootView, id);
      if (tdsIvStoreCouponBackButton == null) {
        break missingId;
      }

      id = R.id.tds_recyclerview_store_coupon_list;
      RecyclerView tdsRecyclerviewStoreCouponList = ViewBindings.findChildViewById(rootView, id);
      if (tdsRecyclerviewStoreCouponList == null) {
        break missingId;
      }

      id = R.id.tds_swipe_store_coupon_list;
      SwipeRefreshLayout tdsSwipeStoreCouponList = ViewBindings.findChildViewById(rootView, id);
      if (tdsSwipeStoreCouponList == null) {
        break missingId;
      }

      // Casting assumes a ConstraintLayout root; any other root class throws ClassCastException.
      return new TdsFragmentStoreCouponListBinding((ConstraintLayout) rootView,
          tdsBackTopTopButtonStoreCouponList, tdsGlStoreCouponListHeader, tdsIvStoreCouponBackButton,
          tdsRecyclerviewStoreCouponList, tdsSwipeStoreCouponList);
    }
    // id was last set before the failed lookup: with the swipe layout missing, the four earlier
    // views are found and the message names tds_swipe_store_coupon_list.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
