/*
 * Gives typed access to the inner search box layout: a text input, voice-search and clear buttons,
 * a button container, category and right-label text views, and a store image view. Both inflate
 * overloads build the tree and hand it to bind. bind checks seven child views in a fixed order and
 * throws on the first absent one, so a returned binding never holds a null view. The root doubles
 * as the search box container field.
 */
package com.yahoo.mobile.client.android.monocle.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.yahoo.mobile.client.android.monocle.R;
import com.yahoo.mobile.client.android.monocle.view.AutoCompleteTextView;
import com.yahoo.mobile.client.android.monocle.view.MNCUriImageView;

public final class YmncSearchviewInnerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout ymncButtonContainer;

  @NonNull
  public final MaterialButton ymncButtonVoiceSearch;

  @NonNull
  public final TextView ymncSearchBoxCategory;

  /**
   * Same object as rootView; bind casts the root and stores it in both.
   */
  @NonNull
  public final ConstraintLayout ymncSearchBoxContainer;

  @NonNull
  public final TextView ymncSearchBoxRightLabel;

  @NonNull
  public final MNCUriImageView ymncSearchBoxStore;

  @NonNull
  public final MaterialButton ymncSearchClear;

  /**
   * Typed as the module's own AutoCompleteTextView, not the platform widget of the same name.
   */
  @NonNull
  public final AutoCompleteTextView ymncSearchInput;

  private YmncSearchviewInnerBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout ymncButtonContainer, @NonNull MaterialButton ymncButtonVoiceSearch,
      @NonNull TextView ymncSearchBoxCategory,
      @NonNull ConstraintLayout ymncSearchBoxContainer,
      @NonNull TextView ymncSearchBoxRightLabel, @NonNull MNCUriImageView ymncSearchBoxStore,
      @NonNull MaterialButton ymncSearchClear, @NonNull AutoCompleteTextView ymncSearchInput) {
    this.rootView = rootView;
    this.ymncButtonContainer = ymncButtonContainer;
    this.ymncButtonVoiceSearch = ymncButtonVoiceSearch;
    this.ymncSearchBoxCategory = ymncSearchBoxCategory;
    this.ymncSearchBoxContainer = ymncSearchBoxContainer;
    this.ymncSearchBoxRightLabel = ymncSearchBoxRightLabel;
    this.ymncSearchBoxStore = ymncSearchBoxStore;
    this.ymncSearchClear = ymncSearchClear;
    this.ymncSearchInput = ymncSearchInput;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static YmncSearchviewInnerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static YmncSearchviewInnerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false applies its layout parameters without attaching the view. The
    // explicit addView below needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.ymnc_searchview_inner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static YmncSearchviewInnerBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup leaves this labeled block with id set to the view just sought, and the
    // code after the block reports that id. Because lookups run in a fixed order, only the first
    // missing view is reported, even if several are absent.
    missingId: {
      id = R.id.ymnc_button_container;
      LinearLayout ymncButtonContainer = ViewBindings.findChildViewById(rootView, id);
      if (ymncButtonContainer == null) {
        break missingId;
      }

      id = R.id.ymnc_button_voice_search;
      MaterialButton ymncButtonVoiceSearch = ViewBindings.findChildViewById(rootView, id);
      if (ymncButtonVoiceSearch == null) {
        break missingId;
      }

      id = R.id.ymnc_search_box_category;
      TextView ymncSearchBoxCategory = ViewBindings.findChildViewById(rootView, id);
      if (ymncSearchBoxCategory == null) {
        break missingId;
      }

      // The root cast sits between lookups. A root that is not a ConstraintLayout passes the first
      // three checks, then throws ClassCastException here before the last four lookups run.
      ConstraintLayout ymncSearchBoxContainer = (ConstraintLayout) rootView;

      id = R.id.ymnc_search_box_right_label;
      TextView ymncSearchBoxRightLabel = ViewBindings.findChildViewById(rootView, id);
      if (ymncSearchBoxRightLabel == null) {
        break missingId;
      }

      id = R.id.ymnc_search_box_store;
      MNCUriImageView ymncSearchBoxStore = ViewBindings.findChildViewById(rootView, id);
      if (ymncSearchBoxStore == null) {
        break missingId;
      }

      id = R.id.ymnc_search_clear;
      MaterialButton ymncSearchClear = ViewBindings.findChildViewById(rootView, id);
      if (ymncSearchClear == null) {
        break missingId;
      }

      id = R.id.ymnc_search_input;
      AutoCompleteTextView ymncSearchInput = ViewBindings.findChildViewById(rootView, id);
      if (ymncSearchInput == null) {
        break missingId;
      }

      return new YmncSearchviewInnerBinding((ConstraintLayout) rootView, ymncButtonContainer,
          ymncButtonVoiceSearch, ymncSearchBoxCategory, ymncSearchBoxContainer,
          ymncSearchBoxRightLabel, ymncSearchBoxStore, ymncSearchClear, ymncSearchInput);
    }
    // Resolves the numeric id into its resource name so the message identifies the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
