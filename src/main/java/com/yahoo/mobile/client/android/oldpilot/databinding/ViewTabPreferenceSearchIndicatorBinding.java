/*
 * Binds the view_tab_preference_search_indicator layout, whose root is a MaterialCardView: inflate
 * expands it detached, adds it to a parent only when asked, and passes the root to bind. bind
 * requires four descendants, two ImageViews, a LinearLayout and an EditText, in a fixed order, and
 * throws a NullPointerException naming the first absent id. Otherwise it returns a binding whose
 * final fields hold them.
 */
package com.yahoo.mobile.client.android.oldpilot.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.yahoo.mobile.client.android.oldpilot.R;

public final class ViewTabPreferenceSearchIndicatorBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final ImageView searchIndicatorClear;

  @NonNull
  public final LinearLayout searchIndicatorContainer;

  /**
   * The view with this id must be an EditText, or the generic lookup's assignment in bind fails
   * with ClassCastException.
   */
  @NonNull
  public final EditText searchIndicatorEdit;

  @NonNull
  public final ImageView searchIndicatorMagnifier;

  private ViewTabPreferenceSearchIndicatorBinding(@NonNull MaterialCardView rootView,
      @NonNull ImageView searchIndicatorClear,
      @NonNull LinearLayout searchIndicatorContainer, @NonNull EditText searchIndicatorEdit,
      @NonNull ImageView searchIndicatorMagnifier) {
    this.rootView = rootView;
    this.searchIndicatorClear = searchIndicatorClear;
    this.searchIndicatorContainer = searchIndicatorContainer;
    this.searchIndicatorEdit = searchIndicatorEdit;
    this.searchIndicatorMagnifier = searchIndicatorMagnifier;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewTabPreferenceSearchIndicatorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true needs a non-null parent because addView is called on it. Inflation itself
   * always passes false, so the value handed to bind stays the card root.
   */
  @NonNull
  public static ViewTabPreferenceSearchIndicatorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_tab_preference_search_indicator, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewTabPreferenceSearchIndicatorBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing child can be reported by resource name.
    int id;
    missingId: {
      id = R.id.search_indicator_clear;
      ImageView searchIndicatorClear = ViewBindings.findChildViewById(rootView, id);
      if (searchIndicatorClear == null) {
        break missingId;
      }

      id = R.id.search_indicator_container;
      LinearLayout searchIndicatorContainer = ViewBindings.findChildViewById(rootView, id);
      if (searchIndicatorContainer == null) {
        break missingId;
      }

      id = R.id.search_indicator_edit;
      EditText searchIndicatorEdit = ViewBindings.findChildViewById(rootView, id);
      if (searchIndicatorEdit == null) {
        break missingId;
      }

      id = R.id.search_indicator_magnifier;
      ImageView searchIndicatorMagnifier = ViewBindings.findChildViewById(rootView, id);
      if (searchIndicatorMagnifier == null) {
        break missingId;
      }

      // The root cast runs last, so a root that is not a MaterialCardView throws
      // ClassCastException only once all four lookups have succeeded.
      return new ViewTabPreferenceSearchIndicatorBinding((MaterialCardView) rootView,
          searchIndicatorClear, searchIndicatorContainer, searchIndicatorEdit,
          searchIndicatorMagnifier);
    }
    // Reached only via break. For example, if search_indicator_edit is missing, id still holds it
    // and the message ends with that resource name, and the magnifier lookup is never attempted.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
