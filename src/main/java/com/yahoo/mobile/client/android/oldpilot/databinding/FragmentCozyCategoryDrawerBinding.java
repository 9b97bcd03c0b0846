/*
 * Binds the cozy category drawer layout, whose root is an ABUDrawerTitleContainer rather than a
 * stock Android layout. inflate produces the view tree and calls bind. bind finds the flexbox,
 * handler image and title by id, in that order, before it constructs the holder. Any absent id
 * ends the search and is reported by resource name in a NullPointerException.
 */
package com.yahoo.mobile.client.android.oldpilot.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.flexbox.FlexboxLayout;
import com.yahoo.mobile.client.android.abu.common.view.ABUDrawerTitleContainer;
import com.yahoo.mobile.client.android.oldpilot.R;

public final class FragmentCozyCategoryDrawerBinding implements ViewBinding {
  /**
   * The root is typed as ABUDrawerTitleContainer, and getRoot returns that type, so callers can
   * use the container's own methods without casting.
   */
  @NonNull
  private final ABUDrawerTitleContainer rootView;

  @NonNull
  public final FlexboxLayout cozyCategoryDrawerFlexbox;

  @NonNull
  public final ImageView cozyCategoryDrawerHandler;

  @NonNull
  public final TextView cozyCategoryDrawerTitle;

  @NonNull
  public static FragmentCozyCategoryDrawerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, the inflated root is added to the parent with addView, which
   * therefore must not be null. When it is false, the root is left detached for the caller.
   */
  @NonNull
  public static FragmentCozyCategoryDrawerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_cozy_category_drawer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @Override
  @NonNull
  public ABUDrawerTitleContainer getRoot() {
    return rootView;
  }

  private FragmentCozyCategoryDrawerBinding(@NonNull ABUDrawerTitleContainer rootView,
      @NonNull FlexboxLayout cozyCategoryDrawerFlexbox,
      @NonNull ImageView cozyCategoryDrawerHandler,
      @NonNull TextView cozyCategoryDrawerTitle) {
    this.rootView = rootView;
    this.cozyCategoryDrawerFlexbox = cozyCategoryDrawerFlexbox;
    this.cozyCategoryDrawerHandler = cozyCategoryDrawerHandler;
    this.cozyCategoryDrawerTitle = cozyCategoryDrawerTitle;
  }

  @NonNull
  public static FragmentCozyCategoryDrawerBinding bind(@NonNull View rootView) {
    int id;
    // id tracks the lookup in progress so the code after the block can name the view that failed.
    // A missing handler, for example, leaves id at R.id.cozy_category_drawer_handler, and the
    // title is never searched.
    missingId: {
      id = R.id.cozy_category_drawer_flexbox;
      FlexboxLayout cozyCategoryDrawerFlexbox = ViewBindings.findChildViewById(rootView, id);
      if (cozyCategoryDrawerFlexbox == null) {
        break missingId;
      }

      id = R.id.cozy_category_drawer_handler;
      ImageView cozyCategoryDrawerHandler = ViewBindings.findChildViewById(rootView, id);
      if (cozyCategoryDrawerHandler == null) {
        break missingId;
      }

      id = R.id.cozy_category_drawer_title;
      TextView cozyCategoryDrawerTitle = ViewBindings.findChildViewById(rootView, id);
      if (cozyCategoryDrawerTitle == null) {
        break missingId;
      }

      // This cast assumes the layout root is an ABUDrawerTitleContainer. Binding any other root
      // throws ClassCastException here, after all three lookups have passed.
      return new FragmentCozyCategoryDrawerBinding((ABUDrawerTitleContainer) rootView,
          cozyCategoryDrawerFlexbox, cozyCategoryDrawerHandler, cozyCategoryDrawerTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
