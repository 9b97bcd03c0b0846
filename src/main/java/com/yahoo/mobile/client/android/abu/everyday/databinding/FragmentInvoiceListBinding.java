/*
 * Gives typed access to the views of the fragment_invoice_list layout, whose root is a
 * LinearLayout. The inflate overloads create the tree and pass it to bind. bind looks up seven
 * views by id in a fixed order and throws on the first one that is absent. Only a complete set
 * reaches the private constructor, so each public field is non-null.
 */
package com.yahoo.mobile.client.android.abu.everyday.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.yahoo.mobile.client.android.abu.common.view.ABUSwipeRefreshLayout;
import com.yahoo.mobile.client.android.abu.common.view.ErrorEmptyView;
import com.yahoo.mobile.client.android.abu.everyday.R;

public final class FragmentInvoiceListBinding implements ViewBinding {
  /**
   * Layout root. bind casts the given view to LinearLayout, so a tree with another root class
   * fails there.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView arrowBack;

  @NonNull
  public final ImageView arrowNext;

  @NonNull
  public final ErrorEmptyView emptyView;

  @NonNull
  public final FrameLayout headBanner;

  @NonNull
  public final TextView headBannerTitle;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final ABUSwipeRefreshLayout refresher;

  private FragmentInvoiceListBinding(@NonNull LinearLayout rootView, @NonNull ImageView arrowBack,
      @NonNull ImageView arrowNext, @NonNull ErrorEmptyView emptyView,
      @NonNull FrameLayout headBanner, @NonNull TextView headBannerTitle,
      @NonNull RecyclerView recyclerView, @NonNull ABUSwipeRefreshLayout refresher) {
    this.rootView = rootView;
    this.arrowBack = arrowBack;
    this.arrowNext = arrowNext;
    this.emptyView = emptyView;
    this.headBanner = headBanner;
    this.headBannerTitle = headBannerTitle;
    this.recyclerView = recyclerView;
    this.refresher = refresher;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentInvoiceListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true requires a non-null parent, since addView is called on it.
   */
  @NonNull
  public static FragmentInvoiceListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the returned view as the layout root rather than parent. A parent, when given,
    // only supplies the root's layout params.
    View root = inflater.inflate(R.layout.fragment_invoice_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentInvoiceListBinding bind(@NonNull View rootView) {
    // On the first missing view, leave the block with its id for the error message.
    int id;
    // The lookup order decides which id is reported when several are missing: arrow_back is
    // checked first and refresher last.
    missingId: {
      id = R.id.arrow_back;
      ImageView arrowBack = ViewBindings.findChildViewById(rootView, id);
      if (arrowBack == null) {
        break missingId;
      }

      id = R.id.arrow_next;
      ImageView arrowNext = ViewBindings.findChildViewById(rootView, id);
      if (arrowNext == null) {
        break missingId;
      }

      id = R.id.empty_view;
      ErrorEmptyView emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.head_banner;
      FrameLayout headBanner = ViewBindings.findChildViewById(rootView, id);
      if (headBanner == null) {
        break missingId;
      }

      id = R.id.head_banner_title;
      TextView headBannerTitle = ViewBindings.findChildViewById(rootView, id);
      if (headBannerTitle == null) {
        break missingId;
      }

      // A view with this id that is not a RecyclerView throws ClassCastException at this
      // assignment rather than being reported as missing.
      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.refresher;
      ABUSwipeRefreshLayout refresher = ViewBindings.findChildViewById(rootView, id);
      if (refresher == null) {
        break missingId;
      }

      // Arguments go in constructor order. The two ImageView arguments could be swapped without a
      // compile error, so the order matters.
      return new FragmentInvoiceListBinding((LinearLayout) rootView, arrowBack, arrowNext,
          emptyView, headBanner, headBannerTitle, recyclerView, refresher);
    }
    // getResourceName turns the id into a full name, for example package:id/refresher when the
    // last lookup fails, and that name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
