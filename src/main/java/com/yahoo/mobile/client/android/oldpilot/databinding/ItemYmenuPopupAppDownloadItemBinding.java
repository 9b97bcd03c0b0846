/*
 * Binds item_ymenu_popup_app_download_item to an object exposing its root ConstraintLayout, an
 * icon ImageView and a title TextView. Inflation always goes through bind. bind finds the two
 * children by id in a fixed order and throws if either is absent, so callers get either both views
 * or an exception.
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

public final class ItemYmenuPopupAppDownloadItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ymenuPopupAppDownloadItemIcon;

  @NonNull
  public final TextView ymenuPopupAppDownloadItemTitle;

  /**
   * Only bind calls this, after both lookups returned non-null views.
   */
  private ItemYmenuPopupAppDownloadItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ymenuPopupAppDownloadItemIcon,
      @NonNull TextView ymenuPopupAppDownloadItemTitle) {
    this.rootView = rootView;
    this.ymenuPopupAppDownloadItemIcon = ymenuPopupAppDownloadItemIcon;
    this.ymenuPopupAppDownloadItemTitle = ymenuPopupAppDownloadItemTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemYmenuPopupAppDownloadItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root has no parent layout parameters and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemYmenuPopupAppDownloadItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater does not attach here, so bind receives the layout root itself; the addView
    // below attaches it only on request and then needs a non-null parent.
    View root = inflater.inflate(R.layout.item_ymenu_popup_app_download_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemYmenuPopupAppDownloadItemBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.ymenu_popup_app_download_item_icon;
      ImageView ymenuPopupAppDownloadItemIcon = ViewBindings.findChildViewById(rootView, id);
      if (ymenuPopupAppDownloadItemIcon == null) {
        break missingId;
      }

      id = R.id.ymenu_popup_app_download_item_title;
      TextView ymenuPopupAppDownloadItemTitle = ViewBindings.findChildViewById(rootView, id);
      if (ymenuPopupAppDownloadItemTitle == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's root is not a ConstraintLayout.
      return new ItemYmenuPopupAppDownloadItemBinding((ConstraintLayout) rootView,
          ymenuPopupAppDownloadItemIcon, ymenuPopupAppDownloadItemTitle);
    }
    // If the icon is missing, the title is never looked up, so id still holds the icon's id and
    // only that name appears in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
