/*
 * Binds a list layout that holds a RecyclerView and an empty-state LinearLayout under a
 * FrameLayout root, and exposes both as typed fields. inflate builds the layout and hands the root
 * to bind. bind looks each child up by id and throws NullPointerException naming the first one not
 * found, so both fields are set on any returned binding.
 */
package com.yahoo.mobile.client.android.oldpilot.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.yahoo.mobile.client.android.oldpilot.R;

public final class ItemNewslandEntityGalleryBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RecyclerView newslandStreamEntityGallery;

  @NonNull
  public final LinearLayout newslandStreamEntityGalleryEmptyView;

  private ItemNewslandEntityGalleryBinding(@NonNull FrameLayout rootView,
      @NonNull RecyclerView newslandStreamEntityGallery,
      @NonNull LinearLayout newslandStreamEntityGalleryEmptyView) {
    this.rootView = rootView;
    this.newslandStreamEntityGallery = newslandStreamEntityGallery;
    this.newslandStreamEntityGalleryEmptyView = newslandStreamEntityGalleryEmptyView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemNewslandEntityGalleryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemNewslandEntityGalleryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only to derive layout params. Attaching happens through addView, so
    // bind sees the same root either way. A true attachToParent with a null parent fails at
    // addView.
    View root = inflater.inflate(R.layout.item_newsland_entity_gallery, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemNewslandEntityGalleryBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // The gallery is checked before the empty view, so when both ids are missing the exception
      // names the gallery.
      id = R.id.newsland_stream_entity_gallery;
      RecyclerView newslandStreamEntityGallery = ViewBindings.findChildViewById(rootView, id);
      if (newslandStreamEntityGallery == null) {
        break missingId;
      }

      id = R.id.newsland_stream_entity_gallery_empty_view;
      LinearLayout newslandStreamEntityGalleryEmptyView = ViewBindings.findChildViewById(rootView, id);
      if (newslandStreamEntityGalleryEmptyView == null) {
        break missingId;
      }

      // The cast to FrameLayout runs only after both lookups succeed, so a wrong root type
      // surfaces as ClassCastException rather than as a missing-view error.
      return new ItemNewslandEntityGalleryBinding((FrameLayout) rootView,
          newslandStreamEntityGallery, newslandStreamEntityGalleryEmptyView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
