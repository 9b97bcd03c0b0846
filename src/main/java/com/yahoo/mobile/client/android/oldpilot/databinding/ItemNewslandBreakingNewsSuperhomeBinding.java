/*
 * Wraps the item_newsland_breaking_news_superhome layout, whose root view is itself a
 * BreakingNewsView, so one view serves as both the root and newslandStreamBreakingNews. Callers
 * either inflate through inflate, which ends in bind, or call bind directly on a view they already
 * hold.
 */
package com.yahoo.mobile.client.android.oldpilot.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.oldpilot.R;
import com.yahoo.mobile.client.android.oldpilot.newsland.view.BreakingNewsView;

public final class ItemNewslandBreakingNewsSuperhomeBinding implements ViewBinding {
  @NonNull
  private final BreakingNewsView rootView;

  /**
   * Holds the same object as rootView, because bind passes one cast view for both arguments.
   */
  @NonNull
  public final BreakingNewsView newslandStreamBreakingNews;

  @NonNull
  public static ItemNewslandBreakingNewsSuperhomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemNewslandBreakingNewsSuperhomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the inflater build layout params from the
    // parent without adding the view, which happens only in the next step when asked.
    View root = inflater.inflate(R.layout.item_newsland_breaking_news_superhome, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @Override
  @NonNull
  public BreakingNewsView getRoot() {
    return rootView;
  }

  private ItemNewslandBreakingNewsSuperhomeBinding(@NonNull BreakingNewsView rootView,
      @NonNull BreakingNewsView newslandStreamBreakingNews) {
    this.rootView = rootView;
    this.newslandStreamBreakingNews = newslandStreamBreakingNews;
  }

  @NonNull
  public static ItemNewslandBreakingNewsSuperhomeBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any other class fails here with a ClassCastException.
    BreakingNewsView newslandStreamBreakingNews = (BreakingNewsView) rootView;

    return new ItemNewslandBreakingNewsSuperhomeBinding((BreakingNewsView) rootView,
        newslandStreamBreakingNews);
  }
}
