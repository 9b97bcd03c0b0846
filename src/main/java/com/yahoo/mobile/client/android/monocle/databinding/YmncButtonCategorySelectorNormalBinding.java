/*
 * Binds the ymnc_button_category_selector_normal layout: a CardView root with one required
 * TextView. inflate inflates the layout detached, attaches it only on request, and hands the root
 * to bind. bind finds the text view by ID or throws a NullPointerException naming the missing ID.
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

public final class YmncButtonCategorySelectorNormalBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView ymncCategoryItemTxt;

  private YmncButtonCategorySelectorNormalBinding(@NonNull CardView rootView,
      @NonNull TextView ymncCategoryItemTxt) {
    this.rootView = rootView;
    this.ymncCategoryItemTxt = ymncCategoryItemTxt;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static YmncButtonCategorySelectorNormalBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and leaves the result unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static YmncButtonCategorySelectorNormalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false returns the layout's root; parent only supplies layout params.
    View root = inflater.inflate(R.layout.ymnc_button_category_selector_normal, parent, false);
    // Needs a non-null parent when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static YmncButtonCategorySelectorNormalBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.ymnc_category_item_txt;
      // Searches the card's descendants; null here triggers the break to the error.
      TextView ymncCategoryItemTxt = ViewBindings.findChildViewById(rootView, id);
      if (ymncCategoryItemTxt == null) {
        break missingId;
      }

      // A root that is not a CardView throws ClassCastException at this cast.
      return new YmncButtonCategorySelectorNormalBinding((CardView) rootView, ymncCategoryItemTxt);
    }
    // Reached only when the lookup failed, so id names the missing text view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
