/*
 * Turns the inflated task-list-item layout into one object holding typed references to its root
 * ConstraintLayout and nine child views. Both inflate overloads inflate the layout without
 * attaching it, add it to the parent only on request, and then pass the root to bind. bind looks
 * up each child by id in a fixed order and builds the instance only when every lookup succeeds.
 * The first child not found stops the search and raises a NullPointerException that names that
 * id's resource.
 */
package com.yahoo.mobile.client.android.abu.membership.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.yahoo.mobile.client.android.abu.common.view.CircularProgressView;
import com.yahoo.mobile.client.android.abu.membership.R;

/**
 * A view binding class for the view_membership_task_list_item layout.
 *
 * <p>A class that implements the ViewBinding interface is a convenience class that references
 * each views with id in the layout file. This allows null checks and prevents ClassCastExceptions.
 */
public final class ViewMembershipTaskListItemBinding implements ViewBinding {
  /**
   * This is the same object that was passed to bind, cast to ConstraintLayout, and getRoot returns
   * it unchanged.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The guidelines are required like every other child, so a layout without them fails in bind
   * even though they only position their siblings.
   */
  @NonNull
  public final Guideline guidelineBottom;

  @NonNull
  public final Guideline guidelineTop;

  @NonNull
  public final TextView taskButton;

  @NonNull
  public final TextView taskDescription;

  @NonNull
  public final ImageView taskKimochi;

  @NonNull
  public final TextView taskName;

  /**
   * This field is typed as the shared CircularProgressView, so a layout that uses another view
   * class under this id fails with a ClassCastException at bind rather than a null.
   */
  @NonNull
  public final CircularProgressView taskProgress;

  @NonNull
  public final TextView taskReward;

  @NonNull
  public final ImageView welcomeGiftIcon;

  private ViewMembershipTaskListItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull Guideline guidelineBottom, @NonNull Guideline guidelineTop,
      @NonNull TextView taskButton, @NonNull TextView taskDescription,
      @NonNull ImageView taskKimochi, @NonNull TextView taskName,
      @NonNull CircularProgressView taskProgress, @NonNull TextView taskReward,
      @NonNull ImageView welcomeGiftIcon) {
    this.rootView = rootView;
    this.guidelineBottom = guidelineBottom;
    this.guidelineTop = guidelineTop;
    this.taskButton = taskButton;
    this.taskDescription = taskDescription;
    this.taskKimochi = taskKimochi;
    this.taskName = taskName;
    this.taskProgress = taskProgress;
    this.taskReward = taskReward;
    this.welcomeGiftIcon = welcomeGiftIcon;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates a new <code>ViewMembershipTaskListItemBinding</code> from <code>inflater</code> instance.
   */
  @NonNull
  public static ViewMembershipTaskListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates a new <code>ViewMembershipTaskListItemBinding</code> in <code>parent</code> container
   * of the <code>inflater</code> instance.
   * 
   * <p>If <code>attachToParent</code> is TRUE, then the created ConstraintLayout will be attached to the
   * root ViewGroup, given by the <code>parent</code> ViewGroup instance. By default, <code>attachToParent</code>
   * should be set to FALSE.
   */
  @NonNull
  public static ViewMembershipTaskListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attach false so the inflater can build LayoutParams from the
    // parent, and attaching is left to addView below. If attachToParent is true while parent is
    // null, addView throws a NullPointerException.
    View rootView = inflater.inflate(R.layout.view_membership_task_list_item, parent, false);
    if (attachToParent) {
      parent.addView(rootView);
    }
    return bind(rootView);
  }

  /**
   * Binds the <code>rootView</code> to a new instance of <code>ViewMembershipTaskListItemBinding</code>.
   */
  @NonNull
  public static ViewMembershipTaskListItemBinding bind(@NonNull View rootView) {
    // id keeps the last id tried, so the code after the labeled block can name the view that was
    // missing.
    int id;
    // Each break leaves this block for the error path, so the return inside it is reached only
    // when all nine lookups found a view.
    missingId: {
      id = R.id.guidelineBottom;
      // Lookups run in this order; for example, if taskName is absent, id equals R.id.taskName at
      // the break, and the six earlier lookups have already succeeded.
      Guideline guidelineBottom = ViewBindings.findChildViewById(rootView, id);
      if (guidelineBottom == null) {
        break missingId;
      }

      id = R.id.guidelineTop;
      Guideline guidelineTop = ViewBindings.findChildViewById(rootView, id);
      if (guidelineTop == null) {
        break missingId;
      }

      id = R.id.taskButton;
      TextView taskButton = ViewBindings.findChildViewById(rootView, id);
      if (taskButton == null) {
        break missingId;
      }

      id = R.id.taskDescription;
      TextView taskDescription = ViewBindings.findChildViewById(rootView, id);
      if (taskDescription == null) {
        break missingId;
      }

      id = R.id.taskKimochi;
      ImageView taskKimochi = ViewBindings.findChildViewById(rootView, id);
      if (taskKimochi == null) {
        break missingId;
      }

      id = R.id.taskName;
      TextView taskName = ViewBindings.findChildViewById(rootView, id);
      if (taskName == null) {
        break missingId;
      }

      id = R.id.taskProgress;
      CircularProgressView taskProgress = ViewBindings.findChildViewById(rootView, id);
      if (taskProgress == null) {
        break missingId;
      }

      id = R.id.taskReward;
      TextView taskReward = ViewBindings.findChildViewById(rootView, id);
      if (taskReward == null) {
        break missingId;
      }

      id = R.id.welcomeGiftIcon;
      ImageView welcomeGiftIcon = ViewBindings.findChildViewById(rootView, id);
      if (welcomeGiftIcon == null) {
        break missingId;
      }

      // The root is cast here, so a layout whose root is not a ConstraintLayout fails with a
      // ClassCastException after all the children were found.
      return new ViewMembershipTaskListItemBinding((ConstraintLayout) rootView, guidelineBottom,
          guidelineTop, taskButton, taskDescription, taskKimochi, taskName, taskProgress,
          taskReward, welcomeGiftIcon);
    }
    // The message uses the resource name rather than the numeric id, which makes the missing view
    // readable in a crash log.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
