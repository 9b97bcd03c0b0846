/*
 * Binds the tds_listitem_permanent_menu_header layout, a ConstraintLayout root with one title
 * TextView, to typed fields. Because there is only one required child, bind checks it directly
 * instead of using a labeled block. A missing title throws NullPointerException with the full
 * resource name; otherwise the root and title are stored.
 */
package com.yahoo.mobile.client.android.tripledots.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.yahoo.mobile.client.android.tripledots.R;

public final class TdsListitemPermanentMenuHeaderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView tdsTvPermanentMenuTitle;

  private TdsListitemPermanentMenuHeaderBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView tdsTvPermanentMenuTitle) {
    this.rootView = rootView;
    this.tdsTvPermanentMenuTitle = tdsTvPermanentMenuTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TdsListitemPermanentMenuHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TdsListitemPermanentMenuHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.tds_listitem_permanent_menu_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TdsListitemPermanentMenuHeaderBinding bind(@NonNull View rootView) {
    // Only the root's descendants are searched. If rootView is not a ViewGroup, the lookup returns
    // null and the error path runs.
    int id = R.id.tds_tv_permanent_menu_title;
    TextView tdsTvPermanentMenuTitle = ViewBindings.findChildViewById(rootView, id);
    if (tdsTvPermanentMenuTitle == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The ConstraintLayout cast comes after the lookup, so a root of another ViewGroup type that
    // still contains the title fails here with ClassCastException.
    return new TdsListitemPermanentMenuHeaderBinding((ConstraintLayout) rootView,
        tdsTvPermanentMenuTitle);
  }
}
