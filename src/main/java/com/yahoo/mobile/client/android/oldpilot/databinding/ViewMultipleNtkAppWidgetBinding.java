/*
 * Holds typed references to the seven child views of the view_multiple_ntk_app_widget layout,
 * rooted at a RelativeLayout. Both inflate overloads build the layout detached, optionally add it
 * to a parent, and pass the root to bind. bind resolves each child by ID in a fixed order, then
 * constructs the holder or throws, naming the first ID it could not find. The holder does not
 * change after construction, and getRoot returns the same RelativeLayout that bind cast from its
 * argument.
 */
package com.yahoo.mobile.client.android.oldpilot.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.yahoo.mobile.client.android.oldpilot.R;

public final class ViewMultipleNtkAppWidgetBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView multiNtkWidgetAppLogo;

  @NonNull
  public final ImageView multiNtkWidgetClickFreshArea;

  @NonNull
  public final RelativeLayout multiNtkWidgetClickTitleArea;

  @NonNull
  public final ListView multiNtkWidgetListview;

  @NonNull
  public final LinearLayout multiNtkWidgetListviewEmpty;

  @NonNull
  public final TextView multiNtkWidgetTitle;

  @NonNull
  public final TextView multiNtkWidgetUpdateHint;

  @NonNull
  public static ViewMultipleNtkAppWidgetBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for a standalone inflate: with no parent there are no parent layout params and
    // nothing gets attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewMultipleNtkAppWidgetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot true, inflate would return the parent instead of the layout root, and bind
    // would search the wrong view. Inflating detached and attaching by hand keeps the root for
    // bind in both cases. With attachToParent true, a null parent fails at addView.
    View root = inflater.inflate(R.layout.view_multiple_ntk_app_widget, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  private ViewMultipleNtkAppWidgetBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView multiNtkWidgetAppLogo, @NonNull ImageView multiNtkWidgetClickFreshArea,
      @NonNull RelativeLayout multiNtkWidgetClickTitleArea,
      @NonNull ListView multiNtkWidgetListview,
      @NonNull LinearLayout multiNtkWidgetListviewEmpty, @NonNull TextView multiNtkWidgetTitle,
      @NonNull TextView multiNtkWidgetUpdateHint) {
    this.rootView = rootView;
    this.multiNtkWidgetAppLogo = multiNtkWidgetAppLogo;
    this.multiNtkWidgetClickFreshArea = multiNtkWidgetClickFreshArea;
    this.multiNtkWidgetClickTitleArea = multiNtkWidgetClickTitleArea;
    this.multiNtkWidgetListview = multiNtkWidgetListview;
    this.multiNtkWidgetListviewEmpty = multiNtkWidgetListviewEmpty;
    this.multiNtkWidgetTitle = multiNtkWidgetTitle;
    this.multiNtkWidgetUpdateHint = multiNtkWidgetUpdateHint;
  }

  @NonNull
  public static ViewMultipleNtkAppWidgetBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block lets each missing view jump straight to the error path. Because id is
    // assigned before every lookup, the message reports the first gap in this order. For example,
    // if the app logo is present but the click fresh area is absent, the message names
    // multi_ntk_widget_click_fresh_area.
    missingId: {
      id = R.id.multi_ntk_widget_app_logo;
      ImageView multiNtkWidgetAppLogo = ViewBindings.findChildViewById(rootView, id);
      if (multiNtkWidgetAppLogo == null) {
        break missingId;
      }

      id = R.id.multi_ntk_widget_click_fresh_area;
      ImageView multiNtkWidgetClickFreshArea = ViewBindings.findChildViewById(rootView, id);
      if (multiNtkWidgetClickFreshArea == null) {
        break missingId;
      }

      id = R.id.multi_ntk_widget_click_title_area;
      RelativeLayout multiNtkWidgetClickTitleArea = ViewBindings.findChildViewById(rootView, id);
      if (multiNtkWidgetClickTitleArea == null) {
        break missingId;
      }

      id = R.id.multi_ntk_widget_listview;
      ListView multiNtkWidgetListview = ViewBindings.findChildViewById(rootView, id);
      if (multiNtkWidgetListview == null) {
        break missingId;
      }

      id = R.id.multi_ntk_widget_listview_empty;
      LinearLayout multiNtkWidgetListviewEmpty = ViewBindings.findChildViewById(rootView, id);
      if (multiNtkWidgetListviewEmpty == null) {
        break missingId;
      }

      id = R.id.multi_ntk_widget_title;
      TextView multiNtkWidgetTitle = ViewBindings.findChildViewById(rootView, id);
      if (multiNtkWidgetTitle == null) {
        break missingId;
      }

      id = R.id.multi_ntk_widget_update_hint;
      TextView multiNtkWidgetUpdateHint = ViewBindings.findChildViewById(rootView, id);
      if (multiNtkWidgetUpdateHint == null) {
        break missingId;
      }

      // Reached only when all seven lookups succeeded; the cast throws ClassCastException if the
      // root is not a RelativeLayout.
      return new ViewMultipleNtkAppWidgetBinding((RelativeLayout) rootView, multiNtkWidgetAppLogo,
          multiNtkWidgetClickFreshArea, multiNtkWidgetClickTitleArea, multiNtkWidgetListview,
          multiNtkWidgetListviewEmpty, multiNtkWidgetTitle, multiNtkWidgetUpdateHint);
    }
    // Only reached through a break, so id holds the missing view's ID, which getResourceName turns
    // into a readable resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
