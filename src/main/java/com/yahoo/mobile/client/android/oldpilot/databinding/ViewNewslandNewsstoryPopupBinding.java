/*
 * Binds view_newsland_newsstory_popup, a FrameLayout root with a single TextView for the title.
 * inflate inflates the layout detached and attaches it only when asked. bind finds the title by ID
 * or throws a NullPointerException carrying that ID's resource name.
 */
package com.yahoo.mobile.client.android.oldpilot.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.yahoo.mobile.client.android.oldpilot.R;

public final class ViewNewslandNewsstoryPopupBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView newsstoryPopupTitle;

  private ViewNewslandNewsstoryPopupBinding(@NonNull FrameLayout rootView,
      @NonNull TextView newsstoryPopupTitle) {
    this.rootView = rootView;
    this.newsstoryPopupTitle = newsstoryPopupTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewNewslandNewsstoryPopupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewNewslandNewsstoryPopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Detached inflation returns the FrameLayout root itself. Attaching is left to the addView
    // below, which needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.view_newsland_newsstory_popup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewNewslandNewsstoryPopupBinding bind(@NonNull View rootView) {
    int id;
    // With one lookup, a break always leaves newsstory_popup_title in id.
    missingId: {
      id = R.id.newsstory_popup_title;
      TextView newsstoryPopupTitle = ViewBindings.findChildViewById(rootView, id);
      if (newsstoryPopupTitle == null) {
        break missingId;
      }

      // The cast assumes a FrameLayout root. Any other root class throws ClassCastException.
      return new ViewNewslandNewsstoryPopupBinding((FrameLayout) rootView, newsstoryPopupTitle);
    }
    // Resolves the numeric ID to its resource name so the message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
