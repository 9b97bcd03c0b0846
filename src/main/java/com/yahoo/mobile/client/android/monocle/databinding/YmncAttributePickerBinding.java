/*
 * Binds the views of the ymnc_attribute_picker layout to typed final fields, so callers reach them
 * without repeated lookups. Both inflate overloads inflate the layout detached, add it to a parent
 * only when asked, and then hand the root to bind. bind looks up each child by ID in a fixed order
 * and fails on the first one that is absent. The root must itself be a ConstraintLayout, and it is
 * stored twice: as the private root returned by getRoot and as the public popup window field.
 */
package com.yahoo.mobile.client.android.monocle.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.yahoo.mobile.client.android.monocle.R;
import com.yahoo.mobile.client.android.monocle.view.AttributeExtendableSelector;
import com.yahoo.mobile.client.android.monocle.view.MNCLoadingView;

public final class YmncAttributePickerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Barrier ymncAttributePickerBottomBarrier;

  @NonNull
  public final MNCLoadingView ymncAttributePickerLoadingView;

  @NonNull
  public final AttributeExtendableSelector ymncAttributeSelector;

  @NonNull
  public final MaterialButton ymncFilterConfirmButton;

  @NonNull
  public final Group ymncFilterConfirmButtonGroup;

  @NonNull
  public final View ymncFiltersConfirmButtonBg;

  @NonNull
  public final RecyclerView ymncFiltersContainer;

  /**
   * Holds the same object as rootView, because bind casts the root itself into this field instead
   * of looking it up by ID.
   */
  @NonNull
  public final ConstraintLayout ymncFiltersPopupWindow;

  @NonNull
  public final View ymncFiltersPopupWindowBackground;

  private YmncAttributePickerBinding(@NonNull ConstraintLayout rootView,
      @NonNull Barrier ymncAttributePickerBottomBarrier,
      @NonNull MNCLoadingView ymncAttributePickerLoadingView,
      @NonNull AttributeExtendableSelector ymncAttributeSelector,
      @NonNull MaterialButton ymncFilterConfirmButton,
      @NonNull Group ymncFilterConfirmButtonGroup, @NonNull View ymncFiltersConfirmButtonBg,
      @NonNull RecyclerView ymncFiltersContainer,
      @NonNull ConstraintLayout ymncFiltersPopupWindow,
      @NonNull View ymncFiltersPopupWindowBackground) {
    this.rootView = rootView;
    this.ymncAttributePickerBottomBarrier = ymncAttributePickerBottomBarrier;
    this.ymncAttributePickerLoadingView = ymncAttributePickerLoadingView;
    this.ymncAttributeSelector = ymncAttributeSelector;
    this.ymncFilterConfirmButton = ymncFilterConfirmButton;
    this.ymncFilterConfirmButtonGroup = ymncFilterConfirmButtonGroup;
    this.ymncFiltersConfirmButtonBg = ymncFiltersConfirmButtonBg;
    this.ymncFiltersContainer = ymncFiltersContainer;
    this.ymncFiltersPopupWindow = ymncFiltersPopupWindow;
    this.ymncFiltersPopupWindowBackground = ymncFiltersPopupWindowBackground;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static YmncAttributePickerBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent with attachToParent false, so the layout gets no parent layout params
    // and the result is not added to any view.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static YmncAttributePickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when attaching, so inflate returns the layout's own root rather
    // than parent. The parent is still passed so the root gets layout params from it.
    View root = inflater.inflate(R.layout.ymnc_attribute_picker, parent, false);
    // parent is dereferenced here, so attachToParent true needs a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static YmncAttributePickerBinding bind(@NonNull View rootView) {
    // Holds the ID of the most recent lookup, so when a check breaks out of the labelled block the
    // error below names the view that was missing.
    int id;
    // Each lookup either continues or breaks to the throw after this block, and only reaching the
    // end of the block returns a binding.
    missingId: {
      id = R.id.ymnc_attribute_picker_bottom_barrier;
      Barrier ymncAttributePickerBottomBarrier = ViewBindings.findChildViewById(rootView, id);
      if (ymncAttributePickerBottomBarrier == null) {
        break missingId;
      }

      id = R.id.ymnc_attribute_picker_loading_view;
      MNCLoadingView ymncAttributePickerLoadingView = ViewBindings.findChildViewById(rootView, id);
      if (ymncAttributePickerLoadingView == null) {
        break missingId;
      }

      id = R.id.ymnc_attribute_selector;
      AttributeExtendableSelector ymncAttributeSelector = ViewBindings.findChildViewById(rootView, id);
      if (ymncAttributeSelector == null) {
        break missingId;
      }

      id = R.id.ymnc_filter_confirm_button;
      MaterialButton ymncFilterConfirmButton = ViewBindings.findChildViewById(rootView, id);
      if (ymncFilterConfirmButton == null) {
        break missingId;
      }

      id = R.id.ymnc_filter_confirm_button_group;
      Group ymncFilterConfirmButtonGroup = ViewBindings.findChildViewById(rootView, id);
      if (ymncFilterConfirmButtonGroup == null) {
        break missingId;
      }

      id = R.id.ymnc_filters_confirm_button_bg;
      View ymncFiltersConfirmButtonBg = ViewBindings.findChildViewById(rootView, id);
      if (ymncFiltersConfirmButtonBg == null) {
        break missingId;
      }

      id = R.id.ymnc_filters_container;
      RecyclerView ymncFiltersContainer = ViewBindings.findChildViewById(rootView, id);
      if (ymncFiltersContainer == null) {
        break missingId;
      }

      // No lookup happens here. The root is cast directly, so a root that is not a
      // ConstraintLayout throws ClassCastException instead of the missing-view
      // NullPointerException.
      ConstraintLayout ymncFiltersPopupWindow = (ConstraintLayout) rootView;

      id = R.id.ymnc_filters_popup_window_background;
      View ymncFiltersPopupWindowBackground = ViewBindings.findChildViewById(rootView, id);
      if (ymncFiltersPopupWindowBackground == null) {
        break missingId;
      }

      return new YmncAttributePickerBinding((ConstraintLayout) rootView,
          ymncAttributePickerBottomBarrier, ymncAttributePickerLoadingView, ymncAttributeSelector,
          ymncFilterConfirmButton, ymncFilterConfirmButtonGroup, ymncFiltersConfirmButtonBg,
          ymncFiltersContainer, ymncFiltersPopupWindow, ymncFiltersPopupWindowBackground);
    }
    // Turns the numeric ID of the failed lookup into its full resource name, so the message reads
    // "Missing required view with ID: " followed by that name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
