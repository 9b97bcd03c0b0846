/*
 * Gives typed access to the thumbnail, title and date views of one related-article list item under
 * a ConstraintLayout root. Either inflate overload creates the view tree and hands its root to
 * bind. bind resolves the three children in order and builds a holder of final fields, or throws
 * naming the first id it could not find.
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
 * Binding for the tds_topic_related_article_list_item layout.
 */
public final class TdsTopicRelatedArticleListItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView tdsTopicRelatedArticleListItemThumbnail;

  @NonNull
  public final TextView tdsTopicRelatedArticleListItemTitle;

  @NonNull
  public final TextView tdsTopicRelatedArticleListItemDate;

  private TdsTopicRelatedArticleListItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView tdsTopicRelatedArticleListItemThumbnail,
      @NonNull TextView tdsTopicRelatedArticleListItemTitle,
      @NonNull TextView tdsTopicRelatedArticleListItemDate) {
    this.rootView = rootView;
    this.tdsTopicRelatedArticleListItemThumbnail = tdsTopicRelatedArticleListItemThumbnail;
    this.tdsTopicRelatedArticleListItemTitle = tdsTopicRelatedArticleListItemTitle;
    this.tdsTopicRelatedArticleListItemDate = tdsTopicRelatedArticleListItemDate;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TdsTopicRelatedArticleListItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, nothing is attached and the root gets no layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TdsTopicRelatedArticleListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached keeps root as the layout's own view, and adding it afterwards lets bind
    // work on that root whatever attachToParent is; attachToParent true with a null parent fails
    // at addView.
    View root = inflater.inflate(R.layout.tds_topic_related_article_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TdsTopicRelatedArticleListItemBinding bind(@NonNull View rootView) {
    // The first absent child ends the block; id then names it in the exception.
    int id;
    // Example: if thumbnail and title resolve but date does not, id holds
    // R.id.tds_topic_related_article_list_item_date when the block is left, and the message names
    // that resource.
    missingId: {
      id = R.id.tds_topic_related_article_list_item_thumbnail;
      ImageView tdsTopicRelatedArticleListItemThumbnail = ViewBindings.findChildViewById(rootView, id);
      if (tdsTopicRelatedArticleListItemThumbnail == null) {
        break missingId;
      }

      id = R.id.tds_topic_related_article_list_item_title;
      TextView tdsTopicRelatedArticleListItemTitle = ViewBindings.findChildViewById(rootView, id);
      if (tdsTopicRelatedArticleListItemTitle == null) {
        break missingId;
      }

      id = R.id.tds_topic_related_article_list_item_date;
      TextView tdsTopicRelatedArticleListItemDate = ViewBindings.findChildViewById(rootView, id);
      if (tdsTopicRelatedArticleListItemDate == null) {
        break missingId;
      }

      // Reached only when all three lookups succeeded; the cast needs a ConstraintLayout root, or
      // it throws ClassCastException.
      return new TdsTopicRelatedArticleListItemBinding((ConstraintLayout) rootView,
          tdsTopicRelatedArticleListItemThumbnail, tdsTopicRelatedArticleListItemTitle,
          tdsTopicRelatedArticleListItemDate);
    }
    // getResourceName turns the int id into its full package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
