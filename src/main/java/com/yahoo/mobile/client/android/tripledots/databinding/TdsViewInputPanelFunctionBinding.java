/*
 * Binds the views of the tds_view_input_panel_function layout, a divider and a RecyclerView, into
 * one object with typed fields. inflate loads the layout into a caller-supplied parent and passes
 * that parent to bind. bind looks up each required child by ID and either returns a complete
 * binding or throws.
 */
package com.yahoo.mobile.client.android.tripledots.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.yahoo.mobile.client.android.tripledots.R;

public final class TdsViewInputPanelFunctionBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final View tdsDividerFunctionPanel;

  @NonNull
  public final RecyclerView tdsRvFunctionPanel;

  private TdsViewInputPanelFunctionBinding(@NonNull View rootView,
      @NonNull View tdsDividerFunctionPanel, @NonNull RecyclerView tdsRvFunctionPanel) {
    this.rootView = rootView;
    this.tdsDividerFunctionPanel = tdsDividerFunctionPanel;
    this.tdsRvFunctionPanel = tdsRvFunctionPanel;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static TdsViewInputPanelFunctionBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the inflated views to parent, so parent becomes the
    // binding's root and bind searches it for the children.
    inflater.inflate(R.layout.tds_view_input_panel_function, parent);
    return bind(parent);
  }

  @NonNull
  public static TdsViewInputPanelFunctionBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so when a view is missing the break leaves it holding the
    // failing ID for the error message below.
    missingId: {
      id = R.id.tds_divider_function_panel;
      View tdsDividerFunctionPanel = ViewBindings.findChildViewById(rootView, id);
      if (tdsDividerFunctionPanel == null) {
        break missingId;
      }

      id = R.id.tds_rv_function_panel;
      RecyclerView tdsRvFunctionPanel = ViewBindings.findChildViewById(rootView, id);
      if (tdsRvFunctionPanel == null) {
        break missingId;
      }

      return new TdsViewInputPanelFunctionBinding(rootView, tdsDividerFunctionPanel,
          tdsRvFunctionPanel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
