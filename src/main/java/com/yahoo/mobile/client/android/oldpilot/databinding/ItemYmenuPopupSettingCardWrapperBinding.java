/*
 * Gives typed access to the setting card wrapper layout, whose ConstraintLayout root holds one
 * FrameLayout container. The inflate overloads build the layout and pass the root to bind, which
 * checks that single child and throws if it is absent.
 */
package com.yahoo.mobile.client.android.oldpilot.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.yahoo.mobile.client.android.oldpilot.R;

public final class ItemYmenuPopupSettingCardWrapperBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The one child bind requires; a layout without it cannot be bound at all.
   */
  @NonNull
  public final FrameLayout itemYmenuPopupSettingCardContainer;

  private ItemYmenuPopupSettingCardWrapperBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout itemYmenuPopupSettingCardContainer) {
    this.rootView = rootView;
    this.itemYmenuPopupSettingCardContainer = itemYmenuPopupSettingCardContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemYmenuPopupSettingCardWrapperBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemYmenuPopupSettingCardWrapperBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent false the caller must add getRoot to a container itself; with true,
    // parent must be non-null.
    View root = inflater.inflate(R.layout.item_ymenu_popup_setting_card_wrapper, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemYmenuPopupSettingCardWrapperBinding bind(@NonNull View rootView) {
    // On the first missing child, leaves the block with its id set for the error message.
    int id;
    missingId: {
      id = R.id.item_ymenu_popup_setting_card_container;
      FrameLayout itemYmenuPopupSettingCardContainer = ViewBindings.findChildViewById(rootView, id);
      if (itemYmenuPopupSettingCardContainer == null) {
        break missingId;
      }

      // The root cast to ConstraintLayout happens only after the container lookup succeeds, so a
      // missing container is reported before a wrong root type.
      return new ItemYmenuPopupSettingCardWrapperBinding((ConstraintLayout) rootView,
          itemYmenuPopupSettingCardContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
