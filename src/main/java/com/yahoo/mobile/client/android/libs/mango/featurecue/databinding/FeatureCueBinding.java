/*
 * Holds typed references to the feature cue layout: a root of type BaseContainerLayout, two
 * ArrowView children, a body LinearLayout, a ConstraintLayout, and text, button and icon views.
 * Callers use either inflate overload. Each one inflates without attaching, optionally adds the
 * root to a parent and passes it to bind. bind looks up each child by id in a fixed order. It
 * either builds the binding with all eight children or throws a NullPointerException naming the
 * first id it could not find. The fields are final and set once, at bind time.
 */
package com.yahoo.mobile.client.android.libs.mango.featurecue.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.yahoo.mobile.client.android.libs.mango.ArrowView;
import com.yahoo.mobile.client.android.libs.mango.BaseContainerLayout;
import com.yahoo.mobile.client.android.libs.mango.featurecue.R;

public final class FeatureCueBinding implements ViewBinding {
  /**
   * Returned by getRoot. bind casts the inflated root to this type only after every child lookup
   * has succeeded.
   */
  @NonNull
  private final BaseContainerLayout rootView;

  @NonNull
  public final ArrowView arrowBottom;

  @NonNull
  public final ArrowView arrowTop;

  @NonNull
  public final LinearLayout body;

  @NonNull
  public final TextView button;

  @NonNull
  public final ConstraintLayout content;

  @NonNull
  public final TextView desc;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView title;

  private FeatureCueBinding(@NonNull BaseContainerLayout rootView, @NonNull ArrowView arrowBottom,
      @NonNull ArrowView arrowTop, @NonNull LinearLayout body, @NonNull TextView button,
      @NonNull ConstraintLayout content, @NonNull TextView desc, @NonNull ImageView icon,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.arrowBottom = arrowBottom;
    this.arrowTop = arrowTop;
    this.body = body;
    this.button = button;
    this.content = content;
    this.desc = desc;
    this.icon = icon;
    this.title = title;
  }

  @Override
  @NonNull
  public BaseContainerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FeatureCueBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FeatureCueBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A given parent is used only for layout params here. Attaching is left to the explicit
    // addView below, so it happens only when attachToParent is true.
    View root = inflater.inflate(R.layout.feature_cue, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FeatureCueBinding bind(@NonNull View rootView) {
    // A missing child records its id and leaves the block for the error below.
    int id;
    missingId: {
      // Lookups search the root's descendants, and their order decides the error. For example, if
      // both desc and icon are absent, the message names desc because its check runs first.
      ArrowView arrowBottom = ViewBindings.findChildViewById(rootView, R.id.arrowBottom);
      if (arrowBottom == null) {
        id = R.id.arrowBottom;
        break missingId;
      }
      ArrowView arrowTop = ViewBindings.findChildViewById(rootView, R.id.arrowTop);
      if (arrowTop == null) {
        id = R.id.arrowTop;
        break missingId;
      }
      LinearLayout body = ViewBindings.findChildViewById(rootView, R.id.body);
      if (body == null) {
        id = R.id.body;
        break missingId;
      }
      TextView button = ViewBindings.findChildViewById(rootView, R.id.button);
      if (button == null) {
        id = R.id.button;
        break missingId;
      }
      ConstraintLayout content = ViewBindings.findChildViewById(rootView, R.id.content);
      if (content == null) {
        id = R.id.content;
        break missingId;
      }
      TextView desc = ViewBindings.findChildViewById(rootView, R.id.desc);
      if (desc == null) {
        id = R.id.desc;
        break missingId;
      }
      ImageView icon = ViewBindings.findChildViewById(rootView, R.id.icon);
      if (icon == null) {
        id = R.id.icon;
        break missingId;
      }
      TextView title = ViewBindings.findChildViewById(rootView, R.id.title);
      if (title == null) {
        id = R.id.title;
        break missingId;
      }
      // If the root is not a BaseContainerLayout, this cast throws ClassCastException, after all
      // eight ids were found.
      return new FeatureCueBinding((BaseContainerLayout) rootView, arrowBottom, arrowTop, body,
          button, content, desc, icon, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
