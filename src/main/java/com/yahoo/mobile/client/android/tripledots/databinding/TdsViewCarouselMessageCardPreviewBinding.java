/*
 * Wraps an inflated layout whose ConstraintLayout root holds one ImageView and six TextViews,
 * exposing each as a typed field. Both inflate overloads create the layout without attaching it,
 * optionally add it to a parent, and pass the root to bind. bind checks the seven children in a
 * fixed order. Success requires every one to exist; otherwise the first missing id is reported in
 * a NullPointerException. The binding keeps only these references.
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
 * Binding for the tds_view_carousel_message_card_preview layout.
 */
public final class TdsViewCarouselMessageCardPreviewBinding implements ViewBinding {
  /**
   * Returned by getRoot. bind casts it to ConstraintLayout, so another root type fails with
   * ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView tdsIvPreviewImage;

  @NonNull
  public final TextView tdsTvPreviewButton1;

  @NonNull
  public final TextView tdsTvPreviewButton2;

  @NonNull
  public final TextView tdsTvPreviewPrice;

  @NonNull
  public final TextView tdsTvPreviewSubtitle;

  @NonNull
  public final TextView tdsTvPreviewTitle;

  @NonNull
  public final TextView tdsTvTag;

  /**
   * Private, so the only way in is through bind, which passes only non-null views.
   */
  private TdsViewCarouselMessageCardPreviewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView tdsIvPreviewImage,
      @NonNull TextView tdsTvPreviewButton1,
      @NonNull TextView tdsTvPreviewButton2,
      @NonNull TextView tdsTvPreviewPrice,
      @NonNull TextView tdsTvPreviewSubtitle,
      @NonNull TextView tdsTvPreviewTitle,
      @NonNull TextView tdsTvTag) {
    this.rootView = rootView;
    this.tdsIvPreviewImage = tdsIvPreviewImage;
    this.tdsTvPreviewButton1 = tdsTvPreviewButton1;
    this.tdsTvPreviewButton2 = tdsTvPreviewButton2;
    this.tdsTvPreviewPrice = tdsTvPreviewPrice;
    this.tdsTvPreviewSubtitle = tdsTvPreviewSubtitle;
    this.tdsTvPreviewTitle = tdsTvPreviewTitle;
    this.tdsTvTag = tdsTvTag;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TdsViewCarouselMessageCardPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means no layout params from a container and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TdsViewCarouselMessageCardPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when parent is given, so parent only shapes the layout params.
    // Attaching is done by hand below, which keeps root pointing at the layout's own top view for
    // bind.
    View root = inflater.inflate(R.layout.tds_view_carousel_message_card_preview, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true; otherwise addView throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups cover the descendants of rootView, not rootView itself.
   */
  @NonNull
  public static TdsViewCarouselMessageCardPreviewBinding bind(@NonNull View rootView) {
    // Holds the id being checked. When a lookup fails, the break leaves the labelled block with id
    // still set to that failed id, which the code after the block reports.
    int id;
    // Leaving this block normally is impossible: it either returns the binding or breaks out on
    // the first null lookup.
    missingId: {
      id = R.id.tds_iv_preview_image;
      ImageView tdsIvPreviewImage = ViewBindings.findChildViewById(rootView, id);
      if (tdsIvPreviewImage == null) {
        break missingId;
      }

      id = R.id.tds_tv_preview_button1;
      TextView tdsTvPreviewButton1 = ViewBindings.findChildViewById(rootView, id);
      if (tdsTvPreviewButton1 == null) {
        break missingId;
      }

      id = R.id.tds_tv_preview_button2;
      TextView tdsTvPreviewButton2 = ViewBindings.findChildViewById(rootView, id);
      if (tdsTvPreviewButton2 == null) {
        break missingId;
      }

      id = R.id.tds_tv_preview_price;
      TextView tdsTvPreviewPrice = ViewBindings.findChildViewById(rootView, id);
      if (tdsTvPreviewPrice == null) {
        break missingId;
      }

      id = R.id.tds_tv_preview_subtitle;
      TextView tdsTvPreviewSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tdsTvPreviewSubtitle == null) {
        break missingId;
      }

      id = R.id.tds_tv_preview_title;
      TextView tdsTvPreviewTitle = ViewBindings.findChildViewById(rootView, id);
      if (tdsTvPreviewTitle == null) {
        break missingId;
      }

      id = R.id.tds_tv_tag;
      TextView tdsTvTag = ViewBindings.findChildViewById(rootView, id);
      if (tdsTvTag == null) {
        break missingId;
      }

      // Reached only if all seven lookups returned views.
      return new TdsViewCarouselMessageCardPreviewBinding((ConstraintLayout) rootView, tdsIvPreviewImage, tdsTvPreviewButton1, tdsTvPreviewButton2, tdsTvPreviewPrice, tdsTvPreviewSubtitle, tdsTvPreviewTitle, tdsTvTag);
    }
    // Example: if the image and both button texts are found but tds_tv_preview_price is absent, id
    // equals R.id.tds_tv_preview_price, and its full resource name ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
