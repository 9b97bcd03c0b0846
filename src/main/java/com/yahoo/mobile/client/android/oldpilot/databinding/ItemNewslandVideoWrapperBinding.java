/*
 * Wraps the item_newsland_video_wrapper layout in typed references to the same nine children,
 * including a nested player binding, that the big-card binding exposes. Inflate creates the view
 * tree and passes its root to bind, which resolves every child by id before the private
 * constructor stores them in final fields. Holders of the binding then use the fields directly and
 * get the ConstraintLayout root through getRoot. Nothing changes after construction.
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

public final class ItemNewslandVideoWrapperBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Holds a nested binding built from the newsland_stream_video child. The raw player view itself
   * is not kept.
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
   * Shares its object with rootView, since bind assigns the root cast to ConstraintLayout here
   * instead of searching for a child.
   */
  @NonNull
  public final ConstraintLayout newslandStreamVideoRoot;

  @NonNull
  public final ImageView newslandStreamVideoThumbnail;

  private ItemNewslandVideoWrapperBinding(@NonNull ConstraintLayout rootView,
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
  public static ItemNewslandVideoWrapperBinding inflate(@NonNull LayoutInflater inflater) {
    // Creates the layout without a container, so the returned root stays unattached until the
    // caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemNewslandVideoWrapperBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Giving the inflater the parent while keeping attachToRoot false lets the root receive layout
    // params from it, and inflate still returns the item root for bind. Attachment is done by
    // addView below, which needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.item_newsland_video_wrapper, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemNewslandVideoWrapperBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id, which names it in the exception.
    int id;
    // Each lookup first stores its id, so when a child is absent the label block exits with that
    // exact id. With two children missing, such as the play icon and the thumbnail, only the play
    // icon is named, because it is looked up first.
    missingId: {
      View newslandStreamVideo;
      id = R.id.newsland_stream_video;
      newslandStreamVideo = ViewBindings.findChildViewById(rootView, id);
      if (newslandStreamVideo == null) {
        break missingId;
      }
      // The nested binding is created before the remaining children are looked up, so it exists
      // even when a later sibling turns out to be missing and the method throws.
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

      // The root stands in for this field without any lookup, so no missing id can arise here,
      // though a root of another class throws ClassCastException.
      ConstraintLayout newslandStreamVideoRoot = (ConstraintLayout) rootView;

      id = R.id.newsland_stream_video_thumbnail;
      ImageView newslandStreamVideoThumbnail = ViewBindings.findChildViewById(rootView, id);
      if (newslandStreamVideoThumbnail == null) {
        break missingId;
      }

      return new ItemNewslandVideoWrapperBinding((ConstraintLayout) rootView,
          binding_newslandStreamVideo, newslandStreamVideoContainer, newslandStreamVideoItemCommentCount, newslandStreamVideoItemProviderName, newslandStreamVideoItemTime, newslandStreamVideoItemTitle, newslandStreamVideoPlay, newslandStreamVideoRoot, newslandStreamVideoThumbnail);
    }
    // Reached only after a break, with id naming the absent child; the resource name makes the
    // exception readable instead of carrying a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
