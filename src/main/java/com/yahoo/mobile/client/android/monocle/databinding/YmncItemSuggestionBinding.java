/*
 * Wraps the ymnc_item_suggestion layout: a FrameLayout root, also exposed as ymncAssistItem, with
 * texts, images, a delete button, a barrier, a divider and a nested badge layout. Both inflate
 * overloads build the tree and pass it to bind. bind resolves each child by id in a fixed order
 * and, for the badge, hands the found view to YmncViewNewFeatureBadgeBinding.bind. The result is
 * either a binding holding all twelve views or an exception naming the first id that was not
 * found.
 */
package com.yahoo.mobile.client.android.monocle.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.yahoo.mobile.client.android.monocle.R;
import com.yahoo.mobile.client.android.monocle.view.MNCUriImageView;

public final class YmncItemSuggestionBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Barrier ymncAssistBarrier;

  @NonNull
  public final TextView ymncAssistCount;

  @NonNull
  public final View ymncAssistDivider;

  /**
   * A nested binding, not a view; the badge's own children are reached through it.
   */
  @NonNull
  public final YmncViewNewFeatureBadgeBinding ymncAssistFeaturedBadge;

  @NonNull
  public final FrameLayout ymncAssistItem;

  @NonNull
  public final TextView ymncAssistPrefixText;

  @NonNull
  public final TextView ymncAssistPrimaryText;

  @NonNull
  public final TextView ymncAssistPromoTag;

  @NonNull
  public final MaterialButton ymncAssistSearchDelete;

  @NonNull
  public final TextView ymncAssistSecondaryText;

  @NonNull
  public final ImageView ymncAssistStoreBadge;

  @NonNull
  public final MNCUriImageView ymncAssistStoreLogo;

  @NonNull
  public static YmncItemSuggestionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static YmncItemSuggestionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false lets parent supply layout parameters only; the manual attach below needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.ymnc_item_suggestion, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  private YmncItemSuggestionBinding(@NonNull FrameLayout rootView,
      @NonNull Barrier ymncAssistBarrier, @NonNull TextView ymncAssistCount,
      @NonNull View ymncAssistDivider, @NonNull YmncViewNewFeatureBadgeBinding ymncAssistFeaturedBadge,
      @NonNull FrameLayout ymncAssistItem, @NonNull TextView ymncAssistPrefixText,
      @NonNull TextView ymncAssistPrimaryText, @NonNull TextView ymncAssistPromoTag,
      @NonNull MaterialButton ymncAssistSearchDelete, @NonNull TextView ymncAssistSecondaryText,
      @NonNull ImageView ymncAssistStoreBadge, @NonNull MNCUriImageView ymncAssistStoreLogo) {
    this.rootView = rootView;
    this.ymncAssistBarrier = ymncAssistBarrier;
    this.ymncAssistCount = ymncAssistCount;
    this.ymncAssistDivider = ymncAssistDivider;
    this.ymncAssistFeaturedBadge = ymncAssistFeaturedBadge;
    this.ymncAssistItem = ymncAssistItem;
    this.ymncAssistPrefixText = ymncAssistPrefixText;
    this.ymncAssistPrimaryText = ymncAssistPrimaryText;
    this.ymncAssistPromoTag = ymncAssistPromoTag;
    this.ymncAssistSearchDelete = ymncAssistSearchDelete;
    this.ymncAssistSecondaryText = ymncAssistSecondaryText;
    this.ymncAssistStoreBadge = ymncAssistStoreBadge;
    this.ymncAssistStoreLogo = ymncAssistStoreLogo;
  }

  @NonNull
  public static YmncItemSuggestionBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    missingId: {
      // Each id is assigned just before its lookup, so on a break id names the first absent view.
      // For example, if barrier, count and divider exist but the badge does not, id ends as
      // ymnc_assist_featured_badge and no later lookup runs.
      id = R.id.ymnc_assist_barrier;
      Barrier ymncAssistBarrier = ViewBindings.findChildViewById(rootView, id);
      if (ymncAssistBarrier == null) {
        break missingId;
      }

      id = R.id.ymnc_assist_count;
      TextView ymncAssistCount = ViewBindings.findChildViewById(rootView, id);
      if (ymncAssistCount == null) {
        break missingId;
      }

      id = R.id.ymnc_assist_divider;
      View ymncAssistDivider = ViewBindings.findChildViewById(rootView, id);
      if (ymncAssistDivider == null) {
        break missingId;
      }

      id = R.id.ymnc_assist_featured_badge;
      // The badge is found as a plain View because its own binding, not this method, decides how
      // to read it.
      View ymncAssistFeaturedBadge = ViewBindings.findChildViewById(rootView, id);
      if (ymncAssistFeaturedBadge == null) {
        break missingId;
      }
      // Runs only after the badge view is found; any failure inside the nested bind surfaces from
      // that call rather than from this method's missing-id path.
      YmncViewNewFeatureBadgeBinding binding_ymncAssistFeaturedBadge = YmncViewNewFeatureBadgeBinding.bind(ymncAssistFeaturedBadge);

      // The item is the root itself, so it needs no lookup and leaves id unchanged; a
      // non-FrameLayout root throws ClassCastException instead.
      FrameLayout ymncAssistItem = (FrameLayout) rootView;

      id = R.id.ymnc_assist_prefix_text;
      TextView ymncAssistPrefixText = ViewBindings.findChildViewById(rootView, id);
      if (ymncAssistPrefixText == null) {
        break missingId;
      }

      id = R.id.ymnc_assist_primary_text;
      TextView ymncAssistPrimaryText = ViewBindings.findChildViewById(rootView, id);
      if (ymncAssistPrimaryText == null) {
        break missingId;
      }

      id = R.id.ymnc_assist_promo_tag;
      TextView ymncAssistPromoTag = ViewBindings.findChildViewById(rootView, id);
      if (ymncAssistPromoTag == null) {
        break missingId;
      }

      id = R.id.ymnc_assist_search_delete;
      MaterialButton ymncAssistSearchDelete = ViewBindings.findChildViewById(rootView, id);
      if (ymncAssistSearchDelete == null) {
        break missingId;
      }

      id = R.id.ymnc_assist_secondary_text;
      TextView ymncAssistSecondaryText = ViewBindings.findChildViewById(rootView, id);
      if (ymncAssistSecondaryText == null) {
        break missingId;
      }

      id = R.id.ymnc_assist_store_badge;
      ImageView ymncAssistStoreBadge = ViewBindings.findChildViewById(rootView, id);
      if (ymncAssistStoreBadge == null) {
        break missingId;
      }

      id = R.id.ymnc_assist_store_logo;
      MNCUriImageView ymncAssistStoreLogo = ViewBindings.findChildViewById(rootView, id);
      if (ymncAssistStoreLogo == null) {
        break missingId;
      }

      // Reached only when every lookup succeeds. The arguments follow the constructor's parameter
      // order, which also matches the field order, so a reordering must change both together.
      return new YmncItemSuggestionBinding((FrameLayout) rootView, ymncAssistBarrier, ymncAssistCount,
          ymncAssistDivider, binding_ymncAssistFeaturedBadge, ymncAssistItem, ymncAssistPrefixText,
          ymncAssistPrimaryText, ymncAssistPromoTag, ymncAssistSearchDelete,
          ymncAssistSecondaryText, ymncAssistStoreBadge, ymncAssistStoreLogo);
    }
    // Turns the id from the failed lookup into its package:type/entry resource name. The message
    // then reads "Missing required view with ID: " followed by that name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
