/*
 * Binds a marker layout whose LinearLayout root holds three TextViews found by id. inflate loads
 * the layout and passes its root to bind. bind resolves the three children in turn and either
 * returns a complete holder or throws an error naming the first id it could not find.
 */
package com.yahoo.mobile.client.android.abu.traffic.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.yahoo.mobile.client.android.abu.traffic.R;

public final class TrafficViewMapMarkerBikeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView trafficTvViewMapMarkerBikeFree;

  @NonNull
  public final TextView trafficTvViewMapMarkerBikeName;

  @NonNull
  public final TextView trafficTvViewMapMarkerBikeOccupied;

  @NonNull
  public static TrafficViewMapMarkerBikeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TrafficViewMapMarkerBikeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params without attaching; addView then attaches the root only on
    // request.
    View root = inflater.inflate(R.layout.traffic_view_map_marker_bike, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  private TrafficViewMapMarkerBikeBinding(@NonNull LinearLayout rootView,
      @NonNull TextView trafficTvViewMapMarkerBikeFree,
      @NonNull TextView trafficTvViewMapMarkerBikeName,
      @NonNull TextView trafficTvViewMapMarkerBikeOccupied) {
    this.rootView = rootView;
    this.trafficTvViewMapMarkerBikeFree = trafficTvViewMapMarkerBikeFree;
    this.trafficTvViewMapMarkerBikeName = trafficTvViewMapMarkerBikeName;
    this.trafficTvViewMapMarkerBikeOccupied = trafficTvViewMapMarkerBikeOccupied;
  }

  @NonNull
  public static TrafficViewMapMarkerBikeBinding bind(@NonNull View rootView) {
    // id holds the last looked-up id so a missing child can be reported by name
    int id;
    // A null lookup breaks out of this block past the return, so the throw below runs with id
    // pointing at the child that was not found.
    missingId: {
      // Order matters for the error: free is checked before name and occupied, so a layout missing
      // all three reports the free id.
      id = R.id.traffic_tv_view_map_marker_bike_free;
      TextView trafficTvViewMapMarkerBikeFree = ViewBindings.findChildViewById(rootView, id);
      if (trafficTvViewMapMarkerBikeFree == null) {
        break missingId;
      }

      id = R.id.traffic_tv_view_map_marker_bike_name;
      TextView trafficTvViewMapMarkerBikeName = ViewBindings.findChildViewById(rootView, id);
      if (trafficTvViewMapMarkerBikeName == null) {
        break missingId;
      }

      id = R.id.traffic_tv_view_map_marker_bike_occupied;
      TextView trafficTvViewMapMarkerBikeOccupied = ViewBindings.findChildViewById(rootView, id);
      if (trafficTvViewMapMarkerBikeOccupied == null) {
        break missingId;
      }

      // The cast to LinearLayout runs only after all three children are found. A root of another
      // type that holds those children fails here with ClassCastException rather than the
      // missing-view error.
      return new TrafficViewMapMarkerBikeBinding((LinearLayout) rootView,
          trafficTvViewMapMarkerBikeFree, trafficTvViewMapMarkerBikeName,
          trafficTvViewMapMarkerBikeOccupied);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
