/*
 * Gives typed access to the single image inside the business-connect image banner, rooted in a
 * CardView. inflate produces the view and passes it to bind, which either returns the binding or
 * throws, naming the missing image id.
 */
package com.yahoo.mobile.client.android.tripledots.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.yahoo.mobile.client.android.tripledots.R;

public final class TdsBizConnectAnnouncementImageBannerBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView tdsBizConnectAnnouncementImage;

  private TdsBizConnectAnnouncementImageBannerBinding(@NonNull CardView rootView,
      @NonNull ImageView tdsBizConnectAnnouncementImage) {
    this.rootView = rootView;
    this.tdsBizConnectAnnouncementImage = tdsBizConnectAnnouncementImage;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static TdsBizConnectAnnouncementImageBannerBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and leaves the root detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TdsBizConnectAnnouncementImageBannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates detached. With attachToParent true, parent must be non-null because the view
    // is added by addView below.
    View root = inflater.inflate(R.layout.tds_biz_connect_announcement_image_banner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TdsBizConnectAnnouncementImageBannerBinding bind(@NonNull View rootView) {
    int id;
    // With only one lookup, a break always means the image id was missing, so the message can only
    // name tds_biz_connect_announcement_image.
    missingId: {
      id = R.id.tds_biz_connect_announcement_image;
      ImageView tdsBizConnectAnnouncementImage = ViewBindings.findChildViewById(rootView, id);
      if (tdsBizConnectAnnouncementImage == null) {
        break missingId;
      }

      // The cast assumes the layout root is a CardView.
      return new TdsBizConnectAnnouncementImageBannerBinding((CardView) rootView,
          tdsBizConnectAnnouncementImage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
