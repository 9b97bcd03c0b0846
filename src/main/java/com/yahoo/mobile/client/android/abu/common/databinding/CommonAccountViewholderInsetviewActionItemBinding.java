/*
 * Binds the action item row of the account inset view: a bottom divider, an icon and a menu label
 * inside a RelativeLayout. inflate produces the view tree and delegates to bind. bind can also be
 * called on a view that was inflated elsewhere. Either way, an object is created only if all three
 * children were found by ID. Otherwise bind throws, naming the first missing one.
 */
package com.yahoo.mobile.client.android.abu.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.yahoo.mobile.client.android.abu.common.R;

public final class CommonAccountViewholderInsetviewActionItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Typed as a plain View, so no subtype is required of the divider in the layout.
   */
  @NonNull
  public final View yahooAccountDividerBottom;

  @NonNull
  public final ImageView yahooAccountImgIcon;

  @NonNull
  public final TextView yahooAccountTxtMenuItem;

  @NonNull
  public static CommonAccountViewholderInsetviewActionItemBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommonAccountViewholderInsetviewActionItemBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater use the parent's layout params
    // while still returning the item root. Attaching is done separately below.
    View root = inflater.inflate(R.layout.common_account_viewholder_insetview_action_item, parent, false);
    // When attachToParent is true, parent must not be null, since addView is called on it.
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

  /**
   * Private, so every instance carries the three views that bind has already verified.
   */
  private CommonAccountViewholderInsetviewActionItemBinding(@NonNull RelativeLayout rootView,
      @NonNull View yahooAccountDividerBottom, @NonNull ImageView yahooAccountImgIcon,
      @NonNull TextView yahooAccountTxtMenuItem) {
    this.rootView = rootView;
    this.yahooAccountDividerBottom = yahooAccountDividerBottom;
    this.yahooAccountImgIcon = yahooAccountImgIcon;
    this.yahooAccountTxtMenuItem = yahooAccountTxtMenuItem;
  }

  @NonNull
  public static CommonAccountViewholderInsetviewActionItemBinding bind(@NonNull View rootView) {
    // On a missing child view, id holds the ID that was not found.
    int id;
    // The order is divider, icon, label. For example, if only the icon is absent, the divider
    // lookup passes, then the break leaves id at yahoo_account_img_icon.
    missingId: {
      id = R.id.yahoo_account_divider_bottom;
      View yahooAccountDividerBottom = ViewBindings.findChildViewById(rootView, id);
      if (yahooAccountDividerBottom == null) {
        break missingId;
      }

      id = R.id.yahoo_account_img_icon;
      ImageView yahooAccountImgIcon = ViewBindings.findChildViewById(rootView, id);
      if (yahooAccountImgIcon == null) {
        break missingId;
      }

      id = R.id.yahoo_account_txt_menu_item;
      TextView yahooAccountTxtMenuItem = ViewBindings.findChildViewById(rootView, id);
      if (yahooAccountTxtMenuItem == null) {
        break missingId;
      }

      // Runs only after all three lookups succeed. The cast assumes the layout root is a
      // RelativeLayout.
      return new CommonAccountViewholderInsetviewActionItemBinding((RelativeLayout) rootView,
          yahooAccountDividerBottom, yahooAccountImgIcon, yahooAccountTxtMenuItem);
    }
    // Maps the failing ID to its resource name so the message identifies the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
