/*
 * Wraps the card-preview editor layout: inflate builds the view tree from
 * R.layout.tds_fragment_carousel_message_editor_card_preview and hands its root to bind. bind
 * looks up the included preview card and the preview text view, and fails with the missing ID's
 * resource name if either is absent. The card is exposed as its own nested binding, built by that
 * binding's bind, rather than as a raw view.
 */
package com.yahoo.mobile.client.android.tripledots.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.yahoo.mobile.client.android.tripledots.R;

public final class TdsFragmentCarouselMessageEditorCardPreviewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TdsViewCarouselMessageCardPreviewBinding tdsPreviewCard;

  @NonNull
  public final TextView tdsTvPreview;

  private TdsFragmentCarouselMessageEditorCardPreviewBinding(
      @NonNull ConstraintLayout rootView,
      @NonNull TdsViewCarouselMessageCardPreviewBinding tdsPreviewCard,
      @NonNull TextView tdsTvPreview) {
    this.rootView = rootView;
    this.tdsPreviewCard = tdsPreviewCard;
    this.tdsTvPreview = tdsTvPreview;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TdsFragmentCarouselMessageEditorCardPreviewBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no parent-derived layout params and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TdsFragmentCarouselMessageEditorCardPreviewBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach=false lets the inflater build layout params against parent while
    // still returning the inflated root, which bind needs. The attach is done by hand below, so
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.tds_fragment_carousel_message_editor_card_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TdsFragmentCarouselMessageEditorCardPreviewBinding bind(@NonNull View rootView) {
    int id;
    // Each step sets id before its lookup, so a break leaves id at the first missing view and the
    // error names that one. Leaving the block by break skips the return.
    missingId: {
      id = R.id.tds_preview_card;
      View tdsPreviewCard = ViewBindings.findChildViewById(rootView, id);
      if (tdsPreviewCard == null) {
        break missingId;
      }
      TdsViewCarouselMessageCardPreviewBinding binding_tdsPreviewCard = TdsViewCarouselMessageCardPreviewBinding.bind(tdsPreviewCard);

      id = R.id.tds_tv_preview;
      TextView tdsTvPreview = ViewBindings.findChildViewById(rootView, id);
      if (tdsTvPreview == null) {
        break missingId;
      }

      return new TdsFragmentCarouselMessageEditorCardPreviewBinding((ConstraintLayout) rootView,
          binding_tdsPreviewCard, tdsTvPreview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
