/*
 * Binds the remove-account onboarding layout, a RelativeLayout root with two images, a title and a
 * description, to typed fields. inflate inflates the layout unattached, adds it to the parent if
 * asked, and passes the root to bind. bind looks up the four children by ID and returns a binding
 * only if all are present. Otherwise it throws NullPointerException carrying the resource name of
 * the first missing ID.
 */
package com.quatador.mobile.platform.phoenix.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quatador.mobile.platform.phoenix.core.R;

public final class PhoenixRemoveAccountOnboardingLayoutBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  /**
   * Both image fields use AppCompatImageView. The views at their IDs must be that class, or the
   * generic lookup's assignment throws ClassCastException.
   */
  @NonNull
  public final AppCompatImageView removeAccountOnboardingAnimationRow;

  @NonNull
  public final AppCompatImageView removeAccountOnboardingBackgroundImage;

  @NonNull
  public final TextView removeAccountOnboardingDescription;

  @NonNull
  public final TextView removeAccountOnboardingTitle;

  /**
   * Stores the four children and the root unchecked; bind is the path that verifies each one was
   * found.
   */
  public PhoenixRemoveAccountOnboardingLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatImageView removeAccountOnboardingAnimationRow,
      @NonNull AppCompatImageView removeAccountOnboardingBackgroundImage,
      @NonNull TextView removeAccountOnboardingDescription,
      @NonNull TextView removeAccountOnboardingTitle) {
    this.rootView = rootView;
    this.removeAccountOnboardingAnimationRow = removeAccountOnboardingAnimationRow;
    this.removeAccountOnboardingBackgroundImage = removeAccountOnboardingBackgroundImage;
    this.removeAccountOnboardingDescription = removeAccountOnboardingDescription;
    this.removeAccountOnboardingTitle = removeAccountOnboardingTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PhoenixRemoveAccountOnboardingLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PhoenixRemoveAccountOnboardingLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated with attach set to false so that the root itself is returned. Passing
    // attachToParent as true requires a non-null parent.
    View root = inflater.inflate(R.layout.phoenix_remove_account_onboarding_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PhoenixRemoveAccountOnboardingLayoutBinding bind(@NonNull View rootView) {
    // id holds the ID of the current lookup; after a break it identifies the view that was not
    // found.
    int id;
    missingId: {
      id = R.id.removeAccountOnboardingAnimationRow;
      // Lookups run in a fixed order: animation row, background image, description, then title.
      // When several views are missing, only the first in this order is reported.
      AppCompatImageView removeAccountOnboardingAnimationRow = ViewBindings.findChildViewById(rootView, id);
      if (removeAccountOnboardingAnimationRow == null) {
        break missingId;
      }

      id = R.id.removeAccountOnboardingBackgroundImage;
      AppCompatImageView removeAccountOnboardingBackgroundImage = ViewBindings.findChildViewById(rootView, id);
      if (removeAccountOnboardingBackgroundImage == null) {
        break missingId;
      }

      id = R.id.removeAccountOnboardingDescription;
      TextView removeAccountOnboardingDescription = ViewBindings.findChildViewById(rootView, id);
      if (removeAccountOnboardingDescription == null) {
        break missingId;
      }

      id = R.id.removeAccountOnboardingTitle;
      TextView removeAccountOnboardingTitle = ViewBindings.findChildViewById(rootView, id);
      if (removeAccountOnboardingTitle == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout only after every child is found; a different root type
      // throws ClassCastException here.
      return new PhoenixRemoveAccountOnboardingLayoutBinding((RelativeLayout) rootView,
          removeAccountOnboardingAnimationRow, removeAccountOnboardingBackgroundImage,
          removeAccountOnboardingDescription, removeAccountOnboardingTitle);
    }
    // Turns the numeric ID of the failed lookup into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
