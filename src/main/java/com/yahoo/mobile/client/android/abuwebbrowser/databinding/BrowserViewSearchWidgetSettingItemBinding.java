/*
 * Binds an inflated setting-item row: a LinearLayout root holding two TextViews and an ImageView,
 * resolved by id in the order label, name, drag handle. The inflate overloads inflate the row
 * layout and pass its root to bind. bind constructs the binding only when all three views exist,
 * and otherwise throws a NullPointerException naming the first id not found.
 */
package com.yahoo.mobile.client.android.abuwebbrowser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.yahoo.mobile.client.android.abuwebbrowser.R;

public final class BrowserViewSearchWidgetSettingItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView cardLabel;

  @NonNull
  public final TextView cardName;

  @NonNull
  public final ImageView dragHandle;

  private BrowserViewSearchWidgetSettingItemBinding(@NonNull LinearLayout rootView,
      @NonNull TextView cardLabel, @NonNull TextView cardName, @NonNull ImageView dragHandle) {
    this.rootView = rootView;
    this.cardLabel = cardLabel;
    this.cardName = cardName;
    this.dragHandle = dragHandle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BrowserViewSearchWidgetSettingItemBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BrowserViewSearchWidgetSettingItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is never attached by the inflater. The parent only shapes the layout params, and
    // a non-null parent is needed below when attachToParent is true.
    View root = inflater.inflate(R.layout.browser_view_search_widget_setting_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BrowserViewSearchWidgetSettingItemBinding bind(@NonNull View rootView) {
    // id always holds the view currently being looked up, so the first missing one is reported.
    int id;
    // Any failed lookup breaks to the throw, so a row missing both cardName and dragHandle reports
    // cardName.
    missingId: {
      id = R.id.cardLabel;
      TextView cardLabel = ViewBindings.findChildViewById(rootView, id);
      if (cardLabel == null) {
        break missingId;
      }

      id = R.id.cardName;
      TextView cardName = ViewBindings.findChildViewById(rootView, id);
      if (cardName == null) {
        break missingId;
      }

      id = R.id.dragHandle;
      ImageView dragHandle = ViewBindings.findChildViewById(rootView, id);
      if (dragHandle == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the given root is not a LinearLayout, even when all
      // three children were found.
      return new BrowserViewSearchWidgetSettingItemBinding((LinearLayout) rootView, cardLabel,
          cardName, dragHandle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
