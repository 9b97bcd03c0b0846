/*
 * Binds the watch-more layout, a FrameLayout root holding a single MaterialButton. inflate expands
 * the layout, and bind resolves the button and wraps both views.
 */
package com.yahoo.mobile.client.android.mcs.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.yahoo.mobile.client.android.mcs.core.R;

public final class McsItemStoreFrontRewardWatchMoreBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final MaterialButton watchAll;

  @NonNull
  public static McsItemStoreFrontRewardWatchMoreBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static McsItemStoreFrontRewardWatchMoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to addView so the root is added exactly once; attachToParent true needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.mcs_item_store_front_reward_watch_more, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  private McsItemStoreFrontRewardWatchMoreBinding(@NonNull FrameLayout rootView,
      @NonNull MaterialButton watchAll) {
    this.rootView = rootView;
    this.watchAll = watchAll;
  }

  @NonNull
  public static McsItemStoreFrontRewardWatchMoreBinding bind(@NonNull View rootView) {
    // With only one required view there is no labeled block: the single lookup throws directly,
    // naming its resource, if the button is absent.
    int id = R.id.watch_all;
    MaterialButton watchAll = ViewBindings.findChildViewById(rootView, id);
    if (watchAll == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The cast comes last, so a root of the wrong type fails only after the button lookup
    // succeeds.
    return new McsItemStoreFrontRewardWatchMoreBinding((FrameLayout) rootView, watchAll);
  }
}
