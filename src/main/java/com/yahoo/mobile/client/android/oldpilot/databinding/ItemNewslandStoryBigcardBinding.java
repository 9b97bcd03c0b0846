/*
 * Binds the item_newsland_story_bigcard layout. inflate builds the view tree; bind finds the
 * barrier, comment view, text views, thumbnail image and container by id. It also wraps two child
 * views in nested ViewNewslandNewsStoryBinding and ItemNewslandProviderAvatarBinding objects. The
 * constructor is private and bind throws as soon as a required view is not found, so every public
 * field of a returned binding is set. The root ConstraintLayout is exposed twice, through
 * getRoot() and newslandStreamStoryItemRoot.
 */
package com.yahoo.mobile.client.android.oldpilot.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.yahoo.mobile.client.android.abu.common.comments.view.CommentView;
import com.yahoo.mobile.client.android.oldpilot.R;

public final class ItemNewslandStoryBigcardBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Barrier newslandStreamStoryItemBarrier;

  @NonNull
  public final CommentView newslandStreamStoryItemCommentCount;

  /**
   * Holds a binding object that bind built from the news story child view, rather than the view
   * itself.
   */
  @NonNull
  public final ViewNewslandNewsStoryBinding newslandStreamStoryItemNewsStory;

  @NonNull
  public final TextView newslandStreamStoryItemProviderName;

  @NonNull
  public final ConstraintLayout newslandStreamStoryItemRoot;

  @NonNull
  public final ImageView newslandStreamStoryItemThumbnailArticle;

  @NonNull
  public final ConstraintLayout newslandStreamStoryItemThumbnailContainer;

  /**
   * Also a nested binding, built by bind from the thumbnail provider child view.
   */
  @NonNull
  public final ItemNewslandProviderAvatarBinding newslandStreamStoryItemThumbnailProvider;

  @NonNull
  public final TextView newslandStreamStoryItemTime;

  @NonNull
  public final TextView newslandStreamStoryItemTitle;

  @NonNull
  public static ItemNewslandStoryBigcardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent is given to the inflater with attachToRoot false, so it supplies layout params without
   * attaching. attachToParent then adds the root explicitly, and when it is true, parent must be
   * non-null.
   */
  @NonNull
  public static ItemNewslandStoryBigcardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_newsland_story_bigcard, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the same ConstraintLayout that is stored in newslandStreamStoryItemRoot, narrowed
    // from ViewBinding's View type.
    return rootView;
  }

  private ItemNewslandStoryBigcardBinding(@NonNull ConstraintLayout rootView,
      @NonNull Barrier newslandStreamStoryItemBarrier,
      @NonNull CommentView newslandStreamStoryItemCommentCount,
      @NonNull ViewNewslandNewsStoryBinding newslandStreamStoryItemNewsStory,
      @NonNull TextView newslandStreamStoryItemProviderName,
      @NonNull ConstraintLayout newslandStreamStoryItemRoot,
      @NonNull ImageView newslandStreamStoryItemThumbnailArticle,
      @NonNull ConstraintLayout newslandStreamStoryItemThumbnailContainer,
      @NonNull ItemNewslandProviderAvatarBinding newslandStreamStoryItemThumbnailProvider,
      @NonNull TextView newslandStreamStoryItemTime,
      @NonNull TextView newslandStreamStoryItemTitle) {
    this.rootView = rootView;
    this.newslandStreamStoryItemBarrier = newslandStreamStoryItemBarrier;
    this.newslandStreamStoryItemCommentCount = newslandStreamStoryItemCommentCount;
    this.newslandStreamStoryItemNewsStory = newslandStreamStoryItemNewsStory;
    this.newslandStreamStoryItemProviderName = newslandStreamStoryItemProviderName;
    this.newslandStreamStoryItemRoot = newslandStreamStoryItemRoot;
    this.newslandStreamStoryItemThumbnailArticle = newslandStreamStoryItemThumbnailArticle;
    this.newslandStreamStoryItemThumbnailContainer = newslandStreamStoryItemThumbnailContainer;
    this.newslandStreamStoryItemThumbnailProvider = newslandStreamStoryItemThumbnailProvider;
    this.newslandStreamStoryItemTime = newslandStreamStoryItemTime;
    this.newslandStreamStoryItemTitle = newslandStreamStoryItemTitle;
  }

  /**
   * Lookups run in a fixed order, from the barrier through the title, and each writes its id to
   * the outer variable first. The first null breaks the labeled block, so the exception reports
   * only that view. With the time view missing, id holds R.id.newsland_stream_story_item_time, the
   * title is never searched, and the message is the prefix joined to that resource name.
   */
  @NonNull
  public static ItemNewslandStoryBigcardBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.newsland_stream_story_item_barrier;
      Barrier newslandStreamStoryItemBarrier = ViewBindings.findChildViewById(rootView, id);
      if (newslandStreamStoryItemBarrier == null) {
        break missingId;
      }

      id = R.id.newsland_stream_story_item_comment_count;
      CommentView newslandStreamStoryItemCommentCount = ViewBindings.findChildViewById(rootView, id);
      if (newslandStreamStoryItemCommentCount == null) {
        break missingId;
      }

      id = R.id.newsland_stream_story_item_news_story;
      // Found as a plain View because only its wrapping binding is kept. The null check comes
      // before wrapping, so a missing view is reported by its id here.
      View newslandStreamStoryItemNewsStory = ViewBindings.findChildViewById(rootView, id);
      if (newslandStreamStoryItemNewsStory == null) {
        break missingId;
      }
      // Wrapping happens right after the null check, so the nested bind runs before the remaining
      // ids of this layout are searched.
      ViewNewslandNewsStoryBinding binding_newslandStreamStoryItemNewsStory = ViewNewslandNewsStoryBinding.bind(newslandStreamStoryItemNewsStory);

      id = R.id.newsland_stream_story_item_provider_name;
      TextView newslandStreamStoryItemProviderName = ViewBindings.findChildViewById(rootView, id);
      if (newslandStreamStoryItemProviderName == null) {
        break missingId;
      }

      // The root is reused for this field with no lookup, so it cannot be missing. A root of
      // another type fails the cast with ClassCastException.
      ConstraintLayout newslandStreamStoryItemRoot = (ConstraintLayout) rootView;

      id = R.id.newsland_stream_story_item_thumbnail_article;
      ImageView newslandStreamStoryItemThumbnailArticle = ViewBindings.findChildViewById(rootView, id);
      if (newslandStreamStoryItemThumbnailArticle == null) {
        break missingId;
      }

      id = R.id.newsland_stream_story_item_thumbnail_container;
      ConstraintLayout newslandStreamStoryItemThumbnailContainer = ViewBindings.findChildViewById(rootView, id);
      if (newslandStreamStoryItemThumbnailContainer == null) {
        break missingId;
      }

      id = R.id.newsland_stream_story_item_thumbnail_provider;
      // Same pattern as the news story view: found as a plain View, null-checked, then wrapped on
      // the next step.
      View newslandStreamStoryItemThumbnailProvider = ViewBindings.findChildViewById(rootView, id);
      if (newslandStreamStoryItemThumbnailProvider == null) {
        break missingId;
      }
      ItemNewslandProviderAvatarBinding binding_newslandStreamStoryItemThumbnailProvider = ItemNewslandProviderAvatarBinding.bind(newslandStreamStoryItemThumbnailProvider);

      id = R.id.newsland_stream_story_item_time;
      TextView newslandStreamStoryItemTime = ViewBindings.findChildViewById(rootView, id);
      if (newslandStreamStoryItemTime == null) {
        break missingId;
      }

      id = R.id.newsland_stream_story_item_title;
      TextView newslandStreamStoryItemTitle = ViewBindings.findChildViewById(rootView, id);
      if (newslandStreamStoryItemTitle == null) {
        break missingId;
      }

      return new ItemNewslandStoryBigcardBinding((ConstraintLayout) rootView,
          newslandStreamStoryItemBarrier, newslandStreamStoryItemCommentCount,
          binding_newslandStreamStoryItemNewsStory, newslandStreamStoryItemProviderName,
          newslandStreamStoryItemRoot, newslandStreamStoryItemThumbnailArticle,
          newslandStreamStoryItemThumbnailContainer, binding_newslandStreamStoryItemThumbnailProvider,
          newslandStreamStoryItemTime, newslandStreamStoryItemTitle);
    }
    // Reached only through a break, so id is always the first view that was not found. Its
    // resource name is read from rootView's Resources for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
