/*
 * Binds the common_view_error_empty layout inside a caller's parent: inflate attaches it to
 * parent, and bind searches from parent so that getRoot returns the parent itself. bind needs five
 * views, found in this order: a button held as a TextView, two guidelines, an icon and a title.
 * The first one not found ends the search with an exception naming its ID.
 */
package com.yahoo.mobile.client.android.abu.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.yahoo.mobile.client.android.abu.common.R;

public final class CommonViewErrorEmptyBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  /**
   * Assigned from the lookup as a TextView, so the view with this ID must be a TextView or a
   * subclass of it, or the assignment throws ClassCastException.
   */
  @NonNull
  public final TextView button;

  @NonNull
  public final Guideline emptyViewVerticalGuidelineBottom;

  @NonNull
  public final Guideline emptyViewVerticalGuidelineTop;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView title;

  private CommonViewErrorEmptyBinding(@NonNull View rootView, @NonNull TextView button,
      @NonNull Guideline emptyViewVerticalGuidelineBottom,
      @NonNull Guideline emptyViewVerticalGuidelineTop, @NonNull ImageView icon,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.button = button;
    this.emptyViewVerticalGuidelineBottom = emptyViewVerticalGuidelineBottom;
    this.emptyViewVerticalGuidelineTop = emptyViewVerticalGuidelineTop;
    this.icon = icon;
    this.title = title;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static CommonViewErrorEmptyBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // This check is explicit because @NonNull is not enforced at run time; a null parent fails
    // here with the message parent.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // With a non-null root, the inflater attaches the layout into parent and returns parent, which
    // is then passed to bind.
    inflater.inflate(R.layout.common_view_error_empty, parent);
    return bind(parent);
  }

  @NonNull
  public static CommonViewErrorEmptyBinding bind(@NonNull View rootView) {
    int id;
    // If parent already holds views with these IDs, such as from an earlier inflate, a lookup may
    // find those rather than the new ones.
    missingId: {
      id = R.id.button;
      TextView button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = R.id.emptyView_vertical_guideline_bottom;
      Guideline emptyViewVerticalGuidelineBottom = ViewBindings.findChildViewById(rootView, id);
      if (emptyViewVerticalGuidelineBottom == null) {
        break missingId;
      }

      id = R.id.emptyView_vertical_guideline_top;
      Guideline emptyViewVerticalGuidelineTop = ViewBindings.findChildViewById(rootView, id);
      if (emptyViewVerticalGuidelineTop == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new CommonViewErrorEmptyBinding(rootView, button, emptyViewVerticalGuidelineBottom,
          emptyViewVerticalGuidelineTop, icon, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
