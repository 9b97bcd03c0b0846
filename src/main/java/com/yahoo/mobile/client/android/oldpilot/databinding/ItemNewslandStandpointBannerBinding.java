/*
 * Wraps the item_newsland_standpoint_banner layout. inflate builds its view tree and passes the
 * root to bind, which looks up the image, the two text views and the shadow view by id and keeps
 * them in final fields. The constructor is private, so instances come only from bind. A returned
 * binding therefore holds every view, and a missing one makes bind throw instead.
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

public final class ItemNewslandStandpointBannerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView image;

  @NonNull
  public final TextView mainTitle;

  @NonNull
  public final View shadow;

  @NonNull
  public final TextView subTitle;

  @NonNull
  public static ItemNewslandStandpointBannerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater gets parent only so the root receives layout params from it; attachToRoot is
   * false. The root is then added by hand when attachToParent is true, which needs a non-null
   * parent.
   */
  @NonNull
  public static ItemNewslandStandpointBannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_newsland_standpoint_banner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Narrows ViewBinding's View return type to ConstraintLayout, the object bind cast from its
    // argument.
    return rootView;
  }

  private ItemNewslandStandpointBannerBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView image, @NonNull TextView mainTitle, @NonNull View shadow,
      @NonNull TextView subTitle) {
    this.rootView = rootView;
    this.image = image;
    this.mainTitle = mainTitle;
    this.shadow = shadow;
    this.subTitle = subTitle;
  }

  /**
   * Each id is written to the outer variable before its lookup, so breaking out of the labeled
   * block leaves the id of the first missing view. If mainTitle is absent, id holds
   * R.id.mainTitle, shadow and subTitle are never searched, and the message ends with mainTitle's
   * resource name. rootView must be a ConstraintLayout, or the cast before construction throws
   * ClassCastException.
   */
  @NonNull
  public static ItemNewslandStandpointBannerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.mainTitle;
      TextView mainTitle = ViewBindings.findChildViewById(rootView, id);
      if (mainTitle == null) {
        break missingId;
      }

      id = R.id.shadow;
      View shadow = ViewBindings.findChildViewById(rootView, id);
      if (shadow == null) {
        break missingId;
      }

      id = R.id.subTitle;
      TextView subTitle = ViewBindings.findChildViewById(rootView, id);
      if (subTitle == null) {
        break missingId;
      }

      return new ItemNewslandStandpointBannerBinding((ConstraintLayout) rootView, image, mainTitle,
          shadow, subTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
