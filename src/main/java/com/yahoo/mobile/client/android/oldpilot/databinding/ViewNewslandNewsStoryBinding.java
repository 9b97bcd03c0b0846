/*
 * Exposes the view_newsland_news_story layout: a LinearLayout root with an ImageView label and a
 * TextView title. inflate creates the tree detached, adds it to a parent if asked, and calls bind.
 * bind locates both children by ID or throws a NullPointerException naming the missing one.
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

public final class ViewNewslandNewsStoryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as ImageView, so callers set an image on it, not text.
   */
  @NonNull
  public final ImageView newsStoryItemLabel;

  @NonNull
  public final TextView newsStoryItemTitle;

  private ViewNewslandNewsStoryBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView newsStoryItemLabel, @NonNull TextView newsStoryItemTitle) {
    this.rootView = rootView;
    this.newsStoryItemLabel = newsStoryItemLabel;
    this.newsStoryItemTitle = newsStoryItemTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewNewslandNewsStoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewNewslandNewsStoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here means root is the LinearLayout from the layout, which the cast in bind
    // requires. Passing true would return parent instead.
    View root = inflater.inflate(R.layout.view_newsland_news_story, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewNewslandNewsStoryBinding bind(@NonNull View rootView) {
    int id;
    // Checks news_story_item_label and then news_story_item_title. id tracks the lookup in
    // progress, so a break reports exactly the view not found.
    missingId: {
      id = R.id.news_story_item_label;
      ImageView newsStoryItemLabel = ViewBindings.findChildViewById(rootView, id);
      if (newsStoryItemLabel == null) {
        break missingId;
      }

      id = R.id.news_story_item_title;
      TextView newsStoryItemTitle = ViewBindings.findChildViewById(rootView, id);
      if (newsStoryItemTitle == null) {
        break missingId;
      }

      // The cast assumes the layout root is a LinearLayout and throws ClassCastException if it is
      // not.
      return new ViewNewslandNewsStoryBinding((LinearLayout) rootView, newsStoryItemLabel,
          newsStoryItemTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
