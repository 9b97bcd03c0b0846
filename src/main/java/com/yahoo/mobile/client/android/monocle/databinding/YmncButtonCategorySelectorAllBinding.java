/*
 * Binds the ymnc_button_category_selector_all layout: a CardView root holding one required
 * TextView. inflate inflates the layout detached, adds it to parent only when asked, and delegates
 * to bind. bind looks up the text by ID and throws a NullPointerException naming the ID if it is
 * absent.
 */
package com.yahoo.mobile.client.android.monocle.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.yahoo.mobile.client.android.monocle.R;

public final class YmncButtonCategorySelectorAllBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView ymncCategorySelectorAllButtonText;

  private YmncButtonCategorySelectorAllBinding(@NonNull CardView rootView,
      @NonNull TextView ymncCategorySelectorAllButtonText) {
    this.rootView = rootView;
    this.ymncCategorySelectorAllButtonText = ymncCategorySelectorAllButtonText;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static YmncButtonCategorySelectorAllBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so no layout params come from a parent and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static YmncButtonCategorySelectorAllBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false returns the card itself, even when the root is attached afterwards.
    View root = inflater.inflate(R.layout.ymnc_button_category_selector_all, parent, false);
    // parent is dereferenced here, so it must be non-null when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static YmncButtonCategorySelectorAllBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.ymnc_category_selector_all_button_text;
      // A null result means the inflated layout has no view with this ID.
      TextView ymncCategorySelectorAllButtonText = ViewBindings.findChildViewById(rootView, id);
      if (ymncCategorySelectorAllButtonText == null) {
        break missingId;
      }

      // The root is cast to CardView only after the lookup succeeds.
      return new YmncButtonCategorySelectorAllBinding((CardView) rootView,
          ymncCategorySelectorAllButtonText);
    }
    // Reached only by the break, when id holds the text view's ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
