/*
 * Inflates or wraps the account row layout and holds typed references to its RelativeLayout root
 * and eleven child views, so callers can read them without looking them up again. Both inflate
 * overloads end in bind, which is the one place that looks each child up by id; the constructor
 * only stores what it is given. bind checks the children in a fixed order and stops at the first
 * one that is absent, throwing with that id's resource name. A binding returned by bind therefore
 * has every field set, and no field can be reassigned afterwards.
 */
package com.quatador.mobile.platform.phoenix.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quatador.mobile.platform.phoenix.core.R;
import com.quatador.mobile.platform.phoenix.core.SingleLineTextView;

public final class ManageAccountsListItemAccountBinding implements ViewBinding {
  /**
   * The same object getRoot returns; bind fills it by casting the view it was given.
   */
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ImageView accountAlert;

  @NonNull
  public final CoordinatorLayout accountCoordinator;

  @NonNull
  public final SingleLineTextView accountDisplayName;

  @NonNull
  public final SingleLineTextView accountInfo;

  @NonNull
  public final LinearLayout accountNames;

  @NonNull
  public final ImageView accountProfileImage;

  @NonNull
  public final TextView accountRemove;

  @NonNull
  public final SwitchCompat accountStateToggle;

  @NonNull
  public final SingleLineTextView accountUsername;

  @NonNull
  public final AppCompatImageView currentAccountTick;

  @NonNull
  public final View itemDivider;

  /**
   * Stores the references as passed without checking them, so only bind guarantees that none is
   * null.
   */
  public ManageAccountsListItemAccountBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView accountAlert, @NonNull CoordinatorLayout accountCoordinator,
      @NonNull SingleLineTextView accountDisplayName, @NonNull SingleLineTextView accountInfo,
      @NonNull LinearLayout accountNames, @NonNull ImageView accountProfileImage,
      @NonNull TextView accountRemove, @NonNull SwitchCompat accountStateToggle,
      @NonNull SingleLineTextView accountUsername, @NonNull AppCompatImageView currentAccountTick,
      @NonNull View itemDivider) {
    this.rootView = rootView;
    this.accountAlert = accountAlert;
    this.accountCoordinator = accountCoordinator;
    this.accountDisplayName = accountDisplayName;
    this.accountInfo = accountInfo;
    this.accountNames = accountNames;
    this.accountProfileImage = accountProfileImage;
    this.accountRemove = accountRemove;
    this.accountStateToggle = accountStateToggle;
    this.accountUsername = accountUsername;
    this.currentAccountTick = currentAccountTick;
    this.itemDivider = itemDivider;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ManageAccountsListItemAccountBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the inflater has no container to build layout params from, so the root's
    // layout_ attributes take effect only once the caller adds the view somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ManageAccountsListItemAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the return value as the row itself rather than the parent, while parent
    // still supplies layout params; attaching is left to the addView below, which needs a non-null
    // parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.manage_accounts_list_item_account, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Both inflate paths fail the same way as a direct bind when the layout lacks a view.
    return bind(root);
  }

  @NonNull
  public static ManageAccountsListItemAccountBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    // The labeled block sends every failed lookup to one shared error path, and id always holds
    // the id being tried, so after a break it names the missing view; for example, if account_info
    // is absent, the first three lookups pass and the break leaves id at R.id.account_info.
    missingId: {
      id = R.id.account_alert;
      // The variable's declared type forces a cast of the result, so a view with this id but an
      // incompatible class throws ClassCastException instead of taking the break.
      ImageView accountAlert = ViewBindings.findChildViewById(rootView, id);
      if (accountAlert == null) {
        break missingId;
      }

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

      id = R.id.account_info;
      SingleLineTextView accountInfo = ViewBindings.findChildViewById(rootView, id);
      if (accountInfo == null) {
        break missingId;
      }

      id = R.id.account_names;
      LinearLayout accountNames = ViewBindings.findChildViewById(rootView, id);
      if (accountNames == null) {
        break missingId;
      }

      id = R.id.account_profile_image;
      ImageView accountProfileImage = ViewBindings.findChildViewById(rootView, id);
      if (accountProfileImage == null) {
        break missingId;
      }

      id = R.id.account_remove;
      TextView accountRemove = ViewBindings.findChildViewById(rootView, id);
      if (accountRemove == null) {
        break missingId;
      }

      id = R.id.account_state_toggle;
      SwitchCompat accountStateToggle = ViewBindings.findChildViewById(rootView, id);
      if (accountStateToggle == null) {
        break missingId;
      }

      id = R.id.account_username;
      SingleLineTextView accountUsername = ViewBindings.findChildViewById(rootView, id);
      if (accountUsername == null) {
        break missingId;
      }

      id = R.id.current_account_tick;
      AppCompatImageView currentAccountTick = ViewBindings.findChildViewById(rootView, id);
      if (currentAccountTick == null) {
        break missingId;
      }

      id = R.id.item_divider;
      View itemDivider = ViewBindings.findChildViewById(rootView, id);
      if (itemDivider == null) {
        break missingId;
      }

      // The root is cast only after all eleven lookups succeed, so a root that is not a
      // RelativeLayout surfaces here as ClassCastException rather than as a missing id.
      return new ManageAccountsListItemAccountBinding((RelativeLayout) rootView, accountAlert,
          accountCoordinator, accountDisplayName, accountInfo, accountNames, accountProfileImage,
          accountRemove, accountStateToggle, accountUsername, currentAccountTick, itemDivider);
    }
    // Turns the numeric id into its package:type/entry name so the message says which view the
    // layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    // The exception reports a layout that lacks a required view, not a null argument.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
