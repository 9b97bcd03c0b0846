/*
 * Binds the item_newsland_story layout, a story row in a ConstraintLayout. inflate creates the
 * views and passes the root to bind, which finds the barrier, comment view, provider name, time,
 * title, thumbnail image and container by id. bind also turns two child views into nested
 * ViewNewslandNewsStoryBinding and ItemNewslandProviderAvatarBinding objects. Instances come only
 * from bind because the constructor is private, and bind throws on the first missing view, so no
 * field is ever left null. The root appears both as getRoot() and as newslandStreamStoryItemRoot.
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

public final class ItemNewslandStoryBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Barrier newslandStreamStoryItemBarrier;

  @NonNull
  public final CommentView newslandStreamStoryItemCommentCount;

  /**
   * Stores the nested binding made from the news story child view, not the child view itself.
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
   * Stores the nested binding made from the thumbnail provider child view.
   */
  @NonNull
  public final ItemNewslandProviderAvatarBinding newslandStreamStoryItemThumbnailProvider;

  @NonNull
  public final TextView newslandStreamStoryItemTime;

  @NonNull
  public final TextView newslandStreamStoryItemTitle;

  @NonNull
  public static ItemNewslandStoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater receives parent only for layout params because attachToRoot is false. The root is
   * added to parent by hand when attachToParent is true, so that case needs a non-null parent.
   */
  @NonNull
  public static ItemNewslandStoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_newsland_story, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // The returned object is the same ConstraintLayout held in newslandStreamStoryItemRoot, typed
    // more narrowly than ViewBinding requires.
    return rootView;
  }

  private ItemNewslandStoryBinding(@NonNull ConstraintLayout rootView,
      @NonNull Barrier newslandStreamStoryItemBarrier,
      @NonNull CommentView newslandStreamStoryItemCommentCount,
      @NonNull ViewNewslandNewsStoryBinding newslandStreamStoryItemNewsStory,
      @NonNull TextView newslandStreamStoryItemProviderName,
      @NonNull ConstraintLayout newslandStreamStoryItemRoot,
      @NonNull ImageView newslandStreamStoryItemThumbnailArticle,
      @NonNull ConstraintLayout newslandStreamStoryItemThumbnailContainer,
      @NonNull ItemNewslandProviderAvatarBinding newslandStreamStoryItemThumbnailProvider,
      @NonNull TextView newslandStreamStoryItemTime, @NonNull TextView newslandStreamStoryItemTitle) {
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
   * Views are searched in one fixed order, and id is updated before each search so a break carries
   * the id of the first view not found. For example, if only the comment view is missing, the
   * barrier is found, id becomes R.id.newsland_stream_story_item_comment_count, and the lookup
   * returns null. The block is left there, so later ids are never searched and the message names
   * that resource.
   */
  @NonNull
  public static ItemNewslandStoryBinding bind(@NonNull View rootView) {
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
      // Kept as a plain View since only the binding built from it is stored. Checking for null
      // before binding lets this id be the one reported.
      View newslandStreamStoryItemNewsStory = ViewBindings.findChildViewById(rootView, id);
      if (newslandStreamStoryItemNewsStory == null) {
        break missingId;
      }
      // The nested bind runs immediately, before the provider name and later views of this layout
      // are looked up.
      ViewNewslandNewsStoryBinding binding_newslandStreamStoryItemNewsStory = ViewNewslandNewsStoryBinding.bind(newslandStreamStoryItemNewsStory);

      id = R.id.newsland_stream_story_item_provider_name;
      TextView newslandStreamStoryItemProviderName = ViewBindings.findChildViewById(rootView, id);
      if (newslandStreamStoryItemProviderName == null) {
        break missingId;
      }

      // No lookup here: the root itself is the field value, so it can never be the missing view.
      // The cast fails with ClassCastException if the root is another type.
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
      // Handled like the news story view: plain View lookup, null check, then wrapping on the next
      // step.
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

      return new ItemNewslandStoryBinding((ConstraintLayout) rootView,
          newslandStreamStoryItemBarrier, newslandStreamStoryItemCommentCount,
          binding_newslandStreamStoryItemNewsStory, newslandStreamStoryItemProviderName,
          newslandStreamStoryItemRoot, newslandStreamStoryItemThumbnailArticle,
          newslandStreamStoryItemThumbnailContainer, binding_newslandStreamStoryItemThumbnailProvider,
          newslandStreamStoryItemTime, newslandStreamStoryItemTitle);
    }
    // Only a break reaches this point, so id always names the first missing view. getResourceName
    // turns it into the text appended to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
