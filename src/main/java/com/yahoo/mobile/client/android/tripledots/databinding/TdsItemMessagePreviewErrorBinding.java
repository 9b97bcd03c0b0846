/*
 * Wraps the tds_item_message_preview_error layout, whose only view is a TextView root. bind casts
 * that root and stores it twice, as rootView and as tdsTextChatroomCarouselError, so both fields
 * always point at the same view. inflate builds the tree and calls bind.
 */
package com.yahoo.mobile.client.android.tripledots.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.tripledots.R;

public final class TdsItemMessagePreviewErrorBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  /**
   * Same TextView as rootView.
   */
  @NonNull
  public final TextView tdsTextChatroomCarouselError;

  private TdsItemMessagePreviewErrorBinding(@NonNull TextView rootView,
      @NonNull TextView tdsTextChatroomCarouselError) {
    this.rootView = rootView;
    this.tdsTextChatroomCarouselError = tdsTextChatroomCarouselError;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static TdsItemMessagePreviewErrorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TdsItemMessagePreviewErrorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent gives layout params only; attaching happens below and needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.tds_item_message_preview_error, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TdsItemMessagePreviewErrorBinding bind(@NonNull View rootView) {
    // A null argument throws NullPointerException with message rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the root is not a TextView.
    TextView tdsTextChatroomCarouselError = (TextView) rootView;

    return new TdsItemMessagePreviewErrorBinding((TextView) rootView, tdsTextChatroomCarouselError);
  }
}
