/*
 * Wraps a card layout that holds an icon and a text view, and gives callers typed handles to both
 * children. Both inflate overloads build the view tree and pass it to bind, and bind can also be
 * used on a tree inflated elsewhere. bind looks up each child by id and builds the holder only
 * when both are found. A missing child ends in an exception that names its resource, so a finished
 * holder never has a null field.
 */
package com.yahoo.mobile.client.android.monocle.databinding;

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

import com.yahoo.mobile.client.android.monocle.R;

public final class YmncItemSrpFixedWordingBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView ymncFixedWordingIcon;

  @NonNull
  public final TextView ymncFixedWordingText;

  @NonNull
  public static YmncItemSrpFixedWordingBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and stays detached until the
    // caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static YmncItemSrpFixedWordingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while keeping attachToRoot false lets the inflater size the root with the
    // parent's layout params, and leaves attaching to the check below; so attachToParent true
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.ymnc_item_srp_fixed_wording, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  private YmncItemSrpFixedWordingBinding(@NonNull CardView rootView,
      @NonNull ImageView ymncFixedWordingIcon, @NonNull TextView ymncFixedWordingText) {
    this.rootView = rootView;
    this.ymncFixedWordingIcon = ymncFixedWordingIcon;
    this.ymncFixedWordingText = ymncFixedWordingText;
  }

  @NonNull
  public static YmncItemSrpFixedWordingBinding bind(@NonNull View rootView) {
    // On a missing child view, id holds that view's id when the block is left.
    int id;
    // A break skips the return and falls through to the throw. For example, if the icon is found
    // but the text view is not, id then holds R.id.ymnc_fixed_wording_text and the message names
    // that resource.
    missingId: {
      id = R.id.ymnc_fixed_wording_icon;
      ImageView ymncFixedWordingIcon = ViewBindings.findChildViewById(rootView, id);
      if (ymncFixedWordingIcon == null) {
        break missingId;
      }

      id = R.id.ymnc_fixed_wording_text;
      TextView ymncFixedWordingText = ViewBindings.findChildViewById(rootView, id);
      if (ymncFixedWordingText == null) {
        break missingId;
      }

      // This cast fails with ClassCastException if the root is not a CardView.
      return new YmncItemSrpFixedWordingBinding((CardView) rootView, ymncFixedWordingIcon,
          ymncFixedWordingText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
