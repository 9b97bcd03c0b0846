/*
 * Holds typed references to the views of the account_picker_list_item_account layout, whose root
 * is a RelativeLayout. inflate hands the layout's root to bind. bind looks up five child views by
 * id, two of them SingleLineTextView, and builds the binding only if all are present. Otherwise it
 * throws NullPointerException naming the first missing id.
 */
package com.quatador.mobile.platform.phoenix.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quatador.mobile.platform.phoenix.core.R;
import com.quatador.mobile.platform.phoenix.core.SingleLineTextView;

public final class AccountPickerListItemAccountBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final CoordinatorLayout accountCoordinator;

  @NonNull
  public final SingleLineTextView accountDisplayName;

  /**
   * Declared as a plain View, so callers get no widget-specific methods through this reference.
   */
  @NonNull
  public final View accountPickerBottomDivider;

  @NonNull
  public final ImageView accountProfileImage;

  @NonNull
  public final SingleLineTextView accountUsername;

  public AccountPickerListItemAccountBinding(@NonNull RelativeLayout rootView,
      @NonNull CoordinatorLayout accountCoordinator,
      @NonNull SingleLineTextView accountDisplayName, @NonNull View accountPickerBottomDivider,
      @NonNull ImageView accountProfileImage, @NonNull SingleLineTextView accountUsername) {
    this.rootView = rootView;
    this.accountCoordinator = accountCoordinator;
    this.accountDisplayName = accountDisplayName;
    this.accountPickerBottomDivider = accountPickerBottomDivider;
    this.accountProfileImage = accountProfileImage;
    this.accountUsername = accountUsername;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AccountPickerListItemAccountBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and attaches the result to nothing.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AccountPickerListItemAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated detached so that bind receives the item's root and not the parent.
    // With attachToParent true, a null parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.account_picker_list_item_account, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AccountPickerListItemAccountBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // A failed lookup breaks out with id naming the view that was not found and skips the
    // constructor call. Lookups run in field order, so the first missing view is the one reported.
    missingId: {
      id = R.id.account_coordinator;
      CoordinatorLayout accountCoordinator = ViewBindings.findChildViewById(rootView, id);
      if (accountCoordinator == null) {
        break missingId;
      }

      id = R.id.account_display_name;
      SingleLineTextView accountDisplayName = ViewBindings.findChildViewById(rootView, id);
      if (accountDisplayName == null) {
        break missingId;
      }

      id = R.id.account_picker_bottom_divider;
      View accountPickerBottomDivider = ViewBindings.findChildViewById(rootView, id);
      if (accountPickerBottomDivider == null) {
        break missingId;
      }

      id = R.id.account_profile_image;
      ImageView accountProfileImage = ViewBindings.findChildViewById(rootView, id);
      if (accountProfileImage == null) {
        break missingId;
      }

      id = R.id.account_username;
      SingleLineTextView accountUsername = ViewBindings.findChildViewById(rootView, id);
      if (accountUsername == null) {
        break missingId;
      }

      // The cast requires the layout root to be a RelativeLayout, otherwise ClassCastException is
      // thrown.
      return new AccountPickerListItemAccountBinding((RelativeLayout) rootView,
          accountCoordinator, accountDisplayName, accountPickerBottomDivider,
          accountProfileImage, accountUsername);
    }
    // Resolves the missing id to its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
