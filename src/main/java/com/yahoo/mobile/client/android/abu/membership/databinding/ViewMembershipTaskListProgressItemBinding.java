package com.yahoo.mobile.client.android.abu.membership.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.yahoo.mobile.client.android.abu.membership.R;

/**
 * A view binding class for the view_membership_task_list_progress_item layout.
 *
 * <p>A class that implements the ViewBinding interface is a convenience class that references
 * each views with id in the layout file. This allows null checks and prevents ClassCastExceptions.
 */
public final class ViewMembershipTaskListProgressItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView progressActionButton;

  @NonNull
  public final LinearProgressIndicator progressBar;

  @NonNull
  public final TextView progressDescription;

  @NonNull
  public final LottieAnimationView progressImage;

  @NonNull
  public final ImageView progressKimochi;

  @NonNull
  public final TextView progressTitle;

  private ViewMembershipTaskListProgressItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView progressActionButton, @NonNull LinearProgressIndicator progressBar,
      @NonNull TextView progressDescription, @NonNull LottieAnimationView progressImage,
      @NonNull ImageView progressKimochi, @NonNull TextView progressTitle) {
    this.rootView = rootView;
    this.progressActionButton = progressActionButton;
    this.progressBar = progressBar;
    this.progressDescription = progressDescription;
    this.progressImage = progressImage;
    this.progressKimochi = progressKimochi;
    this.progressTitle = progressTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates a new <code>ViewMembershipTaskListProgressItemBinding</code> from <code>inflater</code> instance.
   */
  @NonNull
  public static ViewMembershipTaskListProgressItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates a new <code>ViewMembershipTaskListProgressItemBinding</code> in <code>parent</code> container
   * of the <code>inflater</code> instance.
   * 
   * <p>If <code>attachToParent</code> is TRUE, then the created ConstraintLayout will be attached to the
   * root ViewGroup, given by the <code>parent</code> ViewGroup instance. By default, <code>attachToParent</code>
   * should be set to FALSE.
   */
  @NonNull
  public static ViewMembershipTaskListProgressItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View rootView = inflater.inflate(R.layout.view_membership_task_list_progress_item, parent, false);
    if (attachToParent) {
      parent.addView(rootView);
    }
    return bind(rootView);
  }

  /**
   * Binds the <code>rootView</code> to a new instance of <code>ViewMembershipTaskListProgressItemBinding</code>.
   */
  @NonNull
  public static ViewMembershipTaskListProgressItemBinding bind(@NonNull View rootView) {
    // id is reassigned before each lookup so that the exception after the block names the exact
    // view that failed.
    int id;
    // The first absent view ends the search; views after it are not checked.
    missingId: {
      id = R.id.progress_action_button;
      TextView progressActionButton = ViewBindings.findChildViewById(rootView, id);
      if (progressActionButton == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      // This view must be a LinearProgressIndicator from the Material library, not a plain
      // ProgressBar.
      LinearProgressIndicator progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.progress_description;
      TextView progressDescription = ViewBindings.findChildViewById(rootView, id);
      if (progressDescription == null) {
        break missingId;
      }

      id = R.id.progress_image;
      // progressImage is a LottieAnimationView, so the image is played as an animation rather than
      // set as a static drawable.
      LottieAnimationView progressImage = ViewBindings.findChildViewById(rootView, id);
      if (progressImage == null) {
        break missingId;
      }

      id = R.id.progress_kimochi;
      ImageView progressKimochi = ViewBindings.findChildViewById(rootView, id);
      if (progressKimochi == null) {
        break missingId;
      }

      id = R.id.progress_title;
      TextView progressTitle = ViewBindings.findChildViewById(rootView, id);
      if (progressTitle == null) {
        break missingId;
      }

      // The constructor runs only after all six lookups succeed. The root must then be a
      // ConstraintLayout.
      return new ViewMembershipTaskListProgressItemBinding((ConstraintLayout) rootView,
          progressActionButton, progressBar, progressDescription, progressImage, progressKimochi,
          progressTitle);
    }
    // This line is reached only through a break, so id holds the id whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
