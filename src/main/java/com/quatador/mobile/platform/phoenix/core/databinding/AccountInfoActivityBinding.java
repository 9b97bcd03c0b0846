/*
 * Holds typed references to the views of the account_info_activity layout, whose root is a
 * LinearLayout. Either inflate overload inflates the layout and hands its root to bind. bind looks
 * up nine child views by id and builds the binding only when all are found; otherwise it throws
 * NullPointerException naming the id that failed. The fields are final and set once by the
 * constructor.
 */
package com.quatador.mobile.platform.phoenix.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quatador.mobile.platform.phoenix.core.R;

/**
 * The fields are non-null only because bind passes views it has already checked; the constructor
 * itself checks nothing.
 */
public final class AccountInfoActivityBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView accountChangeAvatarIndicator;

  @NonNull
  public final ProgressBar accountChangeAvatarProgress;

  @NonNull
  public final ImageView accountImgAvatar;

  @NonNull
  public final RelativeLayout accountInfoAvatarFragmentContainer;

  @NonNull
  public final TextView accountInfoEmail;

  @NonNull
  public final RecyclerView accountInfoItemsList;

  @NonNull
  public final TextView accountInfoName;

  @NonNull
  public final Toolbar phoenixToolbar;

  @NonNull
  public final TextView title;

  public AccountInfoActivityBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView accountChangeAvatarIndicator,
      @NonNull ProgressBar accountChangeAvatarProgress, @NonNull ImageView accountImgAvatar,
      @NonNull RelativeLayout accountInfoAvatarFragmentContainer,
      @NonNull TextView accountInfoEmail, @NonNull RecyclerView accountInfoItemsList,
      @NonNull TextView accountInfoName, @NonNull Toolbar phoenixToolbar,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.accountChangeAvatarIndicator = accountChangeAvatarIndicator;
    this.accountChangeAvatarProgress = accountChangeAvatarProgress;
    this.accountImgAvatar = accountImgAvatar;
    this.accountInfoAvatarFragmentContainer = accountInfoAvatarFragmentContainer;
    this.accountInfoEmail = accountInfoEmail;
    this.accountInfoItemsList = accountInfoItemsList;
    this.accountInfoName = accountInfoName;
    this.phoenixToolbar = phoenixToolbar;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AccountInfoActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is attached
    // to nothing.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AccountInfoActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false returns the layout's own root rather than the parent,
    // which is what bind needs, while a given parent still supplies layout params. With
    // attachToParent true the parent must be non-null, or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.account_info_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AccountInfoActivityBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // A failed lookup breaks out of this block with id still holding the view that was not found,
    // which skips the return. Lookups run in this order, so only the first missing view is
    // reported.
    missingId: {
      id = R.id.account_change_avatar_indicator;
      ImageView accountChangeAvatarIndicator = ViewBindings.findChildViewById(rootView, id);
      if (accountChangeAvatarIndicator == null) {
        break missingId;
      }

      id = R.id.account_change_avatar_progress;
      ProgressBar accountChangeAvatarProgress = ViewBindings.findChildViewById(rootView, id);
      if (accountChangeAvatarProgress == null) {
        break missingId;
      }

      id = R.id.account_img_avatar;
      ImageView accountImgAvatar = ViewBindings.findChildViewById(rootView, id);
      if (accountImgAvatar == null) {
        break missingId;
      }

      id = R.id.account_info_avatar_fragment_container;
      RelativeLayout accountInfoAvatarFragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (accountInfoAvatarFragmentContainer == null) {
        break missingId;
      }

      id = R.id.account_info_email;
      TextView accountInfoEmail = ViewBindings.findChildViewById(rootView, id);
      if (accountInfoEmail == null) {
        break missingId;
      }

      id = R.id.account_info_items_list;
      RecyclerView accountInfoItemsList = ViewBindings.findChildViewById(rootView, id);
      if (accountInfoItemsList == null) {
        break missingId;
      }

      id = R.id.account_info_name;
      TextView accountInfoName = ViewBindings.findChildViewById(rootView, id);
      if (accountInfoName == null) {
        break missingId;
      }

      id = R.id.phoenix_toolbar;
      Toolbar phoenixToolbar = ViewBindings.findChildViewById(rootView, id);
      if (phoenixToolbar == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The cast assumes the layout root is a LinearLayout; any other root type throws
      // ClassCastException here.
      return new AccountInfoActivityBinding((LinearLayout) rootView, accountChangeAvatarIndicator,
          accountChangeAvatarProgress, accountImgAvatar, accountInfoAvatarFragmentContainer,
          accountInfoEmail, accountInfoItemsList, accountInfoName, phoenixToolbar, title);
    }
    // getResourceName turns the numeric id into its full resource name, such as one ending in
    // id/account_img_avatar, for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
