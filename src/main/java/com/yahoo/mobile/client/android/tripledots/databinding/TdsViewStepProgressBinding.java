/*
 * Binds three ImageViews from the tds_view_step_progress layout. inflate adds the layout straight
 * into the given parent and binds that parent, so the parent becomes the root. bind checks the IDs
 * in field order: first circle, first line, then second circle. It throws a NullPointerException
 * naming the first ID it does not find.
 */
package com.yahoo.mobile.client.android.tripledots.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.yahoo.mobile.client.android.tripledots.R;

public final class TdsViewStepProgressBinding implements ViewBinding {
  /**
   * Holds the view given to bind, which is the caller's parent when the binding comes from
   * inflate.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView tdsIvFirstCircle;

  @NonNull
  public final ImageView tdsIvFirstLine;

  @NonNull
  public final ImageView tdsIvSecondCircle;

  private TdsViewStepProgressBinding(@NonNull View rootView, @NonNull ImageView tdsIvFirstCircle,
      @NonNull ImageView tdsIvFirstLine, @NonNull ImageView tdsIvSecondCircle) {
    this.rootView = rootView;
    this.tdsIvFirstCircle = tdsIvFirstCircle;
    this.tdsIvFirstLine = tdsIvFirstLine;
    this.tdsIvSecondCircle = tdsIvSecondCircle;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static TdsViewStepProgressBinding bind(@NonNull View rootView) {
    // The ID is set before each search, so a break leaves the failing ID in id. If both circles
    // are missing, the exception names tds_iv_first_circle.
    int id;
    missingId: {
      id = R.id.tds_iv_first_circle;
      ImageView tdsIvFirstCircle = ViewBindings.findChildViewById(rootView, id);
      if (tdsIvFirstCircle == null) {
        break missingId;
      }

      id = R.id.tds_iv_first_line;
      ImageView tdsIvFirstLine = ViewBindings.findChildViewById(rootView, id);
      if (tdsIvFirstLine == null) {
        break missingId;
      }

      id = R.id.tds_iv_second_circle;
      ImageView tdsIvSecondCircle = ViewBindings.findChildViewById(rootView, id);
      if (tdsIvSecondCircle == null) {
        break missingId;
      }

      return new TdsViewStepProgressBinding(rootView, tdsIvFirstCircle, tdsIvFirstLine,
          tdsIvSecondCircle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  /**
   * Requires a parent because the layout is inflated into it; there is no way here to get a
   * detached root.
   */
  @NonNull
  public static TdsViewStepProgressBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Attaches the inflated content to parent and ignores the returned view, since bind below
    // searches parent itself.
    inflater.inflate(R.layout.tds_view_step_progress, parent);
    return bind(parent);
  }
}
