/*
 * Gives typed access to the five views of the phoenix_toggle_account_onboarding_layout layout:
 * three image views, a description and a title under a NestedScrollView root. Both inflate
 * overloads inflate without attaching, optionally add the root to a parent, and hand it to bind.
 * bind resolves the children in a fixed order and throws a NullPointerException naming the first
 * missing id, so an instance exists only when all five views were found.
 */
package com.quatador.mobile.platform.phoenix.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quatador.mobile.platform.phoenix.core.R;

public final class PhoenixToggleAccountOnboardingLayoutBinding implements ViewBinding {
  @NonNull
  public final NestedScrollView rootView;

  @NonNull
  public final AppCompatImageView toggleAccountOnboardingAnimationDisabledRow;

  @NonNull
  public final AppCompatImageView toggleAccountOnboardingAnimationRow;

  @NonNull
  public final AppCompatImageView toggleAccountOnboardingBackgroundImage;

  @NonNull
  public final TextView toggleAccountOnboardingDescription;

  @NonNull
  public final TextView toggleAccountOnboardingTitle;

  /**
   * Assigns the views without checking them; bind is what guarantees they are non-null.
   */
  public PhoenixToggleAccountOnboardingLayoutBinding(@NonNull NestedScrollView rootView,
      @NonNull AppCompatImageView toggleAccountOnboardingAnimationDisabledRow,
      @NonNull AppCompatImageView toggleAccountOnboardingAnimationRow,
      @NonNull AppCompatImageView toggleAccountOnboardingBackgroundImage,
      @NonNull TextView toggleAccountOnboardingDescription,
      @NonNull TextView toggleAccountOnboardingTitle) {
    this.rootView = rootView;
    this.toggleAccountOnboardingAnimationDisabledRow = toggleAccountOnboardingAnimationDisabledRow;
    this.toggleAccountOnboardingAnimationRow = toggleAccountOnboardingAnimationRow;
    this.toggleAccountOnboardingBackgroundImage = toggleAccountOnboardingBackgroundImage;
    this.toggleAccountOnboardingDescription = toggleAccountOnboardingDescription;
    this.toggleAccountOnboardingTitle = toggleAccountOnboardingTitle;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static PhoenixToggleAccountOnboardingLayoutBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflating with attach false and then calling addView keeps the layout's own root as the
   * binding root while still using the parent for layout params; attachToParent true with a null
   * parent throws NullPointerException.
   */
  @NonNull
  public static PhoenixToggleAccountOnboardingLayoutBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.phoenix_toggle_account_onboarding_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PhoenixToggleAccountOnboardingLayoutBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress so that, after a break, the error names the view that
    // was not found.
    int id;
    missingId: {
      id = R.id.toggleAccountOnboardingAnimationDisabledRow;
      // findChildViewById searches below the root, not the root itself, and returns null if the id
      // is absent or the root is not a ViewGroup.
      AppCompatImageView toggleAccountOnboardingAnimationDisabledRow = ViewBindings.findChildViewById(rootView, id);
      if (toggleAccountOnboardingAnimationDisabledRow == null) {
        break missingId;
      }

      id = R.id.toggleAccountOnboardingAnimationRow;
      AppCompatImageView toggleAccountOnboardingAnimationRow = ViewBindings.findChildViewById(rootView, id);
      if (toggleAccountOnboardingAnimationRow == null) {
        break missingId;
      }

      id = R.id.toggleAccountOnboardingBackgroundImage;
      AppCompatImageView toggleAccountOnboardingBackgroundImage = ViewBindings.findChildViewById(rootView, id);
      if (toggleAccountOnboardingBackgroundImage == null) {
        break missingId;
      }

      id = R.id.toggleAccountOnboardingDescription;
      TextView toggleAccountOnboardingDescription = ViewBindings.findChildViewById(rootView, id);
      if (toggleAccountOnboardingDescription == null) {
        break missingId;
      }

      id = R.id.toggleAccountOnboardingTitle;
      TextView toggleAccountOnboardingTitle = ViewBindings.findChildViewById(rootView, id);
      if (toggleAccountOnboardingTitle == null) {
        break missingId;
      }

      // The cast to NestedScrollView runs only after every child lookup succeeded, so a wrong root
      // type surfaces as ClassCastException rather than the missing-view message.
      return new PhoenixToggleAccountOnboardingLayoutBinding((NestedScrollView) rootView,
          toggleAccountOnboardingAnimationDisabledRow, toggleAccountOnboardingAnimationRow,
          toggleAccountOnboardingBackgroundImage, toggleAccountOnboardingDescription,
          toggleAccountOnboardingTitle);
    }
    // For example, if the title alone is missing, the four earlier lookups pass, id is left at
    // R.id.toggleAccountOnboardingTitle, and its full resource name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
