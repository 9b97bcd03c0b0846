/*
 * View binding for a layout that inflate puts straight into a required parent, so the parent
 * becomes the binding's root. bind looks up the title TextView and the FlexboxLayout by id. If
 * either is missing, it throws an exception naming the first missing view. Unlike the other
 * bindings, there is no overload that inflates without a parent.
 */
package com.yahoo.mobile.client.android.monocle.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.flexbox.FlexboxLayout;
import com.yahoo.mobile.client.android.monocle.R;

public final class YmncAssistPopularKeywordBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView ymncAssistHotKeywordsTitle;

  @NonNull
  public final FlexboxLayout ymncPopularKeywordsContainer;

  private YmncAssistPopularKeywordBinding(@NonNull View rootView,
      @NonNull TextView ymncAssistHotKeywordsTitle,
      @NonNull FlexboxLayout ymncPopularKeywordsContainer) {
    this.rootView = rootView;
    this.ymncAssistHotKeywordsTitle = ymncAssistHotKeywordsTitle;
    this.ymncPopularKeywordsContainer = ymncPopularKeywordsContainer;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static YmncAssistPopularKeywordBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Checked at run time as well, since the layout has to be inflated into a real parent.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // With a non-null root, the two-argument inflate attaches the children to parent and returns
    // parent, not a new root view.
    inflater.inflate(R.layout.ymnc_assist_popular_keyword, parent);
    // Binds against parent, so getRoot returns the parent that was passed in.
    return bind(parent);
  }

  @NonNull
  public static YmncAssistPopularKeywordBinding bind(@NonNull View rootView) {
    // id holds the first required view that is missing, for the error message.
    int id;
    // If the title is missing, the block is left with id still set to the title's id; the
    // container lookup never runs, and the error names the title.
    missingId: {
      id = R.id.ymnc_assist_hot_keywords_title;
      TextView ymncAssistHotKeywordsTitle = ViewBindings.findChildViewById(rootView, id);
      if (ymncAssistHotKeywordsTitle == null) {
        break missingId;
      }

      id = R.id.ymnc_popular_keywords_container;
      FlexboxLayout ymncPopularKeywordsContainer = ViewBindings.findChildViewById(rootView, id);
      if (ymncPopularKeywordsContainer == null) {
        break missingId;
      }

      // The root is kept as a plain View with no cast, since it can be any parent.
      return new YmncAssistPopularKeywordBinding(rootView, ymncAssistHotKeywordsTitle,
          ymncPopularKeywordsContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
