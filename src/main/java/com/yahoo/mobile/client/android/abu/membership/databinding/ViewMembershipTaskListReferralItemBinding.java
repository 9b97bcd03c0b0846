package com.yahoo.mobile.client.android.abu.membership.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.yahoo.mobile.client.android.abu.membership.R;

/**
 * A view binding class for the view_membership_task_list_referral_item layout.
 *
 * <p>A class that implements the ViewBinding interface is a convenience class that references
 * each views with id in the layout file. This allows null checks and prevents ClassCastExceptions.
 */
public final class ViewMembershipTaskListReferralItemBinding implements ViewBinding {
  /**
   * For this layout the root type is CardView, and getRoot returns that type.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView taskArrow;

  @NonNull
  public final TextView taskDescription;

  @NonNull
  public final ImageView taskIcon;

  @NonNull
  public final TextView taskName;

  private ViewMembershipTaskListReferralItemBinding(@NonNull CardView rootView,
      @NonNull ImageView taskArrow, @NonNull TextView taskDescription, @NonNull ImageView taskIcon,
      @NonNull TextView taskName) {
    this.rootView = rootView;
    this.taskArrow = taskArrow;
    this.taskDescription = taskDescription;
    this.taskIcon = taskIcon;
    this.taskName = taskName;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  /**
   * Inflates a new <code>ViewMembershipTaskListReferralItemBinding</code> from <code>inflater</code> instance.
   */
  @NonNull
  public static ViewMembershipTaskListReferralItemBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates a new <code>ViewMembershipTaskListReferralItemBinding</code> in <code>parent</code> container
   * of the <code>inflater</code> instance.
   * 
   * <p>If <code>attachToParent</code> is TRUE, then the created CardView will be attached to the
   * root ViewGroup, given by the <code>parent</code> ViewGroup instance. By default, <code>attachToParent</code>
   * should be set to FALSE.
   */
  @NonNull
  public static ViewMembershipTaskListReferralItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View rootView = inflater.inflate(R.layout.view_membership_task_list_referral_item, parent, false);
    if (attachToParent) {
      parent.addView(rootView);
    }
    return bind(rootView);
  }

  /**
   * Binds the <code>rootView</code> to a new instance of <code>ViewMembershipTaskListReferralItemBinding</code>.
   */
  @NonNull
  public static ViewMembershipTaskListReferralItemBinding bind(@NonNull View rootView) {
    // id tracks the current lookup, so that the error can name the view that is missing.
    int id;
    // The views are checked in the order taskArrow, taskDescription, taskIcon, taskName, and only
    // the first missing one is reported.
    missingId: {
      id = R.id.taskArrow;
      ImageView taskArrow = ViewBindings.findChildViewById(rootView, id);
      if (taskArrow == null) {
        break missingId;
      }

      id = R.id.taskDescription;
      TextView taskDescription = ViewBindings.findChildViewById(rootView, id);
      if (taskDescription == null) {
        break missingId;
      }

      id = R.id.taskIcon;
      ImageView taskIcon = ViewBindings.findChildViewById(rootView, id);
      if (taskIcon == null) {
        break missingId;
      }

      id = R.id.taskName;
      TextView taskName = ViewBindings.findChildViewById(rootView, id);
      if (taskName == null) {
        break missingId;
      }

      // The CardView cast happens only after every child is found. A root of the wrong type then
      // throws ClassCastException.
      return new ViewMembershipTaskListReferralItemBinding((CardView) rootView, taskArrow,
          taskDescription, taskIcon, taskName);
    }
    // The numeric id is resolved to its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
