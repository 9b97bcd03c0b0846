/*
 * Binds a layout with a ConstraintLayout root and five required children: two ImageViews, two
 * TextViews and a constraint Barrier. Either inflate overload inflates the layout and passes the
 * root to bind, which looks each child up by id in alphabetical field order and stops at the first
 * absent one. The instance keeps final references so callers reach the children directly, and
 * getRoot returns the root.
 */
package com.yahoo.mobile.client.android.oldpilot.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.yahoo.mobile.client.android.oldpilot.R;

public final class ItemSettingTextBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView arrow;

  /**
   * A Barrier is a ConstraintLayout helper that other views are constrained to. It is still a View
   * found by id, so its absence fails bind like any visible child.
   */
  @NonNull
  public final Barrier barrierTextEnd;

  @NonNull
  public final ImageView imageIcon;

  @NonNull
  public final TextView settingDescription;

  @NonNull
  public final TextView settingTitle;

  @NonNull
  public static ItemSettingTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSettingTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_setting_text, parent, false);
    // With attachToParent true, parent must be non-null; the root is added last in the parent's
    // child order.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSettingTextBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required child view that is missing.
    int id;
    missingId: {
      id = R.id.arrow;
      // Example: if only setting_title is missing, the four earlier lookups pass, id ends as
      // R.id.setting_title and the exception names it.
      ImageView arrow = ViewBindings.findChildViewById(rootView, id);
      if (arrow == null) {
        break missingId;
      }

      id = R.id.barrier_text_end;
      Barrier barrierTextEnd = ViewBindings.findChildViewById(rootView, id);
      if (barrierTextEnd == null) {
        break missingId;
      }

      id = R.id.image_icon;
      ImageView imageIcon = ViewBindings.findChildViewById(rootView, id);
      if (imageIcon == null) {
        break missingId;
      }

      id = R.id.setting_description;
      TextView settingDescription = ViewBindings.findChildViewById(rootView, id);
      if (settingDescription == null) {
        break missingId;
      }

      id = R.id.setting_title;
      TextView settingTitle = ViewBindings.findChildViewById(rootView, id);
      if (settingTitle == null) {
        break missingId;
      }

      return new ItemSettingTextBinding((ConstraintLayout) rootView, arrow, barrierTextEnd,
          imageIcon, settingDescription, settingTitle);
    }
    // Reached only through a break, with id still holding the id of the failed lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  private ItemSettingTextBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView arrow,
      @NonNull Barrier barrierTextEnd, @NonNull ImageView imageIcon,
      @NonNull TextView settingDescription, @NonNull TextView settingTitle) {
    this.rootView = rootView;
    this.arrow = arrow;
    this.barrierTextEnd = barrierTextEnd;
    this.imageIcon = imageIcon;
    this.settingDescription = settingDescription;
    this.settingTitle = settingTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
