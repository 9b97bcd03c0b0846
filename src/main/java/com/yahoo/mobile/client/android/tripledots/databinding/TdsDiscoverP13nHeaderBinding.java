/*
 * Wraps the inflated header layout so callers reach its settings ImageView as a typed field
 * instead of looking it up by id. Either inflate overload inflates the layout and passes its root
 * to bind. bind can also be called directly on a root inflated elsewhere. It checks that the child
 * exists and casts the root to ConstraintLayout, and only then does the private constructor store
 * both.
 */
package com.yahoo.mobile.client.android.tripledots.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.yahoo.mobile.client.android.tripledots.R;

/**
 * Binding for the tds_discover_p13n_header layout.
 */
public final class TdsDiscoverP13nHeaderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView tdsIvDiscoverP13nSettings;

  private TdsDiscoverP13nHeaderBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView tdsIvDiscoverP13nSettings) {
    this.rootView = rootView;
    this.tdsIvDiscoverP13nSettings = tdsIvDiscoverP13nSettings;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TdsDiscoverP13nHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TdsDiscoverP13nHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build the root's layout params for it.
    // Attaching is done by hand below, so the parent must not be null when attachToParent is true.
    View root = inflater.inflate(R.layout.tds_discover_p13n_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TdsDiscoverP13nHeaderBinding bind(@NonNull View rootView) {
    // The first absent child ends the block; id then names it in the exception.
    int id;
    missingId: {
      id = R.id.tds_iv_discover_p13n_settings;
      ImageView tdsIvDiscoverP13nSettings = ViewBindings.findChildViewById(rootView, id);
      if (tdsIvDiscoverP13nSettings == null) {
        break missingId;
      }

      // Reached only once the settings view is found. The root must be a ConstraintLayout, or this
      // cast throws ClassCastException.
      return new TdsDiscoverP13nHeaderBinding((ConstraintLayout) rootView,
          tdsIvDiscoverP13nSettings);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
