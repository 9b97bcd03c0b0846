/*
 * Wraps the view_newsland_breaking_news_item layout, whose root is itself a TextView, so rootView
 * and breakingNewsItemTitle refer to the same object. bind does no ID lookup; it only rejects null
 * and casts the view it receives.
 */
package com.yahoo.mobile.client.android.oldpilot.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.oldpilot.R;

public final class ViewNewslandBreakingNewsItemBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView breakingNewsItemTitle;

  private ViewNewslandBreakingNewsItemBinding(@NonNull TextView rootView,
      @NonNull TextView breakingNewsItemTitle) {
    this.rootView = rootView;
    this.breakingNewsItemTitle = breakingNewsItemTitle;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewNewslandBreakingNewsItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewNewslandBreakingNewsItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_newsland_breaking_news_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewNewslandBreakingNewsItemBinding bind(@NonNull View rootView) {
    // No child lookup dereferences rootView here, and casting null would succeed silently. Without
    // this check a null argument would produce an instance with null fields; instead it fails at
    // once with the message rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Same object as the root. The cast throws ClassCastException if the view passed in is not a
    // TextView.
    TextView breakingNewsItemTitle = (TextView) rootView;

    return new ViewNewslandBreakingNewsItemBinding((TextView) rootView, breakingNewsItemTitle);
  }
}
