/*
 * Binds the view_newsland_breaking_news layout to typed fields: a LinearLayout root holding an
 * AdapterViewFlipper and a label TextView. inflate creates the view tree and hands it to bind.
 * bind finds both children by ID and fails with a NullPointerException naming the first one it
 * cannot find.
 */
package com.yahoo.mobile.client.android.oldpilot.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterViewFlipper;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.yahoo.mobile.client.android.oldpilot.R;

public final class ViewNewslandBreakingNewsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AdapterViewFlipper breakingNewsFlipper;

  @NonNull
  public final TextView breakingNewsItemLabel;

  private ViewNewslandBreakingNewsBinding(@NonNull LinearLayout rootView,
      @NonNull AdapterViewFlipper breakingNewsFlipper, @NonNull TextView breakingNewsItemLabel) {
    this.rootView = rootView;
    this.breakingNewsFlipper = breakingNewsFlipper;
    this.breakingNewsItemLabel = breakingNewsItemLabel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewNewslandBreakingNewsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewNewslandBreakingNewsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that inflate returns the layout root rather than parent. The
    // optional addView that follows does the attaching.
    View root = inflater.inflate(R.layout.view_newsland_breaking_news, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewNewslandBreakingNewsBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each lookup, so after a break the message names whichever of the two
    // views was missing, checking the flipper first.
    missingId: {
      id = R.id.breaking_news_flipper;
      AdapterViewFlipper breakingNewsFlipper = ViewBindings.findChildViewById(rootView, id);
      if (breakingNewsFlipper == null) {
        break missingId;
      }

      id = R.id.breaking_news_item_label;
      TextView breakingNewsItemLabel = ViewBindings.findChildViewById(rootView, id);
      if (breakingNewsItemLabel == null) {
        break missingId;
      }

      // The cast assumes the layout root is a LinearLayout. A different root class makes bind
      // throw ClassCastException.
      return new ViewNewslandBreakingNewsBinding((LinearLayout) rootView, breakingNewsFlipper,
          breakingNewsItemLabel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
