/*
 * Binds a recommendation card layout to typed fields: a CardView root holding a follow button, a
 * following-count text, an image and a title. inflate creates the layout and passes its root to
 * bind. bind looks up the four children by id in a fixed order and returns a binding only when all
 * are found. Otherwise it throws NullPointerException with the resource name of the first missing
 * one.
 */
package com.yahoo.mobile.client.android.oldpilot.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valsatec.android.podcast.follow.view.FollowButton;
import com.yahoo.mobile.client.android.oldpilot.R;

public final class ItemNewslandEntityRecommendationItemBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  /**
   * Typed as FollowButton: the assignment in bind casts the found view to this class. A layout
   * that puts a different view under this id fails with ClassCastException rather than the
   * missing-view error.
   */
  @NonNull
  public final FollowButton newslandStreamEntityRecommendationItemFollow;

  @NonNull
  public final TextView newslandStreamEntityRecommendationItemFollowingCount;

  @NonNull
  public final ImageView newslandStreamEntityRecommendationItemImage;

  @NonNull
  public final TextView newslandStreamEntityRecommendationItemTitle;

  private ItemNewslandEntityRecommendationItemBinding(@NonNull CardView rootView,
      @NonNull FollowButton newslandStreamEntityRecommendationItemFollow,
      @NonNull TextView newslandStreamEntityRecommendationItemFollowingCount,
      @NonNull ImageView newslandStreamEntityRecommendationItemImage,
      @NonNull TextView newslandStreamEntityRecommendationItemTitle) {
    this.rootView = rootView;
    this.newslandStreamEntityRecommendationItemFollow = newslandStreamEntityRecommendationItemFollow;
    this.newslandStreamEntityRecommendationItemFollowingCount = newslandStreamEntityRecommendationItemFollowingCount;
    this.newslandStreamEntityRecommendationItemImage = newslandStreamEntityRecommendationItemImage;
    this.newslandStreamEntityRecommendationItemTitle = newslandStreamEntityRecommendationItemTitle;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemNewslandEntityRecommendationItemBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the card is not attached and its layout params are not derived
    // from any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemNewslandEntityRecommendationItemBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so it returns the card root itself. Attaching, when
    // asked for, is done by addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.item_newsland_entity_recommendation_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemNewslandEntityRecommendationItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.newsland_stream_entity_recommendation_item_follow;
      FollowButton newslandStreamEntityRecommendationItemFollow = ViewBindings.findChildViewById(rootView, id);
      if (newslandStreamEntityRecommendationItemFollow == null) {
        break missingId;
      }

      id = R.id.newsland_stream_entity_recommendation_item_following_count;
      TextView newslandStreamEntityRecommendationItemFollowingCount = ViewBindings.findChildViewById(rootView, id);
      if (newslandStreamEntityRecommendationItemFollowingCount == null) {
        break missingId;
      }

      id = R.id.newsland_stream_entity_recommendation_item_image;
      ImageView newslandStreamEntityRecommendationItemImage = ViewBindings.findChildViewById(rootView, id);
      if (newslandStreamEntityRecommendationItemImage == null) {
        break missingId;
      }

      id = R.id.newsland_stream_entity_recommendation_item_title;
      TextView newslandStreamEntityRecommendationItemTitle = ViewBindings.findChildViewById(rootView, id);
      if (newslandStreamEntityRecommendationItemTitle == null) {
        break missingId;
      }

      // Reached only after all four lookups return non-null. The root is then cast to CardView,
      // which throws ClassCastException if the layout's root is another type.
      return new ItemNewslandEntityRecommendationItemBinding((CardView) rootView,
          newslandStreamEntityRecommendationItemFollow,
          newslandStreamEntityRecommendationItemFollowingCount,
          newslandStreamEntityRecommendationItemImage, newslandStreamEntityRecommendationItemTitle);
    }
    // Example: with the follow button present but the following-count view absent, the break
    // happens right after the second lookup. The message then names
    // newsland_stream_entity_recommendation_item_following_count.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
