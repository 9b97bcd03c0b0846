/*
 * Binds the ymnc_button_attribute_selector layout: a CardView root plus one required TextView
 * inside it. The root is exposed both through getRoot and as the public button field. inflate
 * inflates the layout detached, attaches it to a parent only on request, and delegates to bind.
 * bind casts the root and looks up the text view by ID.
 */
package com.yahoo.mobile.client.android.monocle.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.yahoo.mobile.client.android.monocle.R;

public final class YmncButtonAttributeSelectorBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  /**
   * Holds the same instance as rootView.
   */
  @NonNull
  public final CardView ymncAttributeSelectorButton;

  @NonNull
  public final TextView ymncAttributeSelectorButtonText;

  private YmncButtonAttributeSelectorBinding(@NonNull CardView rootView,
      @NonNull CardView ymncAttributeSelectorButton,
      @NonNull TextView ymncAttributeSelectorButtonText) {
    this.rootView = rootView;
    this.ymncAttributeSelectorButton = ymncAttributeSelectorButton;
    this.ymncAttributeSelectorButtonText = ymncAttributeSelectorButtonText;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static YmncButtonAttributeSelectorBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static YmncButtonAttributeSelectorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false returns the card itself, and parent only supplies layout params.
    View root = inflater.inflate(R.layout.ymnc_button_attribute_selector, parent, false);
    // Needs a non-null parent whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static YmncButtonAttributeSelectorBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The root doubles as the button. A root of another type throws ClassCastException here,
      // before the text lookup runs.
      CardView ymncAttributeSelectorButton = (CardView) rootView;

      id = R.id.ymnc_attribute_selector_button_text;
      // Returns null when no descendant of the card has this ID, which leads to the break.
      TextView ymncAttributeSelectorButtonText = ViewBindings.findChildViewById(rootView, id);
      if (ymncAttributeSelectorButtonText == null) {
        break missingId;
      }

      return new YmncButtonAttributeSelectorBinding((CardView) rootView, ymncAttributeSelectorButton,
          ymncAttributeSelectorButtonText);
    }
    // Reached only by the break, with id still holding the text view's ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
