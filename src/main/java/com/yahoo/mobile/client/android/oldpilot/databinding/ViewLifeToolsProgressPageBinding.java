/*
 * Gives typed access to a loading page held in a ScrollView: eight Lottie animation items, a
 * section title with its button, and a spacing view. Callers either inflate the page, optionally
 * attaching it to a parent, or wrap an existing view with bind; every path ends in bind. bind
 * resolves the eleven children one by one and builds the binding only when all are present.
 * Otherwise it throws an exception naming the first id it could not find. getRoot returns the
 * ScrollView, so callers can add or remove the whole page as one view.
 */
package com.yahoo.mobile.client.android.oldpilot.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.yahoo.mobile.client.android.oldpilot.R;

public final class ViewLifeToolsProgressPageBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  /**
   * The eight loader items are separate fields rather than a collection, so code that drives them
   * must address each one by name.
   */
  @NonNull
  public final LottieAnimationView lifeToolsLoaderItem1;

  @NonNull
  public final LottieAnimationView lifeToolsLoaderItem2;

  @NonNull
  public final LottieAnimationView lifeToolsLoaderItem3;

  @NonNull
  public final LottieAnimationView lifeToolsLoaderItem4;

  @NonNull
  public final LottieAnimationView lifeToolsLoaderItem5;

  @NonNull
  public final LottieAnimationView lifeToolsLoaderItem6;

  @NonNull
  public final LottieAnimationView lifeToolsLoaderItem7;

  @NonNull
  public final LottieAnimationView lifeToolsLoaderItem8;

  @NonNull
  public final TextView lifeToolsLoaderSectionTitleShowingListButton;

  @NonNull
  public final TextView lifeToolsLoaderSectionTitleShowingListTitle;

  @NonNull
  public final Space lifeToolsLoaderSpacing;

  private ViewLifeToolsProgressPageBinding(@NonNull ScrollView rootView,
      @NonNull LottieAnimationView lifeToolsLoaderItem1,
      @NonNull LottieAnimationView lifeToolsLoaderItem2,
      @NonNull LottieAnimationView lifeToolsLoaderItem3,
      @NonNull LottieAnimationView lifeToolsLoaderItem4,
      @NonNull LottieAnimationView lifeToolsLoaderItem5,
      @NonNull LottieAnimationView lifeToolsLoaderItem6,
      @NonNull LottieAnimationView lifeToolsLoaderItem7,
      @NonNull LottieAnimationView lifeToolsLoaderItem8,
      @NonNull TextView lifeToolsLoaderSectionTitleShowingListButton,
      @NonNull TextView lifeToolsLoaderSectionTitleShowingListTitle,
      @NonNull Space lifeToolsLoaderSpacing) {
    this.rootView = rootView;
    this.lifeToolsLoaderItem1 = lifeToolsLoaderItem1;
    this.lifeToolsLoaderItem2 = lifeToolsLoaderItem2;
    this.lifeToolsLoaderItem3 = lifeToolsLoaderItem3;
    this.lifeToolsLoaderItem4 = lifeToolsLoaderItem4;
    this.lifeToolsLoaderItem5 = lifeToolsLoaderItem5;
    this.lifeToolsLoaderItem6 = lifeToolsLoaderItem6;
    this.lifeToolsLoaderItem7 = lifeToolsLoaderItem7;
    this.lifeToolsLoaderItem8 = lifeToolsLoaderItem8;
    this.lifeToolsLoaderSectionTitleShowingListButton = lifeToolsLoaderSectionTitleShowingListButton;
    this.lifeToolsLoaderSectionTitleShowingListTitle = lifeToolsLoaderSectionTitleShowingListTitle;
    this.lifeToolsLoaderSpacing = lifeToolsLoaderSpacing;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewLifeToolsProgressPageBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false): the page is built without parent-derived layout
    // params and is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewLifeToolsProgressPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only for its layout params. Attaching is a separate step, so root, not
    // parent, is what bind sees.
    View root = inflater.inflate(R.layout.view_life_tools_progress_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewLifeToolsProgressPageBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.life_tools_loader_item_1;
      // findChildViewById is generic and its result is cast to the local's type, so a view with a
      // matching id but a different class fails here with ClassCastException.
      LottieAnimationView lifeToolsLoaderItem1 = ViewBindings.findChildViewById(rootView, id);
      if (lifeToolsLoaderItem1 == null) {
        break missingId;
      }

      id = R.id.life_tools_loader_item_2;
      LottieAnimationView lifeToolsLoaderItem2 = ViewBindings.findChildViewById(rootView, id);
      if (lifeToolsLoaderItem2 == null) {
        break missingId;
      }

      id = R.id.life_tools_loader_item_3;
      LottieAnimationView lifeToolsLoaderItem3 = ViewBindings.findChildViewById(rootView, id);
      if (lifeToolsLoaderItem3 == null) {
        break missingId;
      }

      id = R.id.life_tools_loader_item_4;
      LottieAnimationView lifeToolsLoaderItem4 = ViewBindings.findChildViewById(rootView, id);
      if (lifeToolsLoaderItem4 == null) {
        break missingId;
      }

      id = R.id.life_tools_loader_item_5;
      LottieAnimationView lifeToolsLoaderItem5 = ViewBindings.findChildViewById(rootView, id);
      if (lifeToolsLoaderItem5 == null) {
        break missingId;
      }

      id = R.id.life_tools_loader_item_6;
      LottieAnimationView lifeToolsLoaderItem6 = ViewBindings.findChildViewById(rootView, id);
      if (lifeToolsLoaderItem6 == null) {
        break missingId;
      }

      id = R.id.life_tools_loader_item_7;
      LottieAnimationView lifeToolsLoaderItem7 = ViewBindings.findChildViewById(rootView, id);
      if (lifeToolsLoaderItem7 == null) {
        break missingId;
      }

      id = R.id.life_tools_loader_item_8;
      LottieAnimationView lifeToolsLoaderItem8 = ViewBindings.findChildViewById(rootView, id);
      if (lifeToolsLoaderItem8 == null) {
        break missingId;
      }

      id = R.id.life_tools_loader_section_title_showing_list_button;
      TextView lifeToolsLoaderSectionTitleShowingListButton = ViewBindings.findChildViewById(rootView, id);
      if (lifeToolsLoaderSectionTitleShowingListButton == null) {
        break missingId;
      }

      id = R.id.life_tools_loader_section_title_showing_list_title;
      TextView lifeToolsLoaderSectionTitleShowingListTitle = ViewBindings.findChildViewById(rootView, id);
      if (lifeToolsLoaderSectionTitleShowingListTitle == null) {
        break missingId;
      }

      id = R.id.life_tools_loader_spacing;
      Space lifeToolsLoaderSpacing = ViewBindings.findChildViewById(rootView, id);
      if (lifeToolsLoaderSpacing == null) {
        break missingId;
      }

      // The ScrollView cast happens only after all eleven children are found, so a root of the
      // wrong type with complete children fails at this point with ClassCastException.
      return new ViewLifeToolsProgressPageBinding((ScrollView) rootView, lifeToolsLoaderItem1,
          lifeToolsLoaderItem2, lifeToolsLoaderItem3, lifeToolsLoaderItem4, lifeToolsLoaderItem5,
          lifeToolsLoaderItem6, lifeToolsLoaderItem7, lifeToolsLoaderItem8,
          lifeToolsLoaderSectionTitleShowingListButton, lifeToolsLoaderSectionTitleShowingListTitle,
          lifeToolsLoaderSpacing);
    }
    // getResourceName converts the failed id into its package:id/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
