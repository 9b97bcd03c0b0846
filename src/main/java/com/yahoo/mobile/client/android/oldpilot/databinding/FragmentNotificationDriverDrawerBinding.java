/*
 * Binds the fragment_notification_driver_drawer layout, whose root is a LinearLayout, to seven
 * typed child views: header close and icon images, a hint image, an item container, an item list,
 * a title and its title container. The inflate overloads build the view tree and pass it to bind,
 * which looks up every child by ID and only then calls the private constructor. Unlike the
 * swipe-refresh bindings, no field repeats the root; each public field is a separate descendant.
 */
package com.yahoo.mobile.client.android.oldpilot.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.yahoo.mobile.client.android.abu.common.view.ABUDrawerTitleContainer;
import com.yahoo.mobile.client.android.oldpilot.R;

public final class FragmentNotificationDriverDrawerBinding implements ViewBinding {
  /**
   * The tree's top view, exposed only through getRoot; bind obtains it by casting the view it is
   * given.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView notificationDriverDrawerHeaderClose;

  @NonNull
  public final ImageView notificationDriverDrawerHeaderIcon;

  @NonNull
  public final ImageView notificationDriverDrawerHint;

  @NonNull
  public final FrameLayout notificationDriverDrawerItemContainer;

  @NonNull
  public final RecyclerView notificationDriverDrawerItems;

  @NonNull
  public final TextView notificationDriverDrawerTitle;

  @NonNull
  public final ABUDrawerTitleContainer notificationDriverDrawerTitleContainer;

  private FragmentNotificationDriverDrawerBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView notificationDriverDrawerHeaderClose,
      @NonNull ImageView notificationDriverDrawerHeaderIcon,
      @NonNull ImageView notificationDriverDrawerHint,
      @NonNull FrameLayout notificationDriverDrawerItemContainer,
      @NonNull RecyclerView notificationDriverDrawerItems,
      @NonNull TextView notificationDriverDrawerTitle,
      @NonNull ABUDrawerTitleContainer notificationDriverDrawerTitleContainer) {
    this.rootView = rootView;
    this.notificationDriverDrawerHeaderClose = notificationDriverDrawerHeaderClose;
    this.notificationDriverDrawerHeaderIcon = notificationDriverDrawerHeaderIcon;
    this.notificationDriverDrawerHint = notificationDriverDrawerHint;
    this.notificationDriverDrawerItemContainer = notificationDriverDrawerItemContainer;
    this.notificationDriverDrawerItems = notificationDriverDrawerItems;
    this.notificationDriverDrawerTitle = notificationDriverDrawerTitle;
    this.notificationDriverDrawerTitleContainer = notificationDriverDrawerTitleContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNotificationDriverDrawerBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is returned detached and without container layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNotificationDriverDrawerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only supplies layout params; the root is attached by addView below,
    // not by the inflater, so attachToParent set to true with a null parent throws at that call.
    View root = inflater.inflate(R.layout.fragment_notification_driver_drawer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNotificationDriverDrawerBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores the ID in id before searching, so breaking out of the block leaves the ID
    // of the first absent view for the error message. The check order fixes which view is
    // reported: for example, if both the hint and the title are missing, the hint is named.
    missingId: {
      id = R.id.notificationDriverDrawerHeaderClose;
      ImageView notificationDriverDrawerHeaderClose = ViewBindings.findChildViewById(rootView, id);
      if (notificationDriverDrawerHeaderClose == null) {
        break missingId;
      }

      id = R.id.notificationDriverDrawerHeaderIcon;
      ImageView notificationDriverDrawerHeaderIcon = ViewBindings.findChildViewById(rootView, id);
      if (notificationDriverDrawerHeaderIcon == null) {
        break missingId;
      }

      id = R.id.notificationDriverDrawerHint;
      ImageView notificationDriverDrawerHint = ViewBindings.findChildViewById(rootView, id);
      if (notificationDriverDrawerHint == null) {
        break missingId;
      }

      id = R.id.notificationDriverDrawerItemContainer;
      // The item container and the item list are resolved independently by ID, so the list is
      // found whether or not it sits inside the container.
      FrameLayout notificationDriverDrawerItemContainer = ViewBindings.findChildViewById(rootView, id);
      if (notificationDriverDrawerItemContainer == null) {
        break missingId;
      }

      id = R.id.notificationDriverDrawerItems;
      RecyclerView notificationDriverDrawerItems = ViewBindings.findChildViewById(rootView, id);
      if (notificationDriverDrawerItems == null) {
        break missingId;
      }

      id = R.id.notificationDriverDrawerTitle;
      TextView notificationDriverDrawerTitle = ViewBindings.findChildViewById(rootView, id);
      if (notificationDriverDrawerTitle == null) {
        break missingId;
      }

      id = R.id.notificationDriverDrawerTitleContainer;
      // Last required lookup; reaching the constructor means all seven views were found.
      ABUDrawerTitleContainer notificationDriverDrawerTitleContainer = ViewBindings.findChildViewById(rootView, id);
      if (notificationDriverDrawerTitleContainer == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the given root is not a LinearLayout, for example
      // when bind is called on a view from a different layout.
      return new FragmentNotificationDriverDrawerBinding((LinearLayout) rootView,
          notificationDriverDrawerHeaderClose, notificationDriverDrawerHeaderIcon,
          notificationDriverDrawerHint, notificationDriverDrawerItemContainer,
          notificationDriverDrawerItems, notificationDriverDrawerTitle,
          notificationDriverDrawerTitleContainer);
    }
    // Resolves the failing ID to its resource name so the exception identifies the view by name
    // rather than by number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
