/*
 * Holds typed references to the three child views of an action row layout,
 * R.layout.phoenix_viewholder_action_item: a bottom divider, an icon and a menu text. inflate
 * builds the row and delegates to bind. bind finds each id in turn and throws a
 * NullPointerException naming the first absent one, so every field of a returned binding is set.
 * The root is cast to RelativeLayout only after all three lookups succeed.
 */
package com.quatador.mobile.switcher.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quatador.mobile.switcher.R;

public final class PhoenixViewholderActionItemBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final View yahooAccountDividerBottom;

  /**
   * The icon is typed AppCompatImageView, so the layout must use that class or a subclass for this
   * id, or bind fails at assignment.
   */
  @NonNull
  public final AppCompatImageView yahooAccountImgIcon;

  @NonNull
  public final TextView yahooAccountTxtMenuItem;

  public PhoenixViewholderActionItemBinding(@NonNull RelativeLayout rootView,
      @NonNull View yahooAccountDividerBottom, @NonNull AppCompatImageView yahooAccountImgIcon,
      @NonNull TextView yahooAccountTxtMenuItem) {
    this.rootView = rootView;
    this.yahooAccountDividerBottom = yahooAccountDividerBottom;
    this.yahooAccountImgIcon = yahooAccountImgIcon;
    this.yahooAccountTxtMenuItem = yahooAccountTxtMenuItem;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PhoenixViewholderActionItemBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attachment, so the root gets no LayoutParams from inflation.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PhoenixViewholderActionItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, the row root comes back for bind, while parent, if given, still
    // shapes its LayoutParams. Attaching is done by hand below and needs a non-null parent.
    View root = inflater.inflate(R.layout.phoenix_viewholder_action_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PhoenixViewholderActionItemBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its ID.
    int id;
    // Checks the divider, then the icon, then the text. id holds the failing one whenever the
    // block exits by break.
    missingId: {
      id = R.id.yahoo_account_divider_bottom;
      View yahooAccountDividerBottom = ViewBindings.findChildViewById(rootView, id);
      if (yahooAccountDividerBottom == null) {
        break missingId;
      }

      id = R.id.yahoo_account_img_icon;
      AppCompatImageView yahooAccountImgIcon = ViewBindings.findChildViewById(rootView, id);
      if (yahooAccountImgIcon == null) {
        break missingId;
      }

      id = R.id.yahoo_account_txt_menu_item;
      TextView yahooAccountTxtMenuItem = ViewBindings.findChildViewById(rootView, id);
      if (yahooAccountTxtMenuItem == null) {
        break missingId;
      }

      return new PhoenixViewholderActionItemBinding((RelativeLayout) rootView,
          yahooAccountDividerBottom, yahooAccountImgIcon, yahooAccountTxtMenuItem);
    }
    // Converts the failing id to its resource name so the exception message shows which view is
    // missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
