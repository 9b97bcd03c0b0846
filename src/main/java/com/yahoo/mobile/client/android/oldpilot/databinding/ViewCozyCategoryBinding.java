/*
 * Binds the category layout, a ConstraintLayout root that holds a text view and a RecyclerView,
 * and exposes them as public final fields. inflate inflates the layout and hands the result to
 * bind. bind looks up the two children in a fixed order, and the first absent one ends the lookup
 * with an exception naming its resource id. A returned binding therefore always has every field
 * set.
 */
package com.yahoo.mobile.client.android.oldpilot.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.yahoo.mobile.client.android.oldpilot.R;

public final class ViewCozyCategoryBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout cozyCategoryContainer;

  @NonNull
  public final TextView cozyCategoryPanel;

  @NonNull
  public final RecyclerView cozyCategoryRv;

  private ViewCozyCategoryBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout cozyCategoryContainer, @NonNull TextView cozyCategoryPanel,
      @NonNull RecyclerView cozyCategoryRv) {
    this.rootView = rootView;
    this.cozyCategoryContainer = cozyCategoryContainer;
    this.cozyCategoryPanel = cozyCategoryPanel;
    this.cozyCategoryRv = cozyCategoryRv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewCozyCategoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewCozyCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout params for parent
    // without adding the view; adding happens only on the next line.
    View root = inflater.inflate(R.layout.view_cozy_category, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewCozyCategoryBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      ConstraintLayout cozyCategoryContainer = (ConstraintLayout) rootView;

      id = R.id.cozy_category_panel;
      TextView cozyCategoryPanel = ViewBindings.findChildViewById(rootView, id);
      if (cozyCategoryPanel == null) {
        break missingId;
      }

      id = R.id.cozy_category_rv;
      RecyclerView cozyCategoryRv = ViewBindings.findChildViewById(rootView, id);
      if (cozyCategoryRv == null) {
        break missingId;
      }

      return new ViewCozyCategoryBinding((ConstraintLayout) rootView, cozyCategoryContainer,
          cozyCategoryPanel, cozyCategoryRv);
    }
    // id still holds the last id tried, which is the one that failed. For example, if the panel is
    // found and the RecyclerView is absent, id is left at R.id.cozy_category_rv, and
    // getResourceName turns it into the full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
