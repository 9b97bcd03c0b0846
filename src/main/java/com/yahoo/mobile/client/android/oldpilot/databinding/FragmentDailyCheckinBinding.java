/*
 * Holds the views of the daily check-in layout: a LinearLayout root with a scrolling body, a list,
 * loading and error views, and several text labels. inflate builds the tree, optionally attaches
 * it, and passes the root to bind. bind checks the ids in the order the fields are declared and
 * constructs the holder only when all of them are found. The root is stored twice, as the private
 * rootView behind getRoot and as the public root field, so both refer to one object.
 */
package com.yahoo.mobile.client.android.oldpilot.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.yahoo.mobile.client.android.abu.common.view.ErrorEmptyView;
import com.yahoo.mobile.client.android.oldpilot.R;

public final class FragmentDailyCheckinBinding implements ViewBinding {
  /**
   * The root is private behind getRoot, which returns it as a LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout checkInContainer;

  @NonNull
  public final ErrorEmptyView errorView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * This is the same object as rootView. It is not looked up by id, so it can never be the view
   * named in a missing-view error.
   */
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final ScrollView scroll;

  @NonNull
  public final TextView tvCheckInCount;

  @NonNull
  public final TextView tvDescription;

  @NonNull
  public final TextView tvEndTime;

  @NonNull
  public final TextView tvStartTime;

  @NonNull
  public static FragmentDailyCheckinBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent supplies layout parameters, and attachment happens afterwards through addView.
   * Passing true therefore requires a non-null parent.
   */
  @NonNull
  public static FragmentDailyCheckinBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_daily_checkin, parent, false);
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

  private FragmentDailyCheckinBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout checkInContainer, @NonNull ErrorEmptyView errorView,
      @NonNull ProgressBar progressBar, @NonNull RecyclerView recyclerView,
      @NonNull LinearLayout root, @NonNull ScrollView scroll, @NonNull TextView tvCheckInCount,
      @NonNull TextView tvDescription, @NonNull TextView tvEndTime, @NonNull TextView tvStartTime) {
    this.rootView = rootView;
    this.checkInContainer = checkInContainer;
    this.errorView = errorView;
    this.progressBar = progressBar;
    this.recyclerView = recyclerView;
    this.root = root;
    this.scroll = scroll;
    this.tvCheckInCount = tvCheckInCount;
    this.tvDescription = tvDescription;
    this.tvEndTime = tvEndTime;
    this.tvStartTime = tvStartTime;
  }

  @NonNull
  public static FragmentDailyCheckinBinding bind(@NonNull View rootView) {
    int id;
    // There are nine id lookups, with the root cast placed among them, and each one sets id first.
    // A failure on tvEndTime, after seven earlier lookups succeed, reports R.id.tvEndTime and
    // never searches for tvStartTime.
    missingId: {
      id = R.id.checkInContainer;
      LinearLayout checkInContainer = ViewBindings.findChildViewById(rootView, id);
      if (checkInContainer == null) {
        break missingId;
      }

      id = R.id.errorView;
      ErrorEmptyView errorView = ViewBindings.findChildViewById(rootView, id);
      if (errorView == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // This is a cast rather than a lookup, because the root view fills the root field. A root
      // that is not a LinearLayout throws ClassCastException here, before scroll is searched.
      LinearLayout root = (LinearLayout) rootView;

      id = R.id.scroll;
      ScrollView scroll = ViewBindings.findChildViewById(rootView, id);
      if (scroll == null) {
        break missingId;
      }

      id = R.id.tvCheckInCount;
      TextView tvCheckInCount = ViewBindings.findChildViewById(rootView, id);
      if (tvCheckInCount == null) {
        break missingId;
      }

      id = R.id.tvDescription;
      TextView tvDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvDescription == null) {
        break missingId;
      }

      id = R.id.tvEndTime;
      TextView tvEndTime = ViewBindings.findChildViewById(rootView, id);
      if (tvEndTime == null) {
        break missingId;
      }

      id = R.id.tvStartTime;
      TextView tvStartTime = ViewBindings.findChildViewById(rootView, id);
      if (tvStartTime == null) {
        break missingId;
      }

      // The same cast root is passed as both rootView and root. Both fields therefore name one
      // LinearLayout.
      return new FragmentDailyCheckinBinding((LinearLayout) rootView, checkInContainer, errorView,
          progressBar, recyclerView, root, scroll, tvCheckInCount, tvDescription, tvEndTime,
          tvStartTime);
    }
    // getResourceName turns the id left by the break into a readable name. That name is appended
    // to the message of the thrown NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
