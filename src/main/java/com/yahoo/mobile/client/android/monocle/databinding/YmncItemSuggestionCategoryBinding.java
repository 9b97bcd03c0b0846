/*
 * Gives typed access to the suggestion-category item layout: its root, a flexbox and a title text
 * view. Both inflate overloads build the view tree and pass it to bind. bind looks up each
 * required child and throws when one is absent, so a returned binding always holds every view.
 */
package com.yahoo.mobile.client.android.monocle.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.flexbox.FlexboxLayout;
import com.yahoo.mobile.client.android.monocle.R;

public final class YmncItemSuggestionCategoryBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same object as rootView; bind assigns the root to both.
   */
  @NonNull
  public final ConstraintLayout ymncAssistCategory;

  @NonNull
  public final FlexboxLayout ymncAssistCategoryFlexbox;

  @NonNull
  public final TextView ymncAssistCategoryTitle;

  private YmncItemSuggestionCategoryBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout ymncAssistCategory,
      @NonNull FlexboxLayout ymncAssistCategoryFlexbox,
      @NonNull TextView ymncAssistCategoryTitle) {
    this.rootView = rootView;
    this.ymncAssistCategory = ymncAssistCategory;
    this.ymncAssistCategoryFlexbox = ymncAssistCategoryFlexbox;
    this.ymncAssistCategoryTitle = ymncAssistCategoryTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static YmncItemSuggestionCategoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static YmncItemSuggestionCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false lets parent supply layout parameters without attaching the view.
    // Attachment happens below, so passing attachToParent true with a null parent fails at
    // addView.
    View root = inflater.inflate(R.layout.ymnc_item_suggestion_category, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static YmncItemSuggestionCategoryBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks out of this labeled block with id still naming the missing view. The
    // flexbox is checked first, so if both children are absent, its id is the one reported.
    missingId: {
      // A root of another type throws ClassCastException here, before any child lookup runs.
      ConstraintLayout ymncAssistCategory = (ConstraintLayout) rootView;

      id = R.id.ymnc_assist_category_flexbox;
      FlexboxLayout ymncAssistCategoryFlexbox = ViewBindings.findChildViewById(rootView, id);
      if (ymncAssistCategoryFlexbox == null) {
        break missingId;
      }

      id = R.id.ymnc_assist_category_title;
      TextView ymncAssistCategoryTitle = ViewBindings.findChildViewById(rootView, id);
      if (ymncAssistCategoryTitle == null) {
        break missingId;
      }

      return new YmncItemSuggestionCategoryBinding((ConstraintLayout) rootView, ymncAssistCategory,
          ymncAssistCategoryFlexbox, ymncAssistCategoryTitle);
    }
    // Resolves the numeric id to its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
