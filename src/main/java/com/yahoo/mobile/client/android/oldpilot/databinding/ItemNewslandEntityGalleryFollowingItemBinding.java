/*
 * Binds a gallery entry layout made of an image and a title inside a LinearLayout root, and
 * exposes them as typed fields. inflate creates the root from the layout resource and passes it to
 * bind. bind finds each child by id and returns only once both are present. Otherwise it throws
 * NullPointerException carrying the resource name of the first missing id.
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

public final class ItemNewslandEntityGalleryFollowingItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView newslandStreamEntityGalleryFollowingItemImage;

  @NonNull
  public final TextView newslandStreamEntityGalleryFollowingItemTitle;

  private ItemNewslandEntityGalleryFollowingItemBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView newslandStreamEntityGalleryFollowingItemImage,
      @NonNull TextView newslandStreamEntityGalleryFollowingItemTitle) {
    this.rootView = rootView;
    this.newslandStreamEntityGalleryFollowingItemImage = newslandStreamEntityGalleryFollowingItemImage;
    this.newslandStreamEntityGalleryFollowingItemTitle = newslandStreamEntityGalleryFollowingItemTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemNewslandEntityGalleryFollowingItemBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Without a parent, inflation creates no container layout params for the root and nothing is
    // attached. Callers that need the container's params use the three-argument form.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemNewslandEntityGalleryFollowingItemBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is applied by hand through addView rather than passed to the inflater, so the
    // value handed to bind is the inflated item itself and not the parent. Passing true with a
    // null parent throws at addView.
    View root = inflater.inflate(R.layout.item_newsland_entity_gallery_following_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemNewslandEntityGalleryFollowingItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.newsland_stream_entity_gallery_following_item_image;
      ImageView newslandStreamEntityGalleryFollowingItemImage = ViewBindings.findChildViewById(rootView, id);
      if (newslandStreamEntityGalleryFollowingItemImage == null) {
        break missingId;
      }

      id = R.id.newsland_stream_entity_gallery_following_item_title;
      TextView newslandStreamEntityGalleryFollowingItemTitle = ViewBindings.findChildViewById(rootView, id);
      if (newslandStreamEntityGalleryFollowingItemTitle == null) {
        break missingId;
      }

      return new ItemNewslandEntityGalleryFollowingItemBinding((LinearLayout) rootView,
          newslandStreamEntityGalleryFollowingItemImage, newslandStreamEntityGalleryFollowingItemTitle);
    }
    // getResourceName turns the numeric id into its package:type/entry name. For example, the name
    // ends in id/newsland_stream_entity_gallery_following_item_title when only the title is
    // absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
