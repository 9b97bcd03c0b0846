/*
 * Wraps the tds_item_media_search_result_image layout in typed references: a content ImageView and
 * a nested TdsViewMediaSearchExpiredBinding for the error area, under a ConstraintLayout root.
 * Both inflate overloads build the tree and pass its root to bind. bind finds each required child
 * by id in a fixed order and either returns a full binding or throws, naming the first id it
 * missed.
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

public final class TdsItemMediaSearchResultImageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView tdsMediaSearchContent;

  @NonNull
  public final TdsViewMediaSearchExpiredBinding tdsMediaSearchErrorContent;

  private TdsItemMediaSearchResultImageBinding(@NonNull ConstraintLayout rootView,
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
  public static TdsItemMediaSearchResultImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing parent lets the inflater build layout params for that parent, while adding the view is
   * left to the step below; attachToParent true therefore needs a non-null parent.
   */
  @NonNull
  public static TdsItemMediaSearchResultImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.tds_item_media_search_result_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TdsItemMediaSearchResultImageBinding bind(@NonNull View rootView) {
    // On a missing view, id holds its resource id for the exception below.
    int id;
    // Each failed lookup breaks out of this block and skips the return, so the code after the
    // block runs only when a view is missing. If both views are absent, only
    // tds_media_search_content is reported, because it is checked first.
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
      // The error area is kept as the binding built from the found view, not as the raw View.
      TdsViewMediaSearchExpiredBinding binding_tdsMediaSearchErrorContent = TdsViewMediaSearchExpiredBinding.bind(tdsMediaSearchErrorContent);

      // The cast throws ClassCastException if the root is not a ConstraintLayout.
      return new TdsItemMediaSearchResultImageBinding((ConstraintLayout) rootView,
          tdsMediaSearchContent, binding_tdsMediaSearchErrorContent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
