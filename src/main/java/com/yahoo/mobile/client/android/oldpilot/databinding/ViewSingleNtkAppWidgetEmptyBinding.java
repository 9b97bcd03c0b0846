/*
 * Binds the view_single_ntk_app_widget_empty layout, which uses six of the ids also bound by the
 * full widget binding: inflate expands it detached, optionally adds it to a parent and calls bind
 * on the result. bind finds six required descendants in order, stops at the first missing one and
 * reports its resource name in a NullPointerException. Otherwise it casts the root to FrameLayout
 * and returns final fields that callers read directly.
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

public final class ViewSingleNtkAppWidgetEmptyBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView singleNtkWidgetAppLogo;

  @NonNull
  public final ImageView singleNtkWidgetAppRefresh;

  /**
   * Typed FrameLayout here, unlike the LinearLayout bound to the same id in the full widget
   * binding. The id must resolve to a FrameLayout in this layout, or the assignment in bind fails
   * with ClassCastException.
   */
  @NonNull
  public final FrameLayout singleNtkWidgetContentContainer;

  @NonNull
  public final ImageView singleNtkWidgetImage;

  @NonNull
  public final LinearLayout singleNtkWidgetTitleContainer;

  @NonNull
  public final TextView singleNtkWidgetUpdateStatusHint;

  private ViewSingleNtkAppWidgetEmptyBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView singleNtkWidgetAppLogo, @NonNull ImageView singleNtkWidgetAppRefresh,
      @NonNull FrameLayout singleNtkWidgetContentContainer,
      @NonNull ImageView singleNtkWidgetImage,
      @NonNull LinearLayout singleNtkWidgetTitleContainer,
      @NonNull TextView singleNtkWidgetUpdateStatusHint) {
    this.rootView = rootView;
    this.singleNtkWidgetAppLogo = singleNtkWidgetAppLogo;
    this.singleNtkWidgetAppRefresh = singleNtkWidgetAppRefresh;
    this.singleNtkWidgetContentContainer = singleNtkWidgetContentContainer;
    this.singleNtkWidgetImage = singleNtkWidgetImage;
    this.singleNtkWidgetTitleContainer = singleNtkWidgetTitleContainer;
    this.singleNtkWidgetUpdateStatusHint = singleNtkWidgetUpdateStatusHint;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewSingleNtkAppWidgetEmptyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with attach false so the returned View is the layout root, not the parent. A null
   * parent with attachToParent true fails at addView.
   */
  @NonNull
  public static ViewSingleNtkAppWidgetEmptyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_single_ntk_app_widget_empty, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewSingleNtkAppWidgetEmptyBinding bind(@NonNull View rootView) {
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

      // Unlike the full widget binding, the root is not reused as a container here: the content
      // container is a distinct descendant that must exist.
      id = R.id.single_ntk_widget_content_container;
      FrameLayout singleNtkWidgetContentContainer = ViewBindings.findChildViewById(rootView, id);
      if (singleNtkWidgetContentContainer == null) {
        break missingId;
      }

      id = R.id.single_ntk_widget_image;
      ImageView singleNtkWidgetImage = ViewBindings.findChildViewById(rootView, id);
      if (singleNtkWidgetImage == null) {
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

      // The root cast happens only after all six lookups succeed, so a missing id is reported
      // before a wrong root type would be.
      return new ViewSingleNtkAppWidgetEmptyBinding((FrameLayout) rootView, singleNtkWidgetAppLogo,
          singleNtkWidgetAppRefresh, singleNtkWidgetContentContainer, singleNtkWidgetImage,
          singleNtkWidgetTitleContainer, singleNtkWidgetUpdateStatusHint);
    }
    // id holds the last value assigned, which is the one whose lookup returned null. For example,
    // a layout without the update status hint reports that resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
