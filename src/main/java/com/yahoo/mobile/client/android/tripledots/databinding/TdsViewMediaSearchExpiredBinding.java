/*
 * Holds the icon and text of an expired-search message under a LinearLayout root. Either inflate
 * form creates the root detached from the parent, optionally adds it, and binds it. bind looks for
 * the icon and then the text, building the holder only when both are present and otherwise
 * throwing a NullPointerException that names the first missing id.
 */
package com.yahoo.mobile.client.android.tripledots.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.yahoo.mobile.client.android.tripledots.R;

/**
 * Binding for the tds_view_media_search_expired layout.
 */
public final class TdsViewMediaSearchExpiredBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView tdsErrorIcon;

  @NonNull
  public final TextView tdsErrorText;

  private TdsViewMediaSearchExpiredBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView tdsErrorIcon, @NonNull TextView tdsErrorText) {
    this.rootView = rootView;
    this.tdsErrorIcon = tdsErrorIcon;
    this.tdsErrorText = tdsErrorText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TdsViewMediaSearchExpiredBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TdsViewMediaSearchExpiredBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, supplies layout parameters only. attachToParent decides separately
    // whether the root is added, and true needs a non-null parent.
    View root = inflater.inflate(R.layout.tds_view_media_search_expired, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TdsViewMediaSearchExpiredBinding bind(@NonNull View rootView) {
    // The first absent child ends the block; id then names it in the exception.
    int id;
    missingId: {
      id = R.id.tds_error_icon;
      ImageView tdsErrorIcon = ViewBindings.findChildViewById(rootView, id);
      if (tdsErrorIcon == null) {
        break missingId;
      }

      id = R.id.tds_error_text;
      TextView tdsErrorText = ViewBindings.findChildViewById(rootView, id);
      if (tdsErrorText == null) {
        break missingId;
      }

      // The cast runs only after both children are found, so a root of another type fails with
      // ClassCastException instead of the missing-view message.
      return new TdsViewMediaSearchExpiredBinding((LinearLayout) rootView, tdsErrorIcon,
          tdsErrorText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
