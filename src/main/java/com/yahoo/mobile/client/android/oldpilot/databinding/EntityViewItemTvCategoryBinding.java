/*
 * Binds a single category entry, a LinearLayout holding an icon ImageView and a title TextView, to
 * typed fields. inflate builds the entry and passes it to bind. bind resolves the icon first and
 * then the title, and returns a binding only when both exist. If either is missing, bind throws
 * naming that id.
 */
package com.yahoo.mobile.client.android.oldpilot.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.yahoo.mobile.client.android.oldpilot.R;

/**
 * All fields are set once through the private constructor, which only bind calls after its null
 * checks.
 */
public final class EntityViewItemTvCategoryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView entityTvCategoryIcon;

  @NonNull
  public final TextView entityTvCategoryTitle;

  private EntityViewItemTvCategoryBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView entityTvCategoryIcon, @NonNull TextView entityTvCategoryTitle) {
    this.rootView = rootView;
    this.entityTvCategoryIcon = entityTvCategoryIcon;
    this.entityTvCategoryTitle = entityTvCategoryTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EntityViewItemTvCategoryBinding inflate(@NonNull LayoutInflater inflater) {
    // The entry is created without a container, so it has no parent layout params and is not
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EntityViewItemTvCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params only. Adding the view is left to the attachToParent check
    // below.
    View root = inflater.inflate(R.layout.entity_view_item_tv_category, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EntityViewItemTvCategoryBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing child view and reports its id below.
    int id;
    missingId: {
      id = R.id.entity_tv_category_icon;
      // The lookup returns a View cast to ImageView, so a layout child of an unrelated type with
      // this id throws ClassCastException here rather than a missing-view error.
      ImageView entityTvCategoryIcon = ViewBindings.findChildViewById(rootView, id);
      if (entityTvCategoryIcon == null) {
        break missingId;
      }

      id = R.id.entity_tv_category_title;
      TextView entityTvCategoryTitle = ViewBindings.findChildViewById(rootView, id);
      if (entityTvCategoryTitle == null) {
        break missingId;
      }

      // The LinearLayout cast fails if the entry layout's root is of another type.
      return new EntityViewItemTvCategoryBinding((LinearLayout) rootView, entityTvCategoryIcon,
          entityTvCategoryTitle);
    }
    // With both children missing, only entity_tv_category_icon is reported, because it is checked
    // first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
