/*
 * Binds the ymnc_button_assist_category layout: a CardView root holding one required TextView.
 * Both inflate overloads inflate the layout detached, add it to parent only when asked, and
 * delegate to bind. bind looks up the text view by ID and throws a NullPointerException naming the
 * ID if it is missing.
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

public final class YmncButtonAssistCategoryBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView ymncAssistRecommendCategoryText;

  private YmncButtonAssistCategoryBinding(@NonNull CardView rootView,
      @NonNull TextView ymncAssistRecommendCategoryText) {
    this.rootView = rootView;
    this.ymncAssistRecommendCategoryText = ymncAssistRecommendCategoryText;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static YmncButtonAssistCategoryBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is inflated without parent layout params and stays unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static YmncButtonAssistCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false returns the card itself, and parent only supplies layout params.
    View root = inflater.inflate(R.layout.ymnc_button_assist_category, parent, false);
    // parent must be non-null when attachToParent is true, since it is dereferenced here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static YmncButtonAssistCategoryBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.ymnc_assist_recommend_category_text;
      // Searches the root's descendants for the ID; null means the inflated layout lacks that
      // view.
      TextView ymncAssistRecommendCategoryText = ViewBindings.findChildViewById(rootView, id);
      if (ymncAssistRecommendCategoryText == null) {
        break missingId;
      }

      // The cast runs only after the lookup succeeds, so a root that is not a CardView throws
      // ClassCastException here.
      return new YmncButtonAssistCategoryBinding((CardView) rootView,
          ymncAssistRecommendCategoryText);
    }
    // Reached only by the break above, when id still holds the text view's ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
