/*
 * Binds a LinearLayout section made of a title TextView and a RecyclerView to typed fields.
 * inflate creates the tree from the section layout and hands it to bind. bind checks that both
 * children exist, looking up the RecyclerView first and then the title. The resulting binding
 * exposes the two children and the root. No list data or adapter is set here; callers configure
 * the RecyclerView through the public field.
 */
package com.yahoo.mobile.client.android.oldpilot.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.yahoo.mobile.client.android.oldpilot.R;

/**
 * Holds references only. Nothing here keeps state beyond the views found at bind time.
 */
public final class EntityViewItemTvCategoriesBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView entityTvCategoryEntryRecyclerview;

  @NonNull
  public final TextView entityTvCategoryEntryTitleTextview;

  private EntityViewItemTvCategoriesBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView entityTvCategoryEntryRecyclerview,
      @NonNull TextView entityTvCategoryEntryTitleTextview) {
    this.rootView = rootView;
    this.entityTvCategoryEntryRecyclerview = entityTvCategoryEntryRecyclerview;
    this.entityTvCategoryEntryTitleTextview = entityTvCategoryEntryTitleTextview;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EntityViewItemTvCategoriesBinding inflate(@NonNull LayoutInflater inflater) {
    // Produces a detached section with no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EntityViewItemTvCategoriesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is applied only after inflation, so attachToParent true with a null parent
    // throws at addView instead of inflating into nothing.
    View root = inflater.inflate(R.layout.entity_view_item_tv_categories, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EntityViewItemTvCategoriesBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing child view and reports its id below.
    int id;
    missingId: {
      id = R.id.entity_tv_category_entry_recyclerview;
      RecyclerView entityTvCategoryEntryRecyclerview = ViewBindings.findChildViewById(rootView, id);
      if (entityTvCategoryEntryRecyclerview == null) {
        break missingId;
      }

      id = R.id.entity_tv_category_entry_title_textview;
      TextView entityTvCategoryEntryTitleTextview = ViewBindings.findChildViewById(rootView, id);
      if (entityTvCategoryEntryTitleTextview == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout. Any other root type throws
      // ClassCastException here.
      return new EntityViewItemTvCategoriesBinding((LinearLayout) rootView,
          entityTvCategoryEntryRecyclerview, entityTvCategoryEntryTitleTextview);
    }
    // If the RecyclerView is missing, the title is never looked up and only the RecyclerView's id
    // is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
