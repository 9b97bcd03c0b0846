/*
 * Binds a toolbar layout with a LinearLayout root holding primary and secondary title TextViews.
 * bind finds both titles by id, in that order, and returns a binding only when both exist.
 * Otherwise it reports the first missing id through a NullPointerException.
 */
package com.yahoo.mobile.client.android.monocle.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.yahoo.mobile.client.android.monocle.R;

public final class YmncWebPageCustomToolbarBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView toolbarPrimaryTitle;

  @NonNull
  public final TextView toolbarSecondaryTitle;

  private YmncWebPageCustomToolbarBinding(@NonNull LinearLayout rootView,
      @NonNull TextView toolbarPrimaryTitle, @NonNull TextView toolbarSecondaryTitle) {
    this.rootView = rootView;
    this.toolbarPrimaryTitle = toolbarPrimaryTitle;
    this.toolbarSecondaryTitle = toolbarSecondaryTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static YmncWebPageCustomToolbarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static YmncWebPageCustomToolbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Setting attachToParent to true requires a non-null parent, since the inflated root is added
    // to it explicitly below.
    View root = inflater.inflate(R.layout.ymnc_web_page_custom_toolbar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static YmncWebPageCustomToolbarBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.toolbar_primary_title;
      // findChildViewById searches the views below rootView; if the primary title is missing, the
      // secondary one is never looked up.
      TextView toolbarPrimaryTitle = ViewBindings.findChildViewById(rootView, id);
      if (toolbarPrimaryTitle == null) {
        break missingId;
      }

      id = R.id.toolbar_secondary_title;
      TextView toolbarSecondaryTitle = ViewBindings.findChildViewById(rootView, id);
      if (toolbarSecondaryTitle == null) {
        break missingId;
      }

      // The LinearLayout cast is reached only after both titles are found, so a wrong root type
      // raises ClassCastException instead of the missing-id error.
      return new YmncWebPageCustomToolbarBinding((LinearLayout) rootView, toolbarPrimaryTitle,
          toolbarSecondaryTitle);
    }
    // id still holds the resource of the lookup that failed, which getResourceName turns into its
    // readable name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
