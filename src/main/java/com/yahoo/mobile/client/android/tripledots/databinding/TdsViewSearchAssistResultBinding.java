/*
 * Binds the tds_view_search_assist_result layout, whose root is a ConstraintLayout, to fields for
 * its delete ImageView and its TextView. Both inflate overloads inflate the layout without
 * attaching it, optionally add it to a parent, and end in bind. bind requires both children and
 * throws a NullPointerException that names the first missing ID.
 */
package com.yahoo.mobile.client.android.tripledots.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.yahoo.mobile.client.android.tripledots.R;

public final class TdsViewSearchAssistResultBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout tdsAssistContainer;

  @NonNull
  public final ImageView tdsAssistDelete;

  @NonNull
  public final TextView tdsAssistText;

  private TdsViewSearchAssistResultBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout tdsAssistContainer, @NonNull ImageView tdsAssistDelete,
      @NonNull TextView tdsAssistText) {
    this.rootView = rootView;
    this.tdsAssistContainer = tdsAssistContainer;
    this.tdsAssistDelete = tdsAssistDelete;
    this.tdsAssistText = tdsAssistText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TdsViewSearchAssistResultBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so the returned root has no parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TdsViewSearchAssistResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach set to false, so the parent, when given, can still supply layout
    // params. The view is then added by hand, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.tds_view_search_assist_result, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TdsViewSearchAssistResultBinding bind(@NonNull View rootView) {
    // The container field is the root view itself cast to ConstraintLayout, not a separate child;
    // a root of any other type throws ClassCastException here before any lookup.
    ConstraintLayout tdsAssistContainer = (ConstraintLayout) rootView;

    int id;
    missingId: {
      id = R.id.tds_assist_delete;
      ImageView tdsAssistDelete = ViewBindings.findChildViewById(rootView, id);
      if (tdsAssistDelete == null) {
        break missingId;
      }

      id = R.id.tds_assist_text;
      TextView tdsAssistText = ViewBindings.findChildViewById(rootView, id);
      if (tdsAssistText == null) {
        break missingId;
      }

      return new TdsViewSearchAssistResultBinding((ConstraintLayout) rootView,
          tdsAssistContainer, tdsAssistDelete, tdsAssistText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
