/*
 * Binds a layout whose views are inflated straight into a parent the caller supplies, instead of
 * under a root of their own, and exposes its autocomplete text view and icon. inflate adds the
 * layout's content to parent and then binds parent itself. As a result, getRoot returns that
 * parent and both ids are looked up under it.
 */
package com.yahoo.mobile.client.android.oldpilot.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.yahoo.mobile.client.android.oldpilot.R;

public final class ViewCozyCategorySpinnerBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final AutoCompleteTextView cozyCategorySpinnerAutocomplete;

  @NonNull
  public final ImageView cozyCategorySpinnerIcon;

  private ViewCozyCategorySpinnerBinding(@NonNull View rootView,
      @NonNull AutoCompleteTextView cozyCategorySpinnerAutocomplete,
      @NonNull ImageView cozyCategorySpinnerIcon) {
    this.rootView = rootView;
    this.cozyCategorySpinnerAutocomplete = cozyCategorySpinnerAutocomplete;
    this.cozyCategorySpinnerIcon = cozyCategorySpinnerIcon;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewCozyCategorySpinnerBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.cozy_category_spinner_autocomplete;
      AutoCompleteTextView cozyCategorySpinnerAutocomplete = ViewBindings.findChildViewById(rootView, id);
      if (cozyCategorySpinnerAutocomplete == null) {
        break missingId;
      }

      id = R.id.cozy_category_spinner_icon;
      ImageView cozyCategorySpinnerIcon = ViewBindings.findChildViewById(rootView, id);
      if (cozyCategorySpinnerIcon == null) {
        break missingId;
      }

      return new ViewCozyCategorySpinnerBinding((View) rootView, cozyCategorySpinnerAutocomplete,
          cozyCategorySpinnerIcon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static ViewCozyCategorySpinnerBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The check runs despite the annotation, because a Java caller can still pass null. It throws
    // with the message "parent" before any inflation happens.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Given a parent and no attach flag, the inflater attaches the content to parent, which is why
    // this class has no detached inflate overload.
    inflater.inflate(R.layout.view_cozy_category_spinner, parent);
    return bind(parent);
  }
}
