/*
 * Binds the account switcher screen layout, R.layout.phoenix_switcher_activity, whose root is a
 * LinearLayout, to fields for its list, toolbar and title. inflate builds the layout and hands it
 * to bind. bind resolves the three ids in order and throws, naming the first one not found, so a
 * returned binding has every field set.
 */
package com.quatador.mobile.switcher.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quatador.mobile.switcher.R;

public final class PhoenixSwitcherActivityBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * The RecyclerView for the account list. The binding does not configure it; it only holds the
   * reference.
   */
  @NonNull
  public final RecyclerView phoenixAccountSwitcherRecycler;

  @NonNull
  public final Toolbar phoenixToolbar;

  @NonNull
  public final TextView title;

  public PhoenixSwitcherActivityBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView phoenixAccountSwitcherRecycler, @NonNull Toolbar phoenixToolbar,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.phoenixAccountSwitcherRecycler = phoenixAccountSwitcherRecycler;
    this.phoenixToolbar = phoenixToolbar;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the same LinearLayout that bind received, typed so callers need no cast.
    return rootView;
  }

  @NonNull
  public static PhoenixSwitcherActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PhoenixSwitcherActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false returns this layout's root rather than parent, so bind gets the
    // LinearLayout. parent is dereferenced below when attaching, so it must be non-null if
    // attachToParent is true.
    View root = inflater.inflate(R.layout.phoenix_switcher_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PhoenixSwitcherActivityBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its ID.
    int id;
    // The lookup order is recycler, then toolbar, then title. If several views are absent, the
    // message names the first one in that order.
    missingId: {
      id = R.id.phoenix_account_switcher_recycler;
      RecyclerView phoenixAccountSwitcherRecycler = ViewBindings.findChildViewById(rootView, id);
      if (phoenixAccountSwitcherRecycler == null) {
        break missingId;
      }

      id = R.id.phoenix_toolbar;
      Toolbar phoenixToolbar = ViewBindings.findChildViewById(rootView, id);
      if (phoenixToolbar == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Casts the root to LinearLayout, which throws ClassCastException if the layout's root is
      // another type.
      return new PhoenixSwitcherActivityBinding((LinearLayout) rootView,
          phoenixAccountSwitcherRecycler, phoenixToolbar, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
