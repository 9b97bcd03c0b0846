package com.yahoo.mobile.client.android.abu.membership.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.yahoo.mobile.client.android.abu.membership.R;

/**
 * A view binding class for the view_membership_popup_top_points layout.
 *
 * <p>A class that implements the ViewBinding interface is a convenience class that references
 * each views with id in the layout file. This allows null checks and prevents ClassCastExceptions.
 */
public final class ViewMembershipPopupTopPointsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView pointText;

  private ViewMembershipPopupTopPointsBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView pointText) {
    this.rootView = rootView;
    this.pointText = pointText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates a new <code>ViewMembershipPopupTopPointsBinding</code> from <code>inflater</code> instance.
   */
  @NonNull
  public static ViewMembershipPopupTopPointsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates a new <code>ViewMembershipPopupTopPointsBinding</code> in <code>parent</code> container
   * of the <code>inflater</code> instance.
   * 
   * <p>If <code>attachToParent</code> is TRUE, then the created ConstraintLayout will be attached to the
   * root ViewGroup, given by the <code>parent</code> ViewGroup instance. By default, <code>attachToParent</code>
   * should be set to FALSE.
   */
  @NonNull
  public static ViewMembershipPopupTopPointsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View rootView = inflater.inflate(R.layout.view_membership_popup_top_points, parent, false);
    if (attachToParent) {
      parent.addView(rootView);
    }
    return bind(rootView);
  }

  /**
   * Binds the <code>rootView</code> to a new instance of <code>ViewMembershipPopupTopPointsBinding</code>.
   */
  @NonNull
  public static ViewMembershipPopupTopPointsBinding bind(@NonNull View rootView) {
    // id records the last lookup, so the error below can name whichever view was missing.
    int id;
    // Breaking out of this labeled block is the single path for a missing view; the normal path
    // returns from inside it.
    missingId: {
      id = R.id.point_text;
      // findChildViewById searches the children of rootView for this id. A null result means the
      // layout lacks a view with this id.
      TextView pointText = ViewBindings.findChildViewById(rootView, id);
      if (pointText == null) {
        break missingId;
      }

      // The root cast is reached only after the child lookup succeeds, so a missing view is
      // reported before a wrong root type.
      return new ViewMembershipPopupTopPointsBinding((ConstraintLayout) rootView, pointText);
    }
    // getResourceName turns the numeric id into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
