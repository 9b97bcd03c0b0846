/*
 * View binding for a layout whose root is itself a MaterialButton. inflate creates it without
 * attaching, adds it to the parent on request and passes the root to bind. bind does no id lookup:
 * it casts the root and exposes the same button as both root and field.
 */
package com.yahoo.mobile.client.android.monocle.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;
import com.yahoo.mobile.client.android.monocle.R;

public final class YmncAssistPopularKeywordLabelPrimaryBinding implements ViewBinding {
  @NonNull
  private final MaterialButton rootView;

  @NonNull
  public final MaterialButton ymncAssistPopularKeywordText;

  private YmncAssistPopularKeywordLabelPrimaryBinding(@NonNull MaterialButton rootView,
      @NonNull MaterialButton ymncAssistPopularKeywordText) {
    this.rootView = rootView;
    this.ymncAssistPopularKeywordText = ymncAssistPopularKeywordText;
  }

  @Override
  @NonNull
  public MaterialButton getRoot() {
    return rootView;
  }

  @NonNull
  public static YmncAssistPopularKeywordLabelPrimaryBinding inflate(
      @NonNull LayoutInflater inflater) {
    // No parent, so the root's layout params are not resolved against one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static YmncAssistPopularKeywordLabelPrimaryBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Returns the button rather than the parent; addView below does the attaching. A null parent
    // with attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.ymnc_assist_popular_keyword_label_primary, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static YmncAssistPopularKeywordLabelPrimaryBinding bind(@NonNull View rootView) {
    // A run-time null check backs the annotation.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root is the button, so no child lookup is done; a root of another type throws
    // ClassCastException here.
    MaterialButton ymncAssistPopularKeywordText = (MaterialButton) rootView;

    // The same object is passed twice, so getRoot() and ymncAssistPopularKeywordText always refer
    // to one view.
    return new YmncAssistPopularKeywordLabelPrimaryBinding((MaterialButton) rootView,
        ymncAssistPopularKeywordText);
  }
}
