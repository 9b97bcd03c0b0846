/*
 * Holds a ViewPager2 and a RecyclerView indicator found inside a caller-supplied parent. inflate
 * adds the layout's content into that parent and binds the parent itself, so the root is never a
 * freshly created view; bind throws if either child is absent.
 */
package com.yahoo.mobile.client.android.tripledots.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.yahoo.mobile.client.android.tripledots.R;

public final class TdsViewTopicRelatedAtricleBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ViewPager2 tdsTopicRelatedArticlePager;

  @NonNull
  public final RecyclerView tdsTopicRelatedArticleRvIndicator;

  private TdsViewTopicRelatedAtricleBinding(@NonNull View rootView,
      @NonNull ViewPager2 tdsTopicRelatedArticlePager,
      @NonNull RecyclerView tdsTopicRelatedArticleRvIndicator) {
    this.rootView = rootView;
    this.tdsTopicRelatedArticlePager = tdsTopicRelatedArticlePager;
    this.tdsTopicRelatedArticleRvIndicator = tdsTopicRelatedArticleRvIndicator;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static TdsViewTopicRelatedAtricleBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Guards the only inflate overload, which always attaches; a null parent is rejected up front
    // with a message naming it.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.tds_view_topic_related_atricle, parent);
    return bind(parent);
  }

  @NonNull
  public static TdsViewTopicRelatedAtricleBinding bind(@NonNull View rootView) {
    int id;
    // The pager is looked up first, so when both children are missing the error names the pager
    // id.
    missingId: {
      id = R.id.tds_topic_related_article_pager;
      ViewPager2 tdsTopicRelatedArticlePager = ViewBindings.findChildViewById(rootView, id);
      if (tdsTopicRelatedArticlePager == null) {
        break missingId;
      }

      id = R.id.tds_topic_related_article_rv_indicator;
      RecyclerView tdsTopicRelatedArticleRvIndicator = ViewBindings.findChildViewById(rootView, id);
      if (tdsTopicRelatedArticleRvIndicator == null) {
        break missingId;
      }

      // Reached only after both lookups succeed; rootView keeps its plain View type because no
      // cast is applied.
      return new TdsViewTopicRelatedAtricleBinding(rootView, tdsTopicRelatedArticlePager,
          tdsTopicRelatedArticleRvIndicator);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
