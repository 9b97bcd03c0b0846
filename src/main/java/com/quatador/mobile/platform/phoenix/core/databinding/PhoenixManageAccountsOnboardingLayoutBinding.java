/*
 * Binds the manage-accounts onboarding layout, a ScrollView root holding a pager, two page
 * indicators, a close action and a button, to typed fields. inflate inflates the layout and calls
 * bind. bind finds the five children by ID in order and throws NullPointerException with the
 * resource name of the first one absent. Any lookup whose view has a different class than its
 * field fails with ClassCastException at assignment.
 */
package com.quatador.mobile.platform.phoenix.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.quatador.mobile.platform.phoenix.core.R;

public final class PhoenixManageAccountsOnboardingLayoutBinding implements ViewBinding {
  @NonNull
  public final ScrollView rootView;

  /**
   * Bound from the ID named button; the field keeps the layout's generic ID name.
   */
  @NonNull
  public final Button button;

  @NonNull
  public final AppCompatImageView closeAction;

  @NonNull
  public final ImageView pageOneIndicator;

  @NonNull
  public final ImageView pageTwoIndicator;

  @NonNull
  public final ViewPager viewpager;

  /**
   * Stores each view as given; only bind checks that the children exist.
   */
  public PhoenixManageAccountsOnboardingLayoutBinding(@NonNull ScrollView rootView,
      @NonNull Button button, @NonNull AppCompatImageView closeAction,
      @NonNull ImageView pageOneIndicator, @NonNull ImageView pageTwoIndicator,
      @NonNull ViewPager viewpager) {
    this.rootView = rootView;
    this.button = button;
    this.closeAction = closeAction;
    this.pageOneIndicator = pageOneIndicator;
    this.pageTwoIndicator = pageTwoIndicator;
    this.viewpager = viewpager;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static PhoenixManageAccountsOnboardingLayoutBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PhoenixManageAccountsOnboardingLayoutBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching; a true attachToParent then calls addView and so needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.phoenix_manage_accounts_onboarding_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PhoenixManageAccountsOnboardingLayoutBinding bind(@NonNull View rootView) {
    // Each lookup sets id first, so the error path can report which child was missing.
    int id;
    missingId: {
      id = R.id.button;
      Button button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = R.id.close_action;
      AppCompatImageView closeAction = ViewBindings.findChildViewById(rootView, id);
      if (closeAction == null) {
        break missingId;
      }

      id = R.id.pageOneIndicator;
      ImageView pageOneIndicator = ViewBindings.findChildViewById(rootView, id);
      if (pageOneIndicator == null) {
        break missingId;
      }

      id = R.id.pageTwoIndicator;
      ImageView pageTwoIndicator = ViewBindings.findChildViewById(rootView, id);
      if (pageTwoIndicator == null) {
        break missingId;
      }

      id = R.id.viewpager;
      // findChildViewById is generic, so the cast to the androidx ViewPager happens on assignment;
      // the view at this ID must be that class.
      ViewPager viewpager = ViewBindings.findChildViewById(rootView, id);
      if (viewpager == null) {
        break missingId;
      }

      // The ScrollView cast on the root happens only once all five children are found.
      return new PhoenixManageAccountsOnboardingLayoutBinding((ScrollView) rootView, button,
          closeAction, pageOneIndicator, pageTwoIndicator, viewpager);
    }
    // Builds the exception message from the resource name of the ID whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
