/*
 * Binds the dark layout of the categories section, a LinearLayout with a title TextView and a
 * RecyclerView, to typed fields. It uses the same child ids and lookup order as the light section
 * and differs only in the layout resource inflated. Both layouts must therefore keep these two ids
 * for bind to succeed. inflate builds the tree and bind resolves the two children, throwing with
 * the first missing id's name if either is absent.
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
 * Fields match the light categories binding, so code that fills one section can fill the other by
 * reading the same two fields.
 */
public final class EntityViewItemTvCategoriesDarkBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView entityTvCategoryEntryRecyclerview;

  @NonNull
  public final TextView entityTvCategoryEntryTitleTextview;

  private EntityViewItemTvCategoriesDarkBinding(@NonNull LinearLayout rootView,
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
  public static EntityViewItemTvCategoriesDarkBinding inflate(@NonNull LayoutInflater inflater) {
    // The section is returned unattached, with no layout params taken from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EntityViewItemTvCategoriesDarkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Only the layout resource separates this path from the light variant. The ids looked up in
    // bind are identical.
    View root = inflater.inflate(R.layout.entity_view_item_tv_categories_dark, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EntityViewItemTvCategoriesDarkBinding bind(@NonNull View rootView) {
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

      // Succeeds only when both children were found and the root inflated from the dark layout is
      // a LinearLayout.
      return new EntityViewItemTvCategoriesDarkBinding((LinearLayout) rootView,
          entityTvCategoryEntryRecyclerview, entityTvCategoryEntryTitleTextview);
    }
    // The name reported is the id that was being looked up when the search stopped.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
