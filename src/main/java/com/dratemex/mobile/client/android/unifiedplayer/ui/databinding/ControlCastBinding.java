/*
 * Binds the control_cast layout, whose root view is itself the cast control, so rootView and
 * playerChromeCast hold the same object.
 */
package com.dratemex.mobile.client.android.unifiedplayer.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dratemex.mobile.client.android.unifiedplayer.ui.R;
import com.dratemex.mobile.client.android.unifiedplayer.ui.YahooChromeCastControlView;

public final class ControlCastBinding implements ViewBinding {
  @NonNull
  private final YahooChromeCastControlView rootView;

  @NonNull
  public final YahooChromeCastControlView playerChromeCast;

  private ControlCastBinding(@NonNull YahooChromeCastControlView rootView,
      @NonNull YahooChromeCastControlView playerChromeCast) {
    this.rootView = rootView;
    this.playerChromeCast = playerChromeCast;
  }

  @Override
  @NonNull
  public YahooChromeCastControlView getRoot() {
    return rootView;
  }

  @NonNull
  public static ControlCastBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ControlCastBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating detached and adding by hand keeps root as the inflated view; inflating with attach
    // true would return the parent instead.
    View root = inflater.inflate(R.layout.control_cast, parent, false);
    if (attachToParent) {
      // A true attachToParent needs a non-null parent here, or addView is called on null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ControlCastBinding bind(@NonNull View rootView) {
    // Fails fast with the parameter name before the cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the layout's root is not a YahooChromeCastControlView.
    YahooChromeCastControlView playerChromeCast = (YahooChromeCastControlView) rootView;

    return new ControlCastBinding((YahooChromeCastControlView) rootView, playerChromeCast);
  }
}
