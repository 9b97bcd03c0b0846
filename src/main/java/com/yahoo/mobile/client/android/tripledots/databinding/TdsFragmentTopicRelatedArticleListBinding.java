/*
 * Binds a related-article list layout. Its ConstraintLayout root holds a plain View used as a
 * header handle, a RecyclerView and a title TextView. inflate creates the tree from
 * R.layout.tds_fragment_topic_related_article_list. bind then looks up the three children in the
 * order handle, recycler view, title, and throws on the first one missing. The binding only holds
 * references; it sets no adapter, text or listener on any view.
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

public final class TdsFragmentTopicRelatedArticleListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as a plain View, so only base View methods are available without a cast.
   */
  @NonNull
  public final View tdsTopicRelatedArticleListHeaderHandle;

  @NonNull
  public final RecyclerView tdsTopicRelatedArticleListRecyclerview;

  @NonNull
  public final TextView tdsTopicRelatedArticleListTitle;

  private TdsFragmentTopicRelatedArticleListBinding(@NonNull ConstraintLayout rootView,
      @NonNull View tdsTopicRelatedArticleListHeaderHandle,
      @NonNull RecyclerView tdsTopicRelatedArticleListRecyclerview,
      @NonNull TextView tdsTopicRelatedArticleListTitle) {
    this.rootView = rootView;
    this.tdsTopicRelatedArticleListHeaderHandle = tdsTopicRelatedArticleListHeaderHandle;
    this.tdsTopicRelatedArticleListRecyclerview = tdsTopicRelatedArticleListRecyclerview;
    this.tdsTopicRelatedArticleListTitle = tdsTopicRelatedArticleListTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TdsFragmentTopicRelatedArticleListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TdsFragmentTopicRelatedArticleListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets attachToRoot false, and the parent only supplies layout params; adding to
    // the parent happens below when attachToParent is true.
    View root = inflater.inflate(R.layout.tds_fragment_topic_related_article_list, parent, false);
    // Needs a non-null parent when true, since addView on null throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TdsFragmentTopicRelatedArticleListBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block, leaving its id in "id" for the error message.
    int id;
    // If the handle is found but the recycler view is not, id holds
    // R.id.tds_topic_related_article_list_recyclerview at the break, and the title is never looked
    // up.
    missingId: {
      id = R.id.tds_topic_related_article_list_header_handle;
      View tdsTopicRelatedArticleListHeaderHandle = ViewBindings.findChildViewById(rootView, id);
      if (tdsTopicRelatedArticleListHeaderHandle == null) {
        break missingId;
      }

      id = R.id.tds_topic_related_article_list_recyclerview;
      RecyclerView tdsTopicRelatedArticleListRecyclerview = ViewBindings.findChildViewById(rootView, id);
      if (tdsTopicRelatedArticleListRecyclerview == null) {
        break missingId;
      }

      id = R.id.tds_topic_related_article_list_title;
      TextView tdsTopicRelatedArticleListTitle = ViewBindings.findChildViewById(rootView, id);
      if (tdsTopicRelatedArticleListTitle == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout throws ClassCastException here, even though every
      // child was found.
      return new TdsFragmentTopicRelatedArticleListBinding((ConstraintLayout) rootView,
          tdsTopicRelatedArticleListHeaderHandle, tdsTopicRelatedArticleListRecyclerview,
          tdsTopicRelatedArticleListTitle);
    }
    // Only reached after a break; getResourceName gives the readable name of the id that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
