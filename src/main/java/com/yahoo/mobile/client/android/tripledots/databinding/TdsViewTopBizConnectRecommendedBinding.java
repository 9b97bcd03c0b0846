/*
 * Wraps a layout that shows a badge image, a shaped thumbnail and three text views so callers can
 * reach them through typed fields. inflate adds the layout's children into a required parent and
 * hands that parent to bind, so the parent itself becomes the root. bind either returns an
 * instance with every field filled or throws.
 */
package com.yahoo.mobile.client.android.tripledots.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.yahoo.mobile.client.android.tripledots.R;

public final class TdsViewTopBizConnectRecommendedBinding implements ViewBinding {
  /**
   * Holds whatever view was passed to bind; after inflate this is the caller's parent, not a newly
   * created view.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView tdsIvBadge;

  @NonNull
  public final ShapeableImageView tdsIvThumbnail;

  @NonNull
  public final TextView tdsTvCallToAction;

  @NonNull
  public final TextView tdsTvSubtitle;

  @NonNull
  public final TextView tdsTvTitle;

  private TdsViewTopBizConnectRecommendedBinding(@NonNull View rootView,
      @NonNull ImageView tdsIvBadge, @NonNull ShapeableImageView tdsIvThumbnail,
      @NonNull TextView tdsTvCallToAction, @NonNull TextView tdsTvSubtitle,
      @NonNull TextView tdsTvTitle) {
    this.rootView = rootView;
    this.tdsIvBadge = tdsIvBadge;
    this.tdsIvThumbnail = tdsIvThumbnail;
    this.tdsTvCallToAction = tdsTvCallToAction;
    this.tdsTvSubtitle = tdsTvSubtitle;
    this.tdsTvTitle = tdsTvTitle;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static TdsViewTopBizConnectRecommendedBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Annotations are not enforced at run time, so a null parent fails here with a message naming
    // it rather than inside the inflater.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // With a non-null parent this call attaches the inflated content to parent; its return value
    // is ignored because bind is given parent directly.
    inflater.inflate(R.layout.tds_view_top_biz_connect_recommended, parent);
    return bind(parent);
  }

  @NonNull
  public static TdsViewTopBizConnectRecommendedBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this block, skips the constructor and reaches the throw
    // below with id still set; e.g. if both the thumbnail and the title are missing, the break
    // happens at the thumbnail and only tds_iv_thumbnail is named.
    missingId: {
      id = R.id.tds_iv_badge;
      ImageView tdsIvBadge = ViewBindings.findChildViewById(rootView, id);
      if (tdsIvBadge == null) {
        break missingId;
      }

      id = R.id.tds_iv_thumbnail;
      ShapeableImageView tdsIvThumbnail = ViewBindings.findChildViewById(rootView, id);
      if (tdsIvThumbnail == null) {
        break missingId;
      }

      id = R.id.tds_tv_call_to_action;
      TextView tdsTvCallToAction = ViewBindings.findChildViewById(rootView, id);
      if (tdsTvCallToAction == null) {
        break missingId;
      }

      id = R.id.tds_tv_subtitle;
      TextView tdsTvSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tdsTvSubtitle == null) {
        break missingId;
      }

      id = R.id.tds_tv_title;
      TextView tdsTvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tdsTvTitle == null) {
        break missingId;
      }

      return new TdsViewTopBizConnectRecommendedBinding(rootView, tdsIvBadge, tdsIvThumbnail,
          tdsTvCallToAction, tdsTvSubtitle, tdsTvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
