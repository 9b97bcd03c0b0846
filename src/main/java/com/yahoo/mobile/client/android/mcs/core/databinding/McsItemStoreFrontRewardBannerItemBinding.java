/*
 * Binds one banner page layout: a ConstraintLayout holding an image, a background image and a
 * page-index text. inflate builds the layout and passes its root to bind. bind resolves the three
 * children by ID in order and returns the holder, or throws a NullPointerException naming the
 * first ID it could not find. The root is cast to ConstraintLayout only after all three children
 * are found.
 */
package com.yahoo.mobile.client.android.mcs.core.databinding;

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

import com.yahoo.mobile.client.android.mcs.core.R;
import com.yahoo.mobile.client.android.mcs.ui.MCSImageView;

public final class McsItemStoreFrontRewardBannerItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MCSImageView bannerImage;

  /**
   * Declared as a plain ImageView, unlike bannerImage, which is an MCSImageView, so any ImageView
   * under banner_page_bg satisfies the lookup.
   */
  @NonNull
  public final ImageView bannerPageBg;

  @NonNull
  public final TextView bannerPageIndex;

  private McsItemStoreFrontRewardBannerItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull MCSImageView bannerImage, @NonNull ImageView bannerPageBg,
      @NonNull TextView bannerPageIndex) {
    this.rootView = rootView;
    this.bannerImage = bannerImage;
    this.bannerPageBg = bannerPageBg;
    this.bannerPageIndex = bannerPageIndex;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static McsItemStoreFrontRewardBannerItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so no parent supplies layout params and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static McsItemStoreFrontRewardBannerItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so bind gets the layout's root instead of the parent;
    // attaching, if asked, happens just below.
    View root = inflater.inflate(R.layout.mcs_item_store_front_reward_banner_item, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static McsItemStoreFrontRewardBannerItemBinding bind(@NonNull View rootView) {
    // Each lookup records its ID first so the first missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.banner_image;
      MCSImageView bannerImage = ViewBindings.findChildViewById(rootView, id);
      if (bannerImage == null) {
        break missingId;
      }

      id = R.id.banner_page_bg;
      ImageView bannerPageBg = ViewBindings.findChildViewById(rootView, id);
      if (bannerPageBg == null) {
        break missingId;
      }

      id = R.id.banner_page_index;
      TextView bannerPageIndex = ViewBindings.findChildViewById(rootView, id);
      if (bannerPageIndex == null) {
        break missingId;
      }

      // Once all three lookups pass, a root that is not a ConstraintLayout makes this cast throw
      // ClassCastException.
      return new McsItemStoreFrontRewardBannerItemBinding((ConstraintLayout) rootView, bannerImage,
          bannerPageBg, bannerPageIndex);
    }
    // Example: with banner_image and banner_page_bg present but banner_page_index absent, id is
    // R.id.banner_page_index and the message ends with its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
