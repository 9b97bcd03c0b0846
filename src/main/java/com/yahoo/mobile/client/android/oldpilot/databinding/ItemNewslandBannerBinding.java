/*
 * Holds typed references to the four child views of the newsland banner item layout and its
 * ConstraintLayout root. Either inflate overload inflates R.layout.item_newsland_banner and passes
 * the root to bind. bind looks up the background image and the three text views in order, then
 * builds the binding or throws, naming the first ID it could not find. The binding keeps only
 * these final references.
 */
package com.yahoo.mobile.client.android.oldpilot.databinding;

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

import com.yahoo.mobile.client.android.oldpilot.R;

public final class ItemNewslandBannerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView newslandStreamBannerItemBackground;

  @NonNull
  public final TextView newslandStreamBannerItemButton;

  @NonNull
  public final TextView newslandStreamBannerItemDetail;

  @NonNull
  public final TextView newslandStreamBannerItemSubject;

  /**
   * Private and called only from bind after all four lookups have succeeded.
   */
  private ItemNewslandBannerBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView newslandStreamBannerItemBackground,
      @NonNull TextView newslandStreamBannerItemButton,
      @NonNull TextView newslandStreamBannerItemDetail,
      @NonNull TextView newslandStreamBannerItemSubject) {
    this.rootView = rootView;
    this.newslandStreamBannerItemBackground = newslandStreamBannerItemBackground;
    this.newslandStreamBannerItemButton = newslandStreamBannerItemButton;
    this.newslandStreamBannerItemDetail = newslandStreamBannerItemDetail;
    this.newslandStreamBannerItemSubject = newslandStreamBannerItemSubject;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemNewslandBannerBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attach, so the caller must add getRoot() to a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemNewslandBannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the root's layout params; attaching, if requested, happens through
    // addView next.
    View root = inflater.inflate(R.layout.item_newsland_banner, parent, false);
    // parent must be non-null when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * If both the button and the subject views are absent, the exception names
   * newsland_stream_banner_item_button, because its lookup comes first.
   */
  @NonNull
  public static ItemNewslandBannerBinding bind(@NonNull View rootView) {
    // Each lookup records its ID first, so the first missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.newsland_stream_banner_item_background;
      // A view with this ID but another type fails the implied cast here with ClassCastException
      // rather than reaching the error path.
      ImageView newslandStreamBannerItemBackground = ViewBindings.findChildViewById(rootView, id);
      if (newslandStreamBannerItemBackground == null) {
        break missingId;
      }

      id = R.id.newsland_stream_banner_item_button;
      TextView newslandStreamBannerItemButton = ViewBindings.findChildViewById(rootView, id);
      if (newslandStreamBannerItemButton == null) {
        break missingId;
      }

      id = R.id.newsland_stream_banner_item_detail;
      TextView newslandStreamBannerItemDetail = ViewBindings.findChildViewById(rootView, id);
      if (newslandStreamBannerItemDetail == null) {
        break missingId;
      }

      id = R.id.newsland_stream_banner_item_subject;
      TextView newslandStreamBannerItemSubject = ViewBindings.findChildViewById(rootView, id);
      if (newslandStreamBannerItemSubject == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only here, after every child is found.
      return new ItemNewslandBannerBinding((ConstraintLayout) rootView,
          newslandStreamBannerItemBackground, newslandStreamBannerItemButton,
          newslandStreamBannerItemDetail, newslandStreamBannerItemSubject);
    }
    // id holds the ID that failed, rendered by getResourceName as package:type/entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
