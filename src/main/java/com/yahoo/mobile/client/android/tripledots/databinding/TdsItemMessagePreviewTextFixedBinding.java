/*
 * Wraps the tds_item_message_preview_text_fixed layout, a single TextView root. bind casts the
 * root and stores it under both rootView and tdsTvChatroomCarouselText, the same field name the
 * non-fixed text binding uses. inflate creates the view and delegates to bind.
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

public final class TdsItemMessagePreviewTextFixedBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  /**
   * Always the same view as rootView.
   */
  @NonNull
  public final TextView tdsTvChatroomCarouselText;

  private TdsItemMessagePreviewTextFixedBinding(@NonNull TextView rootView,
      @NonNull TextView tdsTvChatroomCarouselText) {
    this.rootView = rootView;
    this.tdsTvChatroomCarouselText = tdsTvChatroomCarouselText;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static TdsItemMessagePreviewTextFixedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TdsItemMessagePreviewTextFixedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only gives layout params, while attaching happens below; attachToParent true requires
    // a non-null parent.
    View root = inflater.inflate(R.layout.tds_item_message_preview_text_fixed, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TdsItemMessagePreviewTextFixedBinding bind(@NonNull View rootView) {
    // A null argument throws NullPointerException with message rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the root view is not a TextView.
    TextView tdsTvChatroomCarouselText = (TextView) rootView;

    return new TdsItemMessagePreviewTextFixedBinding((TextView) rootView, tdsTvChatroomCarouselText);
  }
}
