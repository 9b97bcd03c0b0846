/*
 * Holds typed references for the tds_item_media_search_result_video layout: a ConstraintLayout
 * root, an ImageView for the content and a nested TdsViewMediaSearchExpiredBinding for the error
 * area. inflate creates the view tree and delegates to bind, which resolves the children by id. A
 * missing child becomes a NullPointerException naming the absent id.
 */
package com.yahoo.mobile.client.android.tripledots.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.yahoo.mobile.client.android.tripledots.R;

public final class TdsItemMediaSearchResultVideoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView tdsMediaSearchContent;

  @NonNull
  public final TdsViewMediaSearchExpiredBinding tdsMediaSearchErrorContent;

  private TdsItemMediaSearchResultVideoBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView tdsMediaSearchContent,
      @NonNull TdsViewMediaSearchExpiredBinding tdsMediaSearchErrorContent) {
    this.rootView = rootView;
    this.tdsMediaSearchContent = tdsMediaSearchContent;
    this.tdsMediaSearchErrorContent = tdsMediaSearchErrorContent;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TdsItemMediaSearchResultVideoBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and no attach, the root gets no layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TdsItemMediaSearchResultVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is passed to the inflater as false and handled just below, so the parent only
    // shapes layout params here.
    View root = inflater.inflate(R.layout.tds_item_media_search_result_video, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TdsItemMediaSearchResultVideoBinding bind(@NonNull View rootView) {
    // On a missing view, id holds its resource id for the exception below.
    int id;
    // Leaving this block by break means a lookup returned null. Falling past the return always
    // reaches the throw, with id still set to the id that failed.
    missingId: {
      id = R.id.tds_media_search_content;
      ImageView tdsMediaSearchContent = ViewBindings.findChildViewById(rootView, id);
      if (tdsMediaSearchContent == null) {
        break missingId;
      }

      id = R.id.tds_media_search_error_content;
      View tdsMediaSearchErrorContent = ViewBindings.findChildViewById(rootView, id);
      if (tdsMediaSearchErrorContent == null) {
        break missingId;
      }
      // The found view is handed to TdsViewMediaSearchExpiredBinding.bind, and the field stores
      // the binding that call returns.
      TdsViewMediaSearchExpiredBinding binding_tdsMediaSearchErrorContent = TdsViewMediaSearchExpiredBinding.bind(tdsMediaSearchErrorContent);

      return new TdsItemMediaSearchResultVideoBinding((ConstraintLayout) rootView,
          tdsMediaSearchContent, binding_tdsMediaSearchErrorContent);
    }
    // getResourceName gives a qualified name ending in id/tds_media_search_error_content when that
    // view is missing, and the message appends it after "Missing required view with ID: ".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
