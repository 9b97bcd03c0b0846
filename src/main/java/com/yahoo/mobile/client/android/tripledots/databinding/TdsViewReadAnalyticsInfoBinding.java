/*
 * Holds a ConstraintLayout root with a subject and a summary text. inflate creates the root
 * without attaching, optionally adds it to the parent and binds it. bind takes the container
 * straight from the root and then looks up the two texts, throwing a NullPointerException that
 * names the first missing one.
 */
package com.yahoo.mobile.client.android.tripledots.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.yahoo.mobile.client.android.tripledots.R;

/**
 * Binding for the tds_view_read_analytics_info layout; the root carries the tds_container id, so
 * that field and getRoot() are one view.
 */
public final class TdsViewReadAnalyticsInfoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The same object as rootView, set from the cast in bind.
   */
  @NonNull
  public final ConstraintLayout tdsContainer;

  @NonNull
  public final TextView tdsSubject;

  @NonNull
  public final TextView tdsSummary;

  private TdsViewReadAnalyticsInfoBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout tdsContainer, @NonNull TextView tdsSubject,
      @NonNull TextView tdsSummary) {
    this.rootView = rootView;
    this.tdsContainer = tdsContainer;
    this.tdsSubject = tdsSubject;
    this.tdsSummary = tdsSummary;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TdsViewReadAnalyticsInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TdsViewReadAnalyticsInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A true attachToParent requires a non-null parent, since the add below calls it directly.
    View root = inflater.inflate(R.layout.tds_view_read_analytics_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TdsViewReadAnalyticsInfoBinding bind(@NonNull View rootView) {
    // The first absent child ends the block; id then names it in the exception.
    int id;
    missingId: {
      // The container is the root itself, so it is cast instead of searched for. A root that is
      // not a ConstraintLayout fails here with ClassCastException before any child lookup.
      ConstraintLayout tdsContainer = (ConstraintLayout) rootView;

      id = R.id.tds_subject;
      TextView tdsSubject = ViewBindings.findChildViewById(rootView, id);
      if (tdsSubject == null) {
        break missingId;
      }

      id = R.id.tds_summary;
      TextView tdsSummary = ViewBindings.findChildViewById(rootView, id);
      if (tdsSummary == null) {
        break missingId;
      }

      // Both the root and the container arguments receive the same cast root view.
      return new TdsViewReadAnalyticsInfoBinding((ConstraintLayout) rootView, tdsContainer,
          tdsSubject, tdsSummary);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
