/*
 * Binds the search view layout, an icon and a text input, by inflating it straight into a given
 * parent, so that parent becomes the binding's root. inflate requires a parent, and bind then
 * finds both children beneath whatever view it receives.
 */
package com.yahoo.mobile.client.android.tripledots.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.yahoo.mobile.client.android.tripledots.R;

public final class TdsSearchViewBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView tdsSearchIcon;

  @NonNull
  public final EditText tdsSearchInput;

  private TdsSearchViewBinding(@NonNull View rootView, @NonNull ImageView tdsSearchIcon,
      @NonNull EditText tdsSearchInput) {
    this.rootView = rootView;
    this.tdsSearchIcon = tdsSearchIcon;
    this.tdsSearchInput = tdsSearchInput;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static TdsSearchViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The layout is added into parent directly, so there is no parentless overload, and a null
    // parent is rejected up front with the message "parent".
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.tds_search_view, parent);
    // Binds the parent rather than a separate inflated view, because the layout's views now live
    // inside parent. rootView is never cast, so any View is accepted.
    return bind(parent);
  }

  @NonNull
  public static TdsSearchViewBinding bind(@NonNull View rootView) {
    // Keeps the id being looked up so a missing child can be named in the error.
    int id;
    missingId: {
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

      return new TdsSearchViewBinding(rootView, tdsSearchIcon, tdsSearchInput);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
