/*
 * Gives typed access to a card layout rooted at a ConstraintLayout, whose background field is the
 * root itself, plus two TextViews and two ImageViews. inflate loads the layout, optionally adds it
 * to the parent, and passes the root to bind. bind looks up each child by id and either returns a
 * fully populated holder or throws.
 */
package com.yahoo.mobile.client.android.abu.traffic.databinding;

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

import com.yahoo.mobile.client.android.abu.traffic.R;

public final class TrafficViewLifeToolCardBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout lifeToolsTrafficBackground;

  @NonNull
  public final TextView lifeToolsTrafficDescription;

  @NonNull
  public final ImageView lifeToolsTrafficLocation;

  @NonNull
  public final ImageView lifeToolsTrafficMainIcon;

  @NonNull
  public final TextView lifeToolsTrafficTitle;

  @NonNull
  public static TrafficViewLifeToolCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TrafficViewLifeToolCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching lets the root take layout params from that parent
    // before any addView.
    View root = inflater.inflate(R.layout.traffic_view_life_tool_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Reached only from bind, which passes views it has already checked are not null.
   */
  private TrafficViewLifeToolCardBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout lifeToolsTrafficBackground,
      @NonNull TextView lifeToolsTrafficDescription, @NonNull ImageView lifeToolsTrafficLocation,
      @NonNull ImageView lifeToolsTrafficMainIcon, @NonNull TextView lifeToolsTrafficTitle) {
    this.rootView = rootView;
    this.lifeToolsTrafficBackground = lifeToolsTrafficBackground;
    this.lifeToolsTrafficDescription = lifeToolsTrafficDescription;
    this.lifeToolsTrafficLocation = lifeToolsTrafficLocation;
    this.lifeToolsTrafficMainIcon = lifeToolsTrafficMainIcon;
    this.lifeToolsTrafficTitle = lifeToolsTrafficTitle;
  }

  @NonNull
  public static TrafficViewLifeToolCardBinding bind(@NonNull View rootView) {
    // id holds the last looked-up id so a missing child can be reported by name
    int id;
    // Each lookup that returns null breaks out of this labelled block. That skips the return and
    // lands on the throw below, with id still holding the view that failed.
    missingId: {
      // The background field is the root cast to ConstraintLayout, not a child found by id.
      ConstraintLayout lifeToolsTrafficBackground2 = (ConstraintLayout) rootView;

      // Lookups run in field order, so only the first missing view is reported. If both location
      // and title are absent, the error names the location id.
      id = R.id.life_tools_traffic_description;
      TextView lifeToolsTrafficDescription = ViewBindings.findChildViewById(rootView, id);
      if (lifeToolsTrafficDescription == null) {
        break missingId;
      }

      id = R.id.life_tools_traffic_location;
      ImageView lifeToolsTrafficLocation = ViewBindings.findChildViewById(rootView, id);
      if (lifeToolsTrafficLocation == null) {
        break missingId;
      }

      id = R.id.life_tools_traffic_main_icon;
      ImageView lifeToolsTrafficMainIcon = ViewBindings.findChildViewById(rootView, id);
      if (lifeToolsTrafficMainIcon == null) {
        break missingId;
      }

      id = R.id.life_tools_traffic_title;
      TextView lifeToolsTrafficTitle = ViewBindings.findChildViewById(rootView, id);
      if (lifeToolsTrafficTitle == null) {
        break missingId;
      }

      return new TrafficViewLifeToolCardBinding((ConstraintLayout) rootView,
          lifeToolsTrafficBackground2, lifeToolsTrafficDescription, lifeToolsTrafficLocation,
          lifeToolsTrafficMainIcon, lifeToolsTrafficTitle);
    }
    // getResourceName turns the numeric id into its package:type/entry form so the message names
    // the child. For example, it ends in id/life_tools_traffic_title when the title lookup failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
