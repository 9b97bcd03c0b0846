package com.yahoo.mobile.client.android.abu.membership.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.abu.membership.R;

/**
 * A view binding class for the membership_view_membership_popup_top_checkin_milestone layout.
 *
 * <p>A class that implements the ViewBinding interface is a convenience class that references
 * each views with id in the layout file. This allows null checks and prevents ClassCastExceptions.
 */
public final class MembershipViewMembershipPopupTopCheckinMilestoneBinding implements ViewBinding {
  /**
   * The root is kept as ImageView so getRoot can return that type without a cast at call sites.
   */
  @NonNull
  private final ImageView rootView;

  /** The image view that is also the root of the layout. */
  @NonNull
  public final ImageView membershipMilestoneImage;

  /**
   * rootView and membershipMilestoneImage are the same instance, because the layout holds a single
   * image view as its root.
   */
  private MembershipViewMembershipPopupTopCheckinMilestoneBinding(@NonNull ImageView rootView,
      @NonNull ImageView membershipMilestoneImage) {
    this.rootView = rootView;
    this.membershipMilestoneImage = membershipMilestoneImage;
  }

  @Override
  @NonNull
  public ImageView getRoot() {
    return rootView;
  }

  /**
   * Inflates a new <code>MembershipViewMembershipPopupTopCheckinMilestoneBinding</code> from <code>inflater</code> instance.
   */
  @NonNull
  public static MembershipViewMembershipPopupTopCheckinMilestoneBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Delegates with no parent, so the view is returned detached and has no parent-derived layout
    // params.
    return inflate(inflater, null, false);
  }

  /**
   * Inflates a new <code>MembershipViewMembershipPopupTopCheckinMilestoneBinding</code> in <code>parent</code> container
   * of the <code>inflater</code> instance.
   * 
   * <p>If <code>attachToParent</code> is TRUE, then the created ImageView will be attached to the
   * root ViewGroup, given by the <code>parent</code> ViewGroup instance. By default, <code>attachToParent</code>
   * should be set to FALSE.
   */
  @NonNull
  public static MembershipViewMembershipPopupTopCheckinMilestoneBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches to parent; it passes parent only for layout params, so the inflated
    // root is what gets bound.
    View rootView = inflater.inflate(R.layout.membership_view_membership_popup_top_checkin_milestone, parent, false);
    // A true flag requires a non-null parent; otherwise addView raises NullPointerException.
    if (attachToParent) {
      parent.addView(rootView);
    }
    return bind(rootView);
  }

  /**
   * Binds the <code>rootView</code> to a new instance of <code>MembershipViewMembershipPopupTopCheckinMilestoneBinding</code>.
   */
  @NonNull
  public static MembershipViewMembershipPopupTopCheckinMilestoneBinding bind(@NonNull View rootView) {
    // This guards against a null passed despite the NonNull annotation, and fails fast with the
    // parameter name.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root view of any type other than ImageView fails here with ClassCastException.
    ImageView membershipMilestoneImage = (ImageView) rootView;

    return new MembershipViewMembershipPopupTopCheckinMilestoneBinding((ImageView) rootView, membershipMilestoneImage);
  }
}
