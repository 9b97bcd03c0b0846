/*
 * Binds the view_single_ntk_app_widget layout: inflate expands it without attaching, optionally
 * adds it to a parent and passes the inflated root to bind. bind resolves eight required
 * descendants in a fixed order and treats the root, which must be a FrameLayout, as both getRoot
 * and singleNtkWidgetContainer. The first absent id stops the chain and is named in a
 * NullPointerException, so a caller gets either a fully populated binding or none at all. Fields
 * are final and assigned once by the private constructor.
 */
package com.yahoo.mobile.client.android.oldpilot.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.yahoo.mobile.client.android.oldpilot.R;

public final class ViewSingleNtkAppWidgetBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView singleNtkWidgetAppLogo;

  @NonNull
  public final ImageView singleNtkWidgetAppRefresh;

  /**
   * Refers to the same FrameLayout as rootView rather than to a separate child.
   */
  @NonNull
  public final FrameLayout singleNtkWidgetContainer;

  @NonNull
  public final LinearLayout singleNtkWidgetContentContainer;

  @NonNull
  public final ImageView singleNtkWidgetImage;

  @NonNull
  public final TextView singleNtkWidgetNewsSource;

  @NonNull
  public final TextView singleNtkWidgetNewsTitle;

  @NonNull
  public final LinearLayout singleNtkWidgetTitleContainer;

  @NonNull
  public final TextView singleNtkWidgetUpdateStatusHint;

  private ViewSingleNtkAppWidgetBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView singleNtkWidgetAppLogo, @NonNull ImageView singleNtkWidgetAppRefresh,
      @NonNull FrameLayout singleNtkWidgetContainer,
      @NonNull LinearLayout singleNtkWidgetContentContainer,
      @NonNull ImageView singleNtkWidgetImage, @NonNull TextView singleNtkWidgetNewsSource,
      @NonNull TextView singleNtkWidgetNewsTitle,
      @NonNull LinearLayout singleNtkWidgetTitleContainer,
      @NonNull TextView singleNtkWidgetUpdateStatusHint) {
    this.rootView = rootView;
    this.singleNtkWidgetAppLogo = singleNtkWidgetAppLogo;
    this.singleNtkWidgetAppRefresh = singleNtkWidgetAppRefresh;
    this.singleNtkWidgetContainer = singleNtkWidgetContainer;
    this.singleNtkWidgetContentContainer = singleNtkWidgetContentContainer;
    this.singleNtkWidgetImage = singleNtkWidgetImage;
    this.singleNtkWidgetNewsSource = singleNtkWidgetNewsSource;
    this.singleNtkWidgetNewsTitle = singleNtkWidgetNewsTitle;
    this.singleNtkWidgetTitleContainer = singleNtkWidgetTitleContainer;
    this.singleNtkWidgetUpdateStatusHint = singleNtkWidgetUpdateStatusHint;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewSingleNtkAppWidgetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true requires a non-null parent, since addView is called on it directly. With
   * false, a non-null parent only lets the inflater build the root's layout params.
   */
  @NonNull
  public static ViewSingleNtkAppWidgetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_single_ntk_app_widget, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewSingleNtkAppWidgetBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing child can be reported by resource name.
    int id;
    missingId: {
      id = R.id.single_ntk_widget_app_logo;
      ImageView singleNtkWidgetAppLogo = ViewBindings.findChildViewById(rootView, id);
      if (singleNtkWidgetAppLogo == null) {
        break missingId;
      }

      id = R.id.single_ntk_widget_app_refresh;
      ImageView singleNtkWidgetAppRefresh = ViewBindings.findChildViewById(rootView, id);
      if (singleNtkWidgetAppRefresh == null) {
        break missingId;
      }

      // The container is taken from the root by cast, in the middle of the lookups. A
      // non-FrameLayout root throws ClassCastException here, before the content, image and text
      // views are looked for, so it can hide a later missing id.
      FrameLayout singleNtkWidgetContainer = (FrameLayout) rootView;

      id = R.id.single_ntk_widget_content_container;
      LinearLayout singleNtkWidgetContentContainer = ViewBindings.findChildViewById(rootView, id);
      if (singleNtkWidgetContentContainer == null) {
        break missingId;
      }

      id = R.id.single_ntk_widget_image;
      ImageView singleNtkWidgetImage = ViewBindings.findChildViewById(rootView, id);
      if (singleNtkWidgetImage == null) {
        break missingId;
      }

      id = R.id.single_ntk_widget_news_source;
      TextView singleNtkWidgetNewsSource = ViewBindings.findChildViewById(rootView, id);
      if (singleNtkWidgetNewsSource == null) {
        break missingId;
      }

      id = R.id.single_ntk_widget_news_title;
      TextView singleNtkWidgetNewsTitle = ViewBindings.findChildViewById(rootView, id);
      if (singleNtkWidgetNewsTitle == null) {
        break missingId;
      }

      id = R.id.single_ntk_widget_title_container;
      LinearLayout singleNtkWidgetTitleContainer = ViewBindings.findChildViewById(rootView, id);
      if (singleNtkWidgetTitleContainer == null) {
        break missingId;
      }

      id = R.id.single_ntk_widget_update_status_hint;
      TextView singleNtkWidgetUpdateStatusHint = ViewBindings.findChildViewById(rootView, id);
      if (singleNtkWidgetUpdateStatusHint == null) {
        break missingId;
      }

      // rootView is cast a second time for the root field, which yields the same object as
      // singleNtkWidgetContainer.
      return new ViewSingleNtkAppWidgetBinding((FrameLayout) rootView, singleNtkWidgetAppLogo,
          singleNtkWidgetAppRefresh, singleNtkWidgetContainer, singleNtkWidgetContentContainer,
          singleNtkWidgetImage, singleNtkWidgetNewsSource, singleNtkWidgetNewsTitle,
          singleNtkWidgetTitleContainer, singleNtkWidgetUpdateStatusHint);
    }
    // Example: if single_ntk_widget_news_title is absent, id last held that value, so the
    // exception names that resource. Views found earlier are discarded.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
