/*
 * Binds the widget header layout, a ConstraintLayout root with two text views and a bottom-line
 * view, to typed final fields. Inflate creates the tree from item_newsland_widget_header and
 * passes its root to bind. Bind resolves the three children by id, then builds the binding, or
 * throws naming the first child it cannot find.
 */
package com.yahoo.mobile.client.android.oldpilot.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.yahoo.mobile.client.android.oldpilot.R;

public final class ItemNewslandWidgetHeaderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView newslandWidgetHeaderMore;

  @NonNull
  public final TextView newslandWidgetHeaderTitle;

  /**
   * Held as a plain View, so callers get no TextView or other subclass methods on it without a
   * cast.
   */
  @NonNull
  public final View newslandWidgetHeaderTitleBottomLine;

  private ItemNewslandWidgetHeaderBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView newslandWidgetHeaderMore, @NonNull TextView newslandWidgetHeaderTitle,
      @NonNull View newslandWidgetHeaderTitleBottomLine) {
    this.rootView = rootView;
    this.newslandWidgetHeaderMore = newslandWidgetHeaderMore;
    this.newslandWidgetHeaderTitle = newslandWidgetHeaderTitle;
    this.newslandWidgetHeaderTitleBottomLine = newslandWidgetHeaderTitleBottomLine;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemNewslandWidgetHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemNewslandWidgetHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is left to addView below, so bind always receives this header's own root, and
    // attachToParent with a null parent throws NullPointerException.
    View root = inflater.inflate(R.layout.item_newsland_widget_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemNewslandWidgetHeaderBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id, which names it in the exception.
    int id;
    // Children are resolved in the order more, title, bottom line. If both the title and the line
    // are absent, the exception names only the title.
    missingId: {
      id = R.id.newsland_widget_header_more;
      TextView newslandWidgetHeaderMore = ViewBindings.findChildViewById(rootView, id);
      if (newslandWidgetHeaderMore == null) {
        break missingId;
      }

      id = R.id.newsland_widget_header_title;
      TextView newslandWidgetHeaderTitle = ViewBindings.findChildViewById(rootView, id);
      if (newslandWidgetHeaderTitle == null) {
        break missingId;
      }

      id = R.id.newsland_widget_header_title_bottom_line;
      View newslandWidgetHeaderTitleBottomLine = ViewBindings.findChildViewById(rootView, id);
      if (newslandWidgetHeaderTitleBottomLine == null) {
        break missingId;
      }

      // The root is cast only after all three children are found, so a root that is not a
      // ConstraintLayout surfaces as ClassCastException and not as a missing-id error.
      return new ItemNewslandWidgetHeaderBinding((ConstraintLayout) rootView,
          newslandWidgetHeaderMore, newslandWidgetHeaderTitle, newslandWidgetHeaderTitleBottomLine);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
