/*
 * Binds one row of the widget list, rooted at a LinearLayout that also serves as the content
 * container. inflate creates the row detached, optionally adds it to a parent, and hands the root
 * to bind. bind resolves source, thumbnail and title by ID in that order and builds the holder, or
 * throws naming the first missing ID.
 */
package com.yahoo.mobile.client.android.oldpilot.databinding;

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

import com.yahoo.mobile.client.android.oldpilot.R;

public final class ViewMultipleNtkAppWidgetListItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout multiNtkWidgetContent;

  @NonNull
  public final TextView multiNtkWidgetListSource;

  @NonNull
  public final ImageView multiNtkWidgetListThumbnail;

  @NonNull
  public final TextView multiNtkWidgetListTitle;

  @NonNull
  public static ViewMultipleNtkAppWidgetListItemBinding inflate(@NonNull
      LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewMultipleNtkAppWidgetListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes inflate return the row itself rather than the parent, which is the
    // view bind expects. If attachToParent is true, a null parent fails at addView.
    View root = inflater.inflate(R.layout.view_multiple_ntk_app_widget_list_item, parent, false);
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

  private ViewMultipleNtkAppWidgetListItemBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout multiNtkWidgetContent, @NonNull TextView multiNtkWidgetListSource,
      @NonNull ImageView multiNtkWidgetListThumbnail, @NonNull TextView multiNtkWidgetListTitle) {
    this.rootView = rootView;
    this.multiNtkWidgetContent = multiNtkWidgetContent;
    this.multiNtkWidgetListSource = multiNtkWidgetListSource;
    this.multiNtkWidgetListThumbnail = multiNtkWidgetListThumbnail;
    this.multiNtkWidgetListTitle = multiNtkWidgetListTitle;
  }

  @NonNull
  public static ViewMultipleNtkAppWidgetListItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The content field is the root itself, cast rather than looked up, so it needs no ID check.
      // multiNtkWidgetContent and getRoot therefore return the same object, and a root that is not
      // a LinearLayout throws ClassCastException here, before any lookup.
      LinearLayout multiNtkWidgetContent = (LinearLayout) rootView;

      // id is first assigned here, and every break comes after an assignment, so the error path
      // always has a defined ID to report.
      id = R.id.multi_ntk_widget_list_source;
      TextView multiNtkWidgetListSource = ViewBindings.findChildViewById(rootView, id);
      if (multiNtkWidgetListSource == null) {
        break missingId;
      }

      id = R.id.multi_ntk_widget_list_thumbnail;
      ImageView multiNtkWidgetListThumbnail = ViewBindings.findChildViewById(rootView, id);
      if (multiNtkWidgetListThumbnail == null) {
        break missingId;
      }

      id = R.id.multi_ntk_widget_list_title;
      TextView multiNtkWidgetListTitle = ViewBindings.findChildViewById(rootView, id);
      if (multiNtkWidgetListTitle == null) {
        break missingId;
      }

      return new ViewMultipleNtkAppWidgetListItemBinding((LinearLayout) rootView,
          multiNtkWidgetContent, multiNtkWidgetListSource, multiNtkWidgetListThumbnail,
          multiNtkWidgetListTitle);
    }
    // getResourceName turns the failing numeric ID into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
