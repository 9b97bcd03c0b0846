/*
 * Binds a search-result row layout: an avatar image and title, message and date text views under a
 * ConstraintLayout root. Both inflate overloads end in bind, which looks up the four children by
 * id in that order. It returns a binding only if all four are present. Otherwise it throws a
 * NullPointerException naming the first absent view, so every field of a returned binding is
 * non-null.
 */
package com.yahoo.mobile.client.android.tripledots.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.yahoo.mobile.client.android.tripledots.R;

/**
 * Binding for the tds_item_search_result_text layout.
 */
public final class TdsItemSearchResultTextBinding implements ViewBinding {
  /**
   * Same object that getRoot returns. bind casts the view it is given, so the layout's top element
   * must be a ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView tdsSearchResultTextAvatar;

  @NonNull
  public final TextView tdsSearchResultTextTitle;

  @NonNull
  public final TextView tdsSearchResultTextMessage;

  @NonNull
  public final TextView tdsSearchResultTextDate;

  private TdsItemSearchResultTextBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView tdsSearchResultTextAvatar, @NonNull TextView tdsSearchResultTextTitle,
      @NonNull TextView tdsSearchResultTextMessage, @NonNull TextView tdsSearchResultTextDate) {
    this.rootView = rootView;
    this.tdsSearchResultTextAvatar = tdsSearchResultTextAvatar;
    this.tdsSearchResultTextTitle = tdsSearchResultTextTitle;
    this.tdsSearchResultTextMessage = tdsSearchResultTextMessage;
    this.tdsSearchResultTextDate = tdsSearchResultTextDate;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TdsItemSearchResultTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TdsItemSearchResultTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false still lets parent supply layout params and makes inflate return
    // the row's own root, which bind needs. Attaching is then done by addView, only when asked,
    // and needs a non-null parent.
    View root = inflater.inflate(R.layout.tds_item_search_result_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TdsItemSearchResultTextBinding bind(@NonNull View rootView) {
    // The first absent child ends the block; id then names it in the exception.
    int id;
    missingId: {
      id = R.id.tds_search_result_text_avatar;
      ImageView tdsSearchResultTextAvatar = ViewBindings.findChildViewById(rootView, id);
      if (tdsSearchResultTextAvatar == null) {
        break missingId;
      }

      id = R.id.tds_search_result_text_title;
      TextView tdsSearchResultTextTitle = ViewBindings.findChildViewById(rootView, id);
      if (tdsSearchResultTextTitle == null) {
        break missingId;
      }

      // Example: a layout with avatar and title but no message leaves id at
      // R.id.tds_search_result_text_message. The date lookup is never tried, so a missing date is
      // not reported along with it.
      id = R.id.tds_search_result_text_message;
      TextView tdsSearchResultTextMessage = ViewBindings.findChildViewById(rootView, id);
      if (tdsSearchResultTextMessage == null) {
        break missingId;
      }

      id = R.id.tds_search_result_text_date;
      TextView tdsSearchResultTextDate = ViewBindings.findChildViewById(rootView, id);
      if (tdsSearchResultTextDate == null) {
        break missingId;
      }

      return new TdsItemSearchResultTextBinding((ConstraintLayout) rootView,
          tdsSearchResultTextAvatar, tdsSearchResultTextTitle, tdsSearchResultTextMessage,
          tdsSearchResultTextDate);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
