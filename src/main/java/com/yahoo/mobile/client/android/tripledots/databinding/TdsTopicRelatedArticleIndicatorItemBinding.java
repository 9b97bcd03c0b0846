/*
 * Wraps one inflated indicator item so callers reach its root FrameLayout and its single child
 * view through fields. Both inflate overloads end in bind, which looks the child up once and
 * either builds the binding or throws naming the absent id.
 */
package com.yahoo.mobile.client.android.tripledots.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.yahoo.mobile.client.android.tripledots.R;

/**
 * Binding for the tds_topic_related_article_indicator_item layout.
 */
public final class TdsTopicRelatedArticleIndicatorItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final View tdsTopicRelatedArticleIndicatorItemActive;

  private TdsTopicRelatedArticleIndicatorItemBinding(@NonNull FrameLayout rootView,
      @NonNull View tdsTopicRelatedArticleIndicatorItemActive) {
    this.rootView = rootView;
    this.tdsTopicRelatedArticleIndicatorItemActive = tdsTopicRelatedArticleIndicatorItemActive;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TdsTopicRelatedArticleIndicatorItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TdsTopicRelatedArticleIndicatorItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false, so parent only supplies layout params and bind gets the layout's
    // own root, not the parent; with attachToParent true, parent must not be null.
    View root = inflater.inflate(R.layout.tds_topic_related_article_indicator_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TdsTopicRelatedArticleIndicatorItemBinding bind(@NonNull View rootView) {
    // The first absent child ends the block; id then names it in the exception.
    int id;
    missingId: {
      id = R.id.tds_topic_related_article_indicator_item_active;
      // Only the children of rootView are searched, not rootView itself, so a root that is not a
      // ViewGroup yields null here.
      View tdsTopicRelatedArticleIndicatorItemActive = ViewBindings.findChildViewById(rootView, id);
      if (tdsTopicRelatedArticleIndicatorItemActive == null) {
        break missingId;
      }

      // The cast runs only after the child is found; a root that is not a FrameLayout throws
      // ClassCastException.
      return new TdsTopicRelatedArticleIndicatorItemBinding((FrameLayout) rootView,
          tdsTopicRelatedArticleIndicatorItemActive);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
