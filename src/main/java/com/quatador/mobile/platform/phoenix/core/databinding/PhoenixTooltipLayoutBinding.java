/*
 * Binds the phoenix_tooltip_layout layout, whose root is a BubbleLayout holding a dismiss
 * ImageButton and a text view. The inflate overloads funnel into bind, which resolves the dismiss
 * button and then the text, throwing a NullPointerException that names whichever id it failed to
 * find first.
 */
package com.quatador.mobile.platform.phoenix.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.daasuu.bl.BubbleLayout;
import com.quatador.mobile.platform.phoenix.core.R;

public final class PhoenixTooltipLayoutBinding implements ViewBinding {
  @NonNull
  public final BubbleLayout rootView;

  @NonNull
  public final ImageButton tooltipDismiss;

  @NonNull
  public final TextView tooltipText;

  public PhoenixTooltipLayoutBinding(@NonNull BubbleLayout rootView,
      @NonNull ImageButton tooltipDismiss, @NonNull TextView tooltipText) {
    this.rootView = rootView;
    this.tooltipDismiss = tooltipDismiss;
    this.tooltipText = tooltipText;
  }

  @Override
  @NonNull
  public BubbleLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PhoenixTooltipLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PhoenixTooltipLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; attaching is done separately, and a true flag
    // with a null parent throws NullPointerException.
    View root = inflater.inflate(R.layout.phoenix_tooltip_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PhoenixTooltipLayoutBinding bind(@NonNull View rootView) {
    // Left holding the failed id after a break, so the message names the missing view; the dismiss
    // button is checked before the text.
    int id;
    missingId: {
      id = R.id.tooltip_dismiss;
      ImageButton tooltipDismiss = ViewBindings.findChildViewById(rootView, id);
      if (tooltipDismiss == null) {
        break missingId;
      }

      id = R.id.tooltip_text;
      TextView tooltipText = ViewBindings.findChildViewById(rootView, id);
      if (tooltipText == null) {
        break missingId;
      }

      // The root is cast to BubbleLayout only after both lookups succeed.
      return new PhoenixTooltipLayoutBinding((BubbleLayout) rootView, tooltipDismiss, tooltipText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
