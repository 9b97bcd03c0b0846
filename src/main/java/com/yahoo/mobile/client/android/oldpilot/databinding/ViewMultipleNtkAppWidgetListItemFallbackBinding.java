/*
 * Binds the fallback variant of a widget list row, which needs only the thumbnail ImageView under
 * a LinearLayout root. Both inflate overloads produce a detached row, optionally add it to a
 * parent and pass it to bind. bind wraps the root and thumbnail or throws, naming the missing ID.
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

public final class ViewMultipleNtkAppWidgetListItemFallbackBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView multiNtkWidgetListThumbnail;

  @NonNull
  public static ViewMultipleNtkAppWidgetListItemFallbackBinding inflate(@NonNull
      LayoutInflater inflater) {
    // No parent and no attach: the row is built without parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewMultipleNtkAppWidgetListItemFallbackBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // inflate with attachToRoot false returns the row root, not the parent, so bind always
    // receives the row. addView below needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.view_multiple_ntk_app_widget_list_item_fallback, parent, false);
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

  private ViewMultipleNtkAppWidgetListItemFallbackBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView multiNtkWidgetListThumbnail) {
    this.rootView = rootView;
    this.multiNtkWidgetListThumbnail = multiNtkWidgetListThumbnail;
  }

  @NonNull
  public static ViewMultipleNtkAppWidgetListItemFallbackBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.multi_ntk_widget_list_thumbnail;
      ImageView multiNtkWidgetListThumbnail = ViewBindings.findChildViewById(rootView, id);
      if (multiNtkWidgetListThumbnail == null) {
        break missingId;
      }

      return new ViewMultipleNtkAppWidgetListItemFallbackBinding((LinearLayout) rootView,
          multiNtkWidgetListThumbnail);
    }
    // Only multi_ntk_widget_list_thumbnail can be missing here, so the message always names that
    // ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
