/*
 * Binds the search row layout's icon and text input to final fields. inflate inflates without
 * attaching, optionally adds the root to the parent, and passes it to bind. bind finds both ids in
 * order and throws a NullPointerException naming the first missing one; otherwise it casts the
 * root to ConstraintLayout for the private constructor.
 */
package com.yahoo.mobile.client.android.tripledots.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.yahoo.mobile.client.android.tripledots.R;

public final class TdsListitemChannelListSearchBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView tdsSearchIcon;

  /**
   * Typed as EditText, so a view of another class under this id makes bind throw
   * ClassCastException.
   */
  @NonNull
  public final EditText tdsSearchInput;

  private TdsListitemChannelListSearchBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView tdsSearchIcon, @NonNull EditText tdsSearchInput) {
    this.rootView = rootView;
    this.tdsSearchIcon = tdsSearchIcon;
    this.tdsSearchInput = tdsSearchInput;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TdsListitemChannelListSearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TdsListitemChannelListSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent set to true requires a non-null parent, since addView is called on it after
    // inflation.
    View root = inflater.inflate(R.layout.tds_listitem_channel_list_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TdsListitemChannelListSearchBinding bind(@NonNull View rootView) {
    // Any missing view breaks out with its id, which is reported below.
    int id;
    missingId: {
      // The icon is checked first, so with both views missing the icon id is reported.
      id = R.id.tds_search_icon;
      ImageView tdsSearchIcon = ViewBindings.findChildViewById(rootView, id);
      if (tdsSearchIcon == null) {
        break missingId;
      }

      id = R.id.tds_search_input;
      EditText tdsSearchInput = ViewBindings.findChildViewById(rootView, id);
      if (tdsSearchInput == null) {
        break missingId;
      }

      return new TdsListitemChannelListSearchBinding((ConstraintLayout) rootView, tdsSearchIcon,
          tdsSearchInput);
    }
    // Reached only through a break, with id still holding the id whose lookup failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
