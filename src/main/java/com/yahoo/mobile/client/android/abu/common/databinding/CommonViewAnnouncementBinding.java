/*
 * Binds the common_view_announcement layout inside a caller's parent: inflate attaches the layout
 * to parent and bind searches from parent, so the parent becomes the root. bind needs an
 * announcement icon and an AdapterViewFlipper, looked up in that order, and throws naming the
 * first ID not found.
 */
package com.yahoo.mobile.client.android.abu.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterViewFlipper;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.yahoo.mobile.client.android.abu.common.R;

public final class CommonViewAnnouncementBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView announceIcon;

  @NonNull
  public final AdapterViewFlipper contentFlipper;

  private CommonViewAnnouncementBinding(@NonNull View rootView, @NonNull ImageView announceIcon,
      @NonNull AdapterViewFlipper contentFlipper) {
    this.rootView = rootView;
    this.announceIcon = announceIcon;
    this.contentFlipper = contentFlipper;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static CommonViewAnnouncementBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A null parent stops here with the message parent, since the annotation alone does not
    // prevent it at run time.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Passing a parent makes the inflater attach the layout to it and return parent, so the views
    // are searched for from parent.
    inflater.inflate(R.layout.common_view_announcement, parent);
    return bind(parent);
  }

  @NonNull
  public static CommonViewAnnouncementBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.announce_icon;
      ImageView announceIcon = ViewBindings.findChildViewById(rootView, id);
      if (announceIcon == null) {
        break missingId;
      }

      id = R.id.content_flipper;
      AdapterViewFlipper contentFlipper = ViewBindings.findChildViewById(rootView, id);
      if (contentFlipper == null) {
        break missingId;
      }

      return new CommonViewAnnouncementBinding(rootView, announceIcon, contentFlipper);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
