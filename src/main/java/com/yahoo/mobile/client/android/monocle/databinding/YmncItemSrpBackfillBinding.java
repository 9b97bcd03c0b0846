/*
 * Holds typed references to a search-results backfill card: its content text, its icon, and the
 * card itself as the content container. inflate inflates the card layout and passes the root to
 * bind; bind finds the text and then the icon by id, and throws naming the first one it cannot
 * find. The root must be a MaterialCardView, and it is both returned by getRoot and stored as the
 * container.
 */
package com.yahoo.mobile.client.android.monocle.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.yahoo.mobile.client.android.monocle.R;

public final class YmncItemSrpBackfillBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final TextView ymncSrpBackfillContent;

  /**
   * Same view as rootView, because bind passes the single cast root for both.
   */
  @NonNull
  public final MaterialCardView ymncSrpBackfillContentContainer;

  @NonNull
  public final ImageView ymncSrpBackfillIcon;

  private YmncItemSrpBackfillBinding(@NonNull MaterialCardView rootView,
      @NonNull TextView ymncSrpBackfillContent,
      @NonNull MaterialCardView ymncSrpBackfillContentContainer,
      @NonNull ImageView ymncSrpBackfillIcon) {
    this.rootView = rootView;
    this.ymncSrpBackfillContent = ymncSrpBackfillContent;
    this.ymncSrpBackfillContentContainer = ymncSrpBackfillContentContainer;
    this.ymncSrpBackfillIcon = ymncSrpBackfillIcon;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static YmncItemSrpBackfillBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static YmncItemSrpBackfillBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so that bind receives the card root; attaching, if requested, happens only
    // after inflation.
    View root = inflater.inflate(R.layout.ymnc_item_srp_backfill, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static YmncItemSrpBackfillBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing view can be reported by name.
    int id;
    missingId: {
      // The text is looked up before the icon, so when both are absent the exception names the
      // content id.
      id = R.id.ymnc_srp_backfill_content;
      TextView ymncSrpBackfillContent = ViewBindings.findChildViewById(rootView, id);
      if (ymncSrpBackfillContent == null) {
        break missingId;
      }

      // The root cast happens between the two lookups, so a root that is not a MaterialCardView
      // throws ClassCastException only after the text has been found.
      MaterialCardView ymncSrpBackfillContentContainer = (MaterialCardView) rootView;

      id = R.id.ymnc_srp_backfill_icon;
      ImageView ymncSrpBackfillIcon = ViewBindings.findChildViewById(rootView, id);
      if (ymncSrpBackfillIcon == null) {
        break missingId;
      }

      return new YmncItemSrpBackfillBinding((MaterialCardView) rootView, ymncSrpBackfillContent,
          ymncSrpBackfillContentContainer, ymncSrpBackfillIcon);
    }
    // Only a break lands here, with id set to the lookup that failed; getResourceName gives its
    // full name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
