/*
 * Binds a layout that is inflated straight into an existing parent rather than under a root of its
 * own, holding an icon and an unseen-count text. inflate adds the layout's views to parent and
 * then binds parent itself, so getRoot returns the caller's container.
 */
package com.yahoo.mobile.client.android.oldpilot.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.yahoo.mobile.client.android.oldpilot.R;

public final class ViewAppHeaderEntryBinding implements ViewBinding {
  /**
   * Typed as plain View because the root is whatever container was passed in, not a view from the
   * layout.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView appHeaderEntryViewIcon;

  @NonNull
  public final TextView appHeaderEntryViewUnseenCount;

  private ViewAppHeaderEntryBinding(@NonNull View rootView,
      @NonNull ImageView appHeaderEntryViewIcon,
      @NonNull TextView appHeaderEntryViewUnseenCount) {
    this.rootView = rootView;
    this.appHeaderEntryViewIcon = appHeaderEntryViewIcon;
    this.appHeaderEntryViewUnseenCount = appHeaderEntryViewUnseenCount;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewAppHeaderEntryBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Checked by hand since the annotation alone does not stop a null argument at run time; the
    // message names the argument.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the layout's views to parent, so there is no
    // single-argument overload and no attachToParent flag.
    inflater.inflate(R.layout.view_app_header_entry, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewAppHeaderEntryBinding bind(@NonNull View rootView) {
    // On the first missing child, leaves the block with its id set for the error message.
    int id;
    missingId: {
      id = R.id.app_header_entry_view_icon;
      ImageView appHeaderEntryViewIcon = ViewBindings.findChildViewById(rootView, id);
      if (appHeaderEntryViewIcon == null) {
        break missingId;
      }

      id = R.id.app_header_entry_view_unseen_count;
      TextView appHeaderEntryViewUnseenCount = ViewBindings.findChildViewById(rootView, id);
      if (appHeaderEntryViewUnseenCount == null) {
        break missingId;
      }

      return new ViewAppHeaderEntryBinding(rootView, appHeaderEntryViewIcon,
          appHeaderEntryViewUnseenCount);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
