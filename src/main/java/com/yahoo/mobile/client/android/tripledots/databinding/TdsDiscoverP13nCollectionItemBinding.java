/*
 * Binds the tds_discover_p13n_collection_item layout to typed fields. Its ConstraintLayout root
 * holds a RoundFrameLayout image container, a content text, a DiscoverP13nItemHeaderView header
 * and a nested ConstraintLayout content container. inflate creates the tree and passes its root to
 * bind. bind looks up the four ids in order and builds the binding only when all are present;
 * otherwise it throws a NullPointerException naming the first missing id.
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
import com.yahoo.mobile.client.android.tripledots.ui.DiscoverP13nItemHeaderView;
import com.yahoo.mobile.client.android.tripledots.ui.RoundFrameLayout;

public final class TdsDiscoverP13nCollectionItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Declared with the RoundFrameLayout type, so a view of another class under this id makes the
   * lookup throw ClassCastException.
   */
  @NonNull
  public final RoundFrameLayout tdsIvDiscoverP13nItemCollectionImagesContainer;

  @NonNull
  public final TextView tdsTvDiscoverP13nItemContent;

  @NonNull
  public final DiscoverP13nItemHeaderView tdsVgDiscoverP13nHeaderView;

  /**
   * A ConstraintLayout like the root, but a separate view found by id below it. getRoot, not this
   * field, returns the outer layout.
   */
  @NonNull
  public final ConstraintLayout tdsVgDiscoverP13nItemContentContainer;

  private TdsDiscoverP13nCollectionItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull RoundFrameLayout tdsIvDiscoverP13nItemCollectionImagesContainer,
      @NonNull TextView tdsTvDiscoverP13nItemContent,
      @NonNull DiscoverP13nItemHeaderView tdsVgDiscoverP13nHeaderView,
      @NonNull ConstraintLayout tdsVgDiscoverP13nItemContentContainer) {
    this.rootView = rootView;
    this.tdsIvDiscoverP13nItemCollectionImagesContainer = tdsIvDiscoverP13nItemCollectionImagesContainer;
    this.tdsTvDiscoverP13nItemContent = tdsTvDiscoverP13nItemContent;
    this.tdsVgDiscoverP13nHeaderView = tdsVgDiscoverP13nHeaderView;
    this.tdsVgDiscoverP13nItemContentContainer = tdsVgDiscoverP13nItemContentContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TdsDiscoverP13nCollectionItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached with no parent; the caller must attach the returned root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TdsDiscoverP13nCollectionItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is never delegated to the inflater, so the value returned here is the layout root
    // that bind searches.
    View root = inflater.inflate(R.layout.tds_discover_p13n_collection_item, parent, false);
    if (attachToParent) {
      // A non-null parent is required whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TdsDiscoverP13nCollectionItemBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    // A break from any lookup lands after this block with id set to the failing lookup. The return
    // is reached only when all four views were found.
    missingId: {
      id = R.id.tds_iv_discover_p13n_item_collection_images_container;
      RoundFrameLayout tdsIvDiscoverP13nItemCollectionImagesContainer = ViewBindings.findChildViewById(rootView, id);
      if (tdsIvDiscoverP13nItemCollectionImagesContainer == null) {
        break missingId;
      }

      id = R.id.tds_tv_discover_p13n_item_content;
      TextView tdsTvDiscoverP13nItemContent = ViewBindings.findChildViewById(rootView, id);
      if (tdsTvDiscoverP13nItemContent == null) {
        break missingId;
      }

      id = R.id.tds_vg_discover_p13n_header_view;
      // The header view is found by id only; setting its content is left to callers.
      DiscoverP13nItemHeaderView tdsVgDiscoverP13nHeaderView = ViewBindings.findChildViewById(rootView, id);
      if (tdsVgDiscoverP13nHeaderView == null) {
        break missingId;
      }

      id = R.id.tds_vg_discover_p13n_item_content_container;
      // Searches the descendants of rootView, so the outer root layout itself does not satisfy
      // this lookup. The id must belong to a nested view.
      ConstraintLayout tdsVgDiscoverP13nItemContentContainer = ViewBindings.findChildViewById(rootView, id);
      if (tdsVgDiscoverP13nItemContentContainer == null) {
        break missingId;
      }

      // The cast requires the inflated root to be a ConstraintLayout and runs only after every
      // child check has passed.
      return new TdsDiscoverP13nCollectionItemBinding((ConstraintLayout) rootView,
          tdsIvDiscoverP13nItemCollectionImagesContainer, tdsTvDiscoverP13nItemContent,
          tdsVgDiscoverP13nHeaderView, tdsVgDiscoverP13nItemContentContainer);
    }
    // Example: if the header is the first view absent, the image and content lookups succeed and
    // the message ends in id/tds_vg_discover_p13n_header_view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
