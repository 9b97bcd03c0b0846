/*
 * Gives typed access to the suggestion-header item layout: its root plus title and action text
 * views. Both inflate overloads build the tree and pass it to bind. bind looks up each required
 * child and throws rather than return a binding with a missing view.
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

import com.yahoo.mobile.client.android.monocle.R;

public final class YmncItemSuggestionHeaderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same object as rootView; bind assigns the root to both.
   */
  @NonNull
  public final ConstraintLayout ymncAssistItem;

  @NonNull
  public final TextView ymncAssistSuggestionHeaderAction;

  @NonNull
  public final TextView ymncAssistSuggestionHeaderTitle;

  private YmncItemSuggestionHeaderBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout ymncAssistItem,
      @NonNull TextView ymncAssistSuggestionHeaderAction,
      @NonNull TextView ymncAssistSuggestionHeaderTitle) {
    this.rootView = rootView;
    this.ymncAssistItem = ymncAssistItem;
    this.ymncAssistSuggestionHeaderAction = ymncAssistSuggestionHeaderAction;
    this.ymncAssistSuggestionHeaderTitle = ymncAssistSuggestionHeaderTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static YmncItemSuggestionHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static YmncItemSuggestionHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false lets parent supply layout parameters without attaching the view. The
    // explicit addView below needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.ymnc_item_suggestion_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static YmncItemSuggestionHeaderBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this labeled block with id left on the missing view. The
    // action view is looked up before the title, so if both are absent, the action id is reported.
    missingId: {
      // A root of another type throws ClassCastException here, before any child lookup runs.
      ConstraintLayout ymncAssistItem = (ConstraintLayout) rootView;

      id = R.id.ymnc_assist_suggestion_header_action;
      TextView ymncAssistSuggestionHeaderAction = ViewBindings.findChildViewById(rootView, id);
      if (ymncAssistSuggestionHeaderAction == null) {
        break missingId;
      }

      id = R.id.ymnc_assist_suggestion_header_title;
      TextView ymncAssistSuggestionHeaderTitle = ViewBindings.findChildViewById(rootView, id);
      if (ymncAssistSuggestionHeaderTitle == null) {
        break missingId;
      }

      return new YmncItemSuggestionHeaderBinding((ConstraintLayout) rootView, ymncAssistItem,
          ymncAssistSuggestionHeaderAction, ymncAssistSuggestionHeaderTitle);
    }
    // Turns the numeric id into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
