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
 * A view binding class for the membership_view_membership_popup_top_checkin layout.
 *
 * <p>A class that implements the ViewBinding interface is a convenience class that references
 * each views with id in the layout file. This allows null checks and prevents ClassCastExceptions.
 */
public final class MembershipViewMembershipPopupTopCheckinBinding implements ViewBinding {
  /**
   * The root is stored with its concrete ImageView type so that getRoot can return ImageView
   * rather than plain View.
   */
  @NonNull
  private final ImageView rootView;

  /** The image view that is also the root of the layout. */
  @NonNull
  public final ImageView membershipPopupImage;

  /**
   * Both arguments are the same object, because the layout's only bound view is its root.
   */
  private MembershipViewMembershipPopupTopCheckinBinding(@NonNull ImageView rootView,
      @NonNull ImageView membershipPopupImage) {
    this.rootView = rootView;
    this.membershipPopupImage = membershipPopupImage;
  }

  @Override
  @NonNull
  public ImageView getRoot() {
    return rootView;
  }

  /**
   * Inflates a new <code>MembershipViewMembershipPopupTopCheckinBinding</code> from <code>inflater</code> instance.
   */
  @NonNull
  public static MembershipViewMembershipPopupTopCheckinBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Passing a null parent means no layout params come from a container, and nothing is attached.
    return inflate(inflater, null, false);
  }

  /**
   * Inflates a new <code>MembershipViewMembershipPopupTopCheckinBinding</code> in <code>parent</code> container
   * of the <code>inflater</code> instance.
   * 
   * <p>If <code>attachToParent</code> is TRUE, then the created ImageView will be attached to the
   * root ViewGroup, given by the <code>parent</code> ViewGroup instance. By default, <code>attachToParent</code>
   * should be set to FALSE.
   */
  @NonNull
  public static MembershipViewMembershipPopupTopCheckinBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is always inflated with attachToParent false and added by hand below, so the return
    // value is the inflated root and never the parent.
    View rootView = inflater.inflate(R.layout.membership_view_membership_popup_top_checkin, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws.
    if (attachToParent) {
      parent.addView(rootView);
    }
    return bind(rootView);
  }

  /**
   * Binds the <code>rootView</code> to a new instance of <code>MembershipViewMembershipPopupTopCheckinBinding</code>.
   */
  @NonNull
  public static MembershipViewMembershipPopupTopCheckinBinding bind(@NonNull View rootView) {
    // This check still runs at runtime, because the NonNull annotation does not stop a null from
    // being passed.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast throws ClassCastException if the root of the given view is not an ImageView.
    ImageView membershipPopupImage = (ImageView) rootView;

    return new MembershipViewMembershipPopupTopCheckinBinding((ImageView) rootView, membershipPopupImage);
  }
}
