/*
 * Wraps the newsland belt layout, whose root is itself a RecyclerView and the only bound view.
 * inflate inflates R.layout.item_newsland_belt and passes the root to bind, which performs a null
 * check and a cast but no child lookup.
 */
package com.yahoo.mobile.client.android.oldpilot.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.oldpilot.R;

public final class ItemNewslandBeltBinding implements ViewBinding {
  @NonNull
  private final RecyclerView rootView;

  /**
   * The same object as rootView and getRoot.
   */
  @NonNull
  public final RecyclerView newslandStreamBeltItemCardList;

  private ItemNewslandBeltBinding(@NonNull RecyclerView rootView,
      @NonNull RecyclerView newslandStreamBeltItemCardList) {
    this.rootView = rootView;
    this.newslandStreamBeltItemCardList = newslandStreamBeltItemCardList;
  }

  @Override
  @NonNull
  public RecyclerView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemNewslandBeltBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemNewslandBeltBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_newsland_belt, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemNewslandBeltBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a RecyclerView throws ClassCastException here.
    RecyclerView newslandStreamBeltItemCardList = (RecyclerView) rootView;

    return new ItemNewslandBeltBinding((RecyclerView) rootView, newslandStreamBeltItemCardList);
  }
}
