/*
 * Binds the fragment_mbox layout, rooted at a CoordinatorLayout, to final fields for an app bar, a
 * ComposeView, a LinearLayout and a nested binding. The inflate overloads feed the inflated root
 * to bind. bind searches for each child by id in order and throws with the name of the first
 * missing id. Otherwise it wraps the mbox_notification_drive view with
 * ItemYmenuPopupNewFeatureEntryBinding.bind before calling the private constructor.
 */
package com.yahoo.mobile.client.android.oldpilot.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.yahoo.mobile.client.android.oldpilot.R;

public final class FragmentMboxBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final ComposeView composeContainer;

  @NonNull
  public final LinearLayout container;

  /**
   * Holds the binding built by ItemYmenuPopupNewFeatureEntryBinding.bind from the view found under
   * mbox_notification_drive, not that View itself.
   */
  @NonNull
  public final ItemYmenuPopupNewFeatureEntryBinding mboxNotificationDrive;

  @NonNull
  public static FragmentMboxBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMboxBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes layout params here because attach is always false; addView below does
    // the attaching and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_mbox, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  private FragmentMboxBinding(@NonNull CoordinatorLayout rootView, @NonNull AppBarLayout appbar,
      @NonNull ComposeView composeContainer, @NonNull LinearLayout container,
      @NonNull ItemYmenuPopupNewFeatureEntryBinding mboxNotificationDrive) {
    this.rootView = rootView;
    this.appbar = appbar;
    this.composeContainer = composeContainer;
    this.container = container;
    this.mboxNotificationDrive = mboxNotificationDrive;
  }

  @NonNull
  public static FragmentMboxBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.appbar;
      AppBarLayout appbar = ViewBindings.findChildViewById(rootView, id);
      if (appbar == null) {
        break missingId;
      }

      id = R.id.compose_container;
      ComposeView composeContainer = ViewBindings.findChildViewById(rootView, id);
      if (composeContainer == null) {
        break missingId;
      }

      id = R.id.container;
      LinearLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.mbox_notification_drive;
      // Looked up as a plain View because only the nested bind needs it; the null check here
      // covers just this one view.
      View mboxNotificationDrive = ViewBindings.findChildViewById(rootView, id);
      if (mboxNotificationDrive == null) {
        break missingId;
      }
      ItemYmenuPopupNewFeatureEntryBinding binding_mboxNotificationDrive = ItemYmenuPopupNewFeatureEntryBinding.bind(mboxNotificationDrive);

      // Runs after all four lookups succeed; the cast requires a CoordinatorLayout root, and any
      // other class throws ClassCastException.
      return new FragmentMboxBinding((CoordinatorLayout) rootView, appbar, composeContainer,
          container, binding_mboxNotificationDrive);
    }
    // If appbar and container are both missing, only appbar is named, because it is searched first
    // and the break skips the rest.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
