/*
 * Binds a category bar layout holding a title text and a RecyclerView. Inflating goes through
 * bind, which finds the title and then the list below the root. It builds the binding only when
 * both exist and the root is a ConstraintLayout. Otherwise it throws, and a missing child is named
 * in a NullPointerException.
 */
package com.yahoo.mobile.client.android.tripledots.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.yahoo.mobile.client.android.tripledots.R;

/**
 * Binding for the tds_discover_popular_category_bar layout.
 */
public final class TdsDiscoverPopularCategoryBarBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * TdsDiscoverPopularCategoryBinding looks up the same R.id value. Each binding searches only its
   * own root, so the two fields refer to views in separate trees.
   */
  @NonNull
  public final TextView tdsDiscoverPopularCategoryTitle;

  @NonNull
  public final RecyclerView tdsDiscoverPopularCategoryRecyclerview;

  private TdsDiscoverPopularCategoryBarBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView tdsDiscoverPopularCategoryTitle,
      @NonNull RecyclerView tdsDiscoverPopularCategoryRecyclerview) {
    this.rootView = rootView;
    this.tdsDiscoverPopularCategoryTitle = tdsDiscoverPopularCategoryTitle;
    this.tdsDiscoverPopularCategoryRecyclerview = tdsDiscoverPopularCategoryRecyclerview;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TdsDiscoverPopularCategoryBarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TdsDiscoverPopularCategoryBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for the root's layout params. A null parent combined with
    // attachToParent true throws at addView.
    View root = inflater.inflate(R.layout.tds_discover_popular_category_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TdsDiscoverPopularCategoryBarBinding bind(@NonNull View rootView) {
    // The first absent child ends the block; id then names it in the exception.
    int id;
    missingId: {
      id = R.id.tds_discover_popular_category_title;
      TextView tdsDiscoverPopularCategoryTitle = ViewBindings.findChildViewById(rootView, id);
      if (tdsDiscoverPopularCategoryTitle == null) {
        break missingId;
      }

      id = R.id.tds_discover_popular_category_recyclerview;
      // Reached only when the title was found. If this lookup fails, the message names
      // tds_discover_popular_category_recyclerview.
      RecyclerView tdsDiscoverPopularCategoryRecyclerview = ViewBindings.findChildViewById(rootView, id);
      if (tdsDiscoverPopularCategoryRecyclerview == null) {
        break missingId;
      }

      return new TdsDiscoverPopularCategoryBarBinding((ConstraintLayout) rootView,
          tdsDiscoverPopularCategoryTitle, tdsDiscoverPopularCategoryRecyclerview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
