/*
 * Binds a category tile layout with an icon ImageView and a title TextView. Either inflate
 * overload inflates the layout and calls bind. bind requires the icon and then the title under a
 * ConstraintLayout root, and otherwise throws, so a returned binding never has a null view field.
 */
package com.yahoo.mobile.client.android.tripledots.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.yahoo.mobile.client.android.tripledots.R;

/**
 * Binding for the tds_discover_popular_category layout.
 */
public final class TdsDiscoverPopularCategoryBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView tdsDiscoverPopularCategoryIcon;

  @NonNull
  public final TextView tdsDiscoverPopularCategoryTitle;

  private TdsDiscoverPopularCategoryBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView tdsDiscoverPopularCategoryIcon,
      @NonNull TextView tdsDiscoverPopularCategoryTitle) {
    this.rootView = rootView;
    this.tdsDiscoverPopularCategoryIcon = tdsDiscoverPopularCategoryIcon;
    this.tdsDiscoverPopularCategoryTitle = tdsDiscoverPopularCategoryTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TdsDiscoverPopularCategoryBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no container-based layout params and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TdsDiscoverPopularCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.tds_discover_popular_category, parent, false);
    // Adding here, not through the inflater, keeps the return value equal to the inflated root.
    // The parent must be non-null when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TdsDiscoverPopularCategoryBinding bind(@NonNull View rootView) {
    // The first absent child ends the block; id then names it in the exception.
    int id;
    missingId: {
      // Checked first, so a layout lacking both icon and title reports the icon's id.
      id = R.id.tds_discover_popular_category_icon;
      ImageView tdsDiscoverPopularCategoryIcon = ViewBindings.findChildViewById(rootView, id);
      if (tdsDiscoverPopularCategoryIcon == null) {
        break missingId;
      }

      id = R.id.tds_discover_popular_category_title;
      TextView tdsDiscoverPopularCategoryTitle = ViewBindings.findChildViewById(rootView, id);
      if (tdsDiscoverPopularCategoryTitle == null) {
        break missingId;
      }

      return new TdsDiscoverPopularCategoryBinding((ConstraintLayout) rootView,
          tdsDiscoverPopularCategoryIcon, tdsDiscoverPopularCategoryTitle);
    }
    // getResourceName yields the full package:id/entry form. For example, when only the title is
    // absent, the name ends in id/tds_discover_popular_category_title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
