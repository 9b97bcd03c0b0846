/*
 * Binds the tds_view_search_section_header layout, rooted at a ConstraintLayout, whose one
 * required child is a TextView. The inflate overloads inflate the layout without attaching it,
 * optionally add it to a parent, and call bind. bind throws a NullPointerException naming the ID
 * when that TextView is absent.
 */
package com.yahoo.mobile.client.android.tripledots.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.yahoo.mobile.client.android.tripledots.R;

public final class TdsViewSearchSectionHeaderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView tdsSearchSectionHeader;

  private TdsViewSearchSectionHeaderBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView tdsSearchSectionHeader) {
    this.rootView = rootView;
    this.tdsSearchSectionHeader = tdsSearchSectionHeader;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TdsViewSearchSectionHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, returning a detached root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TdsViewSearchSectionHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so a given parent still supplies layout params, then adds the
    // view by hand; attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.tds_view_search_section_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TdsViewSearchSectionHeaderBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.tds_search_section_header;
      TextView tdsSearchSectionHeader = ViewBindings.findChildViewById(rootView, id);
      if (tdsSearchSectionHeader == null) {
        break missingId;
      }

      // The root is cast only after the lookup succeeds, so a root that is not a ConstraintLayout
      // throws ClassCastException here.
      return new TdsViewSearchSectionHeaderBinding((ConstraintLayout) rootView,
          tdsSearchSectionHeader);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
