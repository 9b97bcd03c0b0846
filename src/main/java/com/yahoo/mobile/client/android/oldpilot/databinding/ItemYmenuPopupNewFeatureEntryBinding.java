/*
 * Gives typed access to the views of the new-feature entry layout: a card with a title, a
 * subtitle, an icon and an action button. Both inflate overloads build the layout and pass its
 * root to bind, which finds each child by id; bind also works on a root inflated elsewhere. A
 * missing child makes bind throw, so no field of a built binding is null.
 */
package com.yahoo.mobile.client.android.oldpilot.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.yahoo.mobile.client.android.oldpilot.R;

public final class ItemYmenuPopupNewFeatureEntryBinding implements ViewBinding {
  /**
   * bind casts its root to CardView, so a layout whose root is another type fails with
   * ClassCastException.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView actionButton;

  @NonNull
  public final ImageView iconView;

  @NonNull
  public final TextView subTitle;

  @NonNull
  public final TextView title;

  private ItemYmenuPopupNewFeatureEntryBinding(@NonNull CardView rootView,
      @NonNull TextView actionButton, @NonNull ImageView iconView, @NonNull TextView subTitle,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.actionButton = actionButton;
    this.iconView = iconView;
    this.subTitle = subTitle;
    this.title = title;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemYmenuPopupNewFeatureEntryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemYmenuPopupNewFeatureEntryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters; attaching happens below, once. Passing
    // attachToParent true with a null parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.item_ymenu_popup_new_feature_entry, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemYmenuPopupNewFeatureEntryBinding bind(@NonNull View rootView) {
    // On the first missing child, leaves the block with its id set for the error message.
    int id;
    missingId: {
      id = R.id.action_button;
      TextView actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = R.id.icon_view;
      ImageView iconView = ViewBindings.findChildViewById(rootView, id);
      if (iconView == null) {
        break missingId;
      }

      id = R.id.sub_title;
      TextView subTitle = ViewBindings.findChildViewById(rootView, id);
      if (subTitle == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new ItemYmenuPopupNewFeatureEntryBinding((CardView) rootView, actionButton, iconView,
          subTitle, title);
    }
    // Example: if only sub_title is absent, id still holds R.id.sub_title, and the message ends
    // with its full resource name, of the form package:id/sub_title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
