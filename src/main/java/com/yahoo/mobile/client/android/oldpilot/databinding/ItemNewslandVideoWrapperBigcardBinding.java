/*
 * Binds the big-card video item layout to typed view references. Inflate builds the tree from
 * item_newsland_video_wrapper_bigcard and hands its root to bind, which finds each required child
 * by id and passes them all to the private constructor. Callers read the public final fields, each
 * set once, instead of searching the tree, and getRoot returns the top-level ConstraintLayout. The
 * player child is kept as a nested binding rather than a raw view, so its inner views are reached
 * through that object.
 */
package com.yahoo.mobile.client.android.oldpilot.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.yahoo.mobile.client.android.abu.common.comments.view.CommentView;
import com.yahoo.mobile.client.android.oldpilot.R;

public final class ItemNewslandVideoWrapperBigcardBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Holds the binding built over the child with id newsland_stream_video, not that child view
   * itself, so the player's inner views are read through this object.
   */
  @NonNull
  public final EntityViewVideoStreamPlayerviewBinding newslandStreamVideo;

  @NonNull
  public final FrameLayout newslandStreamVideoContainer;

  @NonNull
  public final CommentView newslandStreamVideoItemCommentCount;

  @NonNull
  public final TextView newslandStreamVideoItemProviderName;

  @NonNull
  public final TextView newslandStreamVideoItemTime;

  @NonNull
  public final TextView newslandStreamVideoItemTitle;

  @NonNull
  public final ImageView newslandStreamVideoPlay;

  /**
   * Points to the same object as rootView, because bind fills it with the root cast to
   * ConstraintLayout rather than with a found child.
   */
  @NonNull
  public final ConstraintLayout newslandStreamVideoRoot;

  @NonNull
  public final ImageView newslandStreamVideoThumbnail;

  private ItemNewslandVideoWrapperBigcardBinding(@NonNull ConstraintLayout rootView,
      @NonNull EntityViewVideoStreamPlayerviewBinding newslandStreamVideo,
      @NonNull FrameLayout newslandStreamVideoContainer,
      @NonNull CommentView newslandStreamVideoItemCommentCount,
      @NonNull TextView newslandStreamVideoItemProviderName,
      @NonNull TextView newslandStreamVideoItemTime, @NonNull TextView newslandStreamVideoItemTitle,
      @NonNull ImageView newslandStreamVideoPlay,
      @NonNull ConstraintLayout newslandStreamVideoRoot,
      @NonNull ImageView newslandStreamVideoThumbnail) {
    this.rootView = rootView;
    this.newslandStreamVideo = newslandStreamVideo;
    this.newslandStreamVideoContainer = newslandStreamVideoContainer;
    this.newslandStreamVideoItemCommentCount = newslandStreamVideoItemCommentCount;
    this.newslandStreamVideoItemProviderName = newslandStreamVideoItemProviderName;
    this.newslandStreamVideoItemTime = newslandStreamVideoItemTime;
    this.newslandStreamVideoItemTitle = newslandStreamVideoItemTitle;
    this.newslandStreamVideoPlay = newslandStreamVideoPlay;
    this.newslandStreamVideoRoot = newslandStreamVideoRoot;
    this.newslandStreamVideoThumbnail = newslandStreamVideoThumbnail;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemNewslandVideoWrapperBigcardBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching, so the caller must add the returned root to a
    // container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemNewslandVideoWrapperBigcardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root, while
    // attachToRoot stays false so that bind gets the item root and not the parent. When
    // attachToParent is true, a null parent makes addView throw NullPointerException.
    View root = inflater.inflate(R.layout.item_newsland_video_wrapper_bigcard, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemNewslandVideoWrapperBigcardBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id, which names it in the exception.
    int id;
    // Lookups run in a fixed order, and id is reassigned before each one. If several children are
    // missing, only the first one in this order is reported, and reaching the return means every
    // child was found.
    missingId: {
      View newslandStreamVideo;
      id = R.id.newsland_stream_video;
      newslandStreamVideo = ViewBindings.findChildViewById(rootView, id);
      if (newslandStreamVideo == null) {
        break missingId;
      }
      // The player child is wrapped by its own binding class as soon as it is found, before the
      // later siblings are looked up.
      EntityViewVideoStreamPlayerviewBinding binding_newslandStreamVideo = EntityViewVideoStreamPlayerviewBinding.bind(newslandStreamVideo);

      id = R.id.newsland_stream_video_container;
      FrameLayout newslandStreamVideoContainer = ViewBindings.findChildViewById(rootView, id);
      if (newslandStreamVideoContainer == null) {
        break missingId;
      }

      id = R.id.newsland_stream_video_item_comment_count;
      CommentView newslandStreamVideoItemCommentCount = ViewBindings.findChildViewById(rootView, id);
      if (newslandStreamVideoItemCommentCount == null) {
        break missingId;
      }

      id = R.id.newsland_stream_video_item_provider_name;
      TextView newslandStreamVideoItemProviderName = ViewBindings.findChildViewById(rootView, id);
      if (newslandStreamVideoItemProviderName == null) {
        break missingId;
      }

      id = R.id.newsland_stream_video_item_time;
      TextView newslandStreamVideoItemTime = ViewBindings.findChildViewById(rootView, id);
      if (newslandStreamVideoItemTime == null) {
        break missingId;
      }

      id = R.id.newsland_stream_video_item_title;
      TextView newslandStreamVideoItemTitle = ViewBindings.findChildViewById(rootView, id);
      if (newslandStreamVideoItemTitle == null) {
        break missingId;
      }

      id = R.id.newsland_stream_video_play;
      ImageView newslandStreamVideoPlay = ViewBindings.findChildViewById(rootView, id);
      if (newslandStreamVideoPlay == null) {
        break missingId;
      }

      // No lookup happens here: the root itself is used, so this step cannot fail on a missing id,
      // but a root that is not a ConstraintLayout throws ClassCastException.
      ConstraintLayout newslandStreamVideoRoot = (ConstraintLayout) rootView;

      id = R.id.newsland_stream_video_thumbnail;
      ImageView newslandStreamVideoThumbnail = ViewBindings.findChildViewById(rootView, id);
      if (newslandStreamVideoThumbnail == null) {
        break missingId;
      }

      return new ItemNewslandVideoWrapperBigcardBinding((ConstraintLayout) rootView,
          binding_newslandStreamVideo, newslandStreamVideoContainer, newslandStreamVideoItemCommentCount, newslandStreamVideoItemProviderName, newslandStreamVideoItemTime, newslandStreamVideoItemTitle, newslandStreamVideoPlay, newslandStreamVideoRoot, newslandStreamVideoThumbnail);
    }
    // getResourceName turns the integer id into its package:type/name form, so a missing title
    // gives a message ending in id/newsland_stream_video_item_title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
