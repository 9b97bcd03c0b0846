/*
 * Binds the fallback variant of the widget layout, which needs only the app logo ImageView under a
 * LinearLayout root. inflate builds the layout detached, optionally adds it to a parent, and
 * passes the root to bind. bind then either wraps the logo and the root or throws, naming the
 * missing ID.
 */
package com.yahoo.mobile.client.android.oldpilot.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.yahoo.mobile.client.android.oldpilot.R;

public final class ViewMultipleNtkAppWidgetFallbackBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView multiNtkWidgetAppLogo;

  @NonNull
  public static ViewMultipleNtkAppWidgetFallbackBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewMultipleNtkAppWidgetFallbackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the returned view as the layout root for bind; attachToParent true
    // needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.view_multiple_ntk_app_widget_fallback, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  private ViewMultipleNtkAppWidgetFallbackBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView multiNtkWidgetAppLogo) {
    this.rootView = rootView;
    this.multiNtkWidgetAppLogo = multiNtkWidgetAppLogo;
  }

  @NonNull
  public static ViewMultipleNtkAppWidgetFallbackBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.multi_ntk_widget_app_logo;
      ImageView multiNtkWidgetAppLogo = ViewBindings.findChildViewById(rootView, id);
      if (multiNtkWidgetAppLogo == null) {
        break missingId;
      }

      // The root cast throws ClassCastException when the layout root is not a LinearLayout.
      return new ViewMultipleNtkAppWidgetFallbackBinding((LinearLayout) rootView,
          multiNtkWidgetAppLogo);
    }
    // id can only hold multi_ntk_widget_app_logo here, the single ID this bind checks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
