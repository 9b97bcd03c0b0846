/*
 * Maps the fragment_notification_segment layout, whose root is a ConstraintLayout, to typed fields
 * for an action button, a bottom spacer, a description, an image and a title. Either inflate
 * overload builds the tree and then calls bind, and bind can also be called directly on an
 * existing view. bind checks the five children in a fixed order and throws on the first one
 * missing, so every field of a returned binding is non-null.
 */
package com.yahoo.mobile.client.android.oldpilot.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.yahoo.mobile.client.android.oldpilot.R;

public final class FragmentNotificationSegmentBinding implements ViewBinding {
  /**
   * Returned by getRoot; it is not also exposed as a public field, since the root carries none of
   * the looked-up IDs.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView notificationSegmentActionButton;

  /**
   * Required like the other views even though it is a Space; bind fails if the layout omits it.
   */
  @NonNull
  public final Space notificationSegmentBottomSpace;

  @NonNull
  public final TextView notificationSegmentDescription;

  @NonNull
  public final ImageView notificationSegmentImage;

  @NonNull
  public final TextView notificationSegmentTitle;

  private FragmentNotificationSegmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView notificationSegmentActionButton,
      @NonNull Space notificationSegmentBottomSpace,
      @NonNull TextView notificationSegmentDescription,
      @NonNull ImageView notificationSegmentImage, @NonNull TextView notificationSegmentTitle) {
    this.rootView = rootView;
    this.notificationSegmentActionButton = notificationSegmentActionButton;
    this.notificationSegmentBottomSpace = notificationSegmentBottomSpace;
    this.notificationSegmentDescription = notificationSegmentDescription;
    this.notificationSegmentImage = notificationSegmentImage;
    this.notificationSegmentTitle = notificationSegmentTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNotificationSegmentBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attachment; the caller decides where the returned root goes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNotificationSegmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the root here; attachment is done by addView only when
    // requested, and requesting it with a null parent throws a NullPointerException.
    View root = inflater.inflate(R.layout.fragment_notification_segment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNotificationSegmentBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets any failed lookup jump straight to the error path with id still set
    // to the ID being searched, so the reported name is the first missing view in this order.
    missingId: {
      id = R.id.notification_segment_action_button;
      TextView notificationSegmentActionButton = ViewBindings.findChildViewById(rootView, id);
      if (notificationSegmentActionButton == null) {
        break missingId;
      }

      id = R.id.notification_segment_bottom_space;
      Space notificationSegmentBottomSpace = ViewBindings.findChildViewById(rootView, id);
      if (notificationSegmentBottomSpace == null) {
        break missingId;
      }

      id = R.id.notification_segment_description;
      TextView notificationSegmentDescription = ViewBindings.findChildViewById(rootView, id);
      if (notificationSegmentDescription == null) {
        break missingId;
      }

      id = R.id.notification_segment_image;
      ImageView notificationSegmentImage = ViewBindings.findChildViewById(rootView, id);
      if (notificationSegmentImage == null) {
        break missingId;
      }

      id = R.id.notification_segment_title;
      TextView notificationSegmentTitle = ViewBindings.findChildViewById(rootView, id);
      if (notificationSegmentTitle == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout makes this cast throw ClassCastException.
      return new FragmentNotificationSegmentBinding((ConstraintLayout) rootView,
          notificationSegmentActionButton, notificationSegmentBottomSpace,
          notificationSegmentDescription, notificationSegmentImage, notificationSegmentTitle);
    }
    // Looks up the resource name of the failed ID so the NullPointerException message says which
    // view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
