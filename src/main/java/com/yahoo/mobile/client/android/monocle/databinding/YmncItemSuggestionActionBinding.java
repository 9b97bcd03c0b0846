/*
 * Wraps the ymnc_item_suggestion_action layout: a FrameLayout root, also exposed as
 * ymncAssistItem, holding one TextView child. Both inflate overloads build the tree and pass it to
 * bind. bind casts the root, looks up the child by id, and throws naming that id if it is absent.
 */
package com.yahoo.mobile.client.android.monocle.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.yahoo.mobile.client.android.monocle.R;

public final class YmncItemSuggestionActionBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout ymncAssistItem;

  @NonNull
  public final TextView ymncAssistSuggestionAction;

  @NonNull
  public static YmncItemSuggestionActionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static YmncItemSuggestionActionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false lets parent supply layout parameters only; the manual attach below needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.ymnc_item_suggestion_action, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  private YmncItemSuggestionActionBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout ymncAssistItem, @NonNull TextView ymncAssistSuggestionAction) {
    this.rootView = rootView;
    this.ymncAssistItem = ymncAssistItem;
    this.ymncAssistSuggestionAction = ymncAssistSuggestionAction;
  }

  @NonNull
  public static YmncItemSuggestionActionBinding bind(@NonNull View rootView) {
    // Holds the id of the view being looked up, so a break out of the labelled block carries the
    // missing view's id to the throw below.
    int id;
    missingId: {
      // The item is the root itself, so this cast needs no lookup and cannot trigger the
      // missing-id path; a non-FrameLayout root throws ClassCastException instead.
      FrameLayout ymncAssistItem = (FrameLayout) rootView;

      id = R.id.ymnc_assist_suggestion_action;
      TextView ymncAssistSuggestionAction = ViewBindings.findChildViewById(rootView, id);
      if (ymncAssistSuggestionAction == null) {
        break missingId;
      }

      // Reached only when the child is found; the root and ymncAssistItem are the same object.
      return new YmncItemSuggestionActionBinding((FrameLayout) rootView, ymncAssistItem,
          ymncAssistSuggestionAction);
    }
    // Converts the id into its package:type/entry resource name so the exception message says
    // which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
