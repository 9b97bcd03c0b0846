/*
 * Binds the rush-buy header layout's five child views to typed fields: activity time, countdown,
 * prefix, suffix and title. The header is inflated straight into a caller-supplied parent, and
 * that parent becomes the root, so bind searches the parent's subtree. Instances come only from
 * bind or inflate. These either return an instance with every field set or throw, naming the first
 * view id that could not be found.
 */
package com.yahoo.mobile.client.android.oldpilot.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.yahoo.mobile.client.android.oldpilot.R;
import com.yahoo.mobile.client.android.oldpilot.disneyland.rushbuy.presentation.view.RushBuyCountDownView;

public final class ViewDisneylandRushbuyHeaderBinding implements ViewBinding {
  /**
   * This is the view the children were found under; when created through inflate it is the parent
   * passed in, not a separate layout root.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView viewDisneylandRushbuyCurrentActivityTime;

  @NonNull
  public final RushBuyCountDownView viewDisneylandRushbuyHeaderCountDown;

  @NonNull
  public final TextView viewDisneylandRushbuyHeaderPrefix;

  @NonNull
  public final TextView viewDisneylandRushbuyHeaderSuffix;

  @NonNull
  public final TextView viewDisneylandRushbuyHeaderTitle;

  private ViewDisneylandRushbuyHeaderBinding(@NonNull View rootView,
      @NonNull TextView viewDisneylandRushbuyCurrentActivityTime,
      @NonNull RushBuyCountDownView viewDisneylandRushbuyHeaderCountDown,
      @NonNull TextView viewDisneylandRushbuyHeaderPrefix,
      @NonNull TextView viewDisneylandRushbuyHeaderSuffix,
      @NonNull TextView viewDisneylandRushbuyHeaderTitle) {
    this.rootView = rootView;
    this.viewDisneylandRushbuyCurrentActivityTime = viewDisneylandRushbuyCurrentActivityTime;
    this.viewDisneylandRushbuyHeaderCountDown = viewDisneylandRushbuyHeaderCountDown;
    this.viewDisneylandRushbuyHeaderPrefix = viewDisneylandRushbuyHeaderPrefix;
    this.viewDisneylandRushbuyHeaderSuffix = viewDisneylandRushbuyHeaderSuffix;
    this.viewDisneylandRushbuyHeaderTitle = viewDisneylandRushbuyHeaderTitle;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewDisneylandRushbuyHeaderBinding bind(@NonNull View view) {
    int id;
    missingId: {
      id = R.id.view_disneyland_rushbuy_current_activity_time;
      // findChildViewById is generic, so the result is cast to the local's type; a view with the
      // right id but a different class fails here with ClassCastException.
      TextView viewDisneylandRushbuyCurrentActivityTime = ViewBindings.findChildViewById(view, id);
      if (viewDisneylandRushbuyCurrentActivityTime == null) {
        break missingId;
      }

      id = R.id.view_disneyland_rushbuy_header_count_down;
      RushBuyCountDownView viewDisneylandRushbuyHeaderCountDown = ViewBindings.findChildViewById(view, id);
      if (viewDisneylandRushbuyHeaderCountDown == null) {
        break missingId;
      }

      id = R.id.view_disneyland_rushbuy_header_prefix;
      TextView viewDisneylandRushbuyHeaderPrefix = ViewBindings.findChildViewById(view, id);
      if (viewDisneylandRushbuyHeaderPrefix == null) {
        break missingId;
      }

      id = R.id.view_disneyland_rushbuy_header_suffix;
      TextView viewDisneylandRushbuyHeaderSuffix = ViewBindings.findChildViewById(view, id);
      if (viewDisneylandRushbuyHeaderSuffix == null) {
        break missingId;
      }

      id = R.id.view_disneyland_rushbuy_header_title;
      TextView viewDisneylandRushbuyHeaderTitle = ViewBindings.findChildViewById(view, id);
      if (viewDisneylandRushbuyHeaderTitle == null) {
        break missingId;
      }

      return new ViewDisneylandRushbuyHeaderBinding(view, viewDisneylandRushbuyCurrentActivityTime,
          viewDisneylandRushbuyHeaderCountDown, viewDisneylandRushbuyHeaderPrefix,
          viewDisneylandRushbuyHeaderSuffix, viewDisneylandRushbuyHeaderTitle);
    }
    // getResourceName turns the numeric id into a package:id/entry name. For example, a missing
    // countdown view is reported as ...:id/view_disneyland_rushbuy_header_count_down instead of a
    // bare number.
    String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static ViewDisneylandRushbuyHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // parent is required because the layout's contents are added directly into it; without it
    // there would be nothing to bind.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // This two-argument inflate attaches the inflated views to parent, which is why parent, not a
    // separate layout root, is what gets bound next.
    inflater.inflate(R.layout.view_disneyland_rushbuy_header, parent);
    return bind(parent);
  }
}
