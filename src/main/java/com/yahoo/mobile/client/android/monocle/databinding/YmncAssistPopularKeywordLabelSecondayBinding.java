/*
 * Binding for a layout made of a single MaterialButton root, set up like the primary label binding
 * but for its own layout resource. inflate never attaches during inflation and adds the root
 * itself when asked. bind casts the root and uses it both as the binding root and as the keyword
 * button.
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

public final class YmncAssistPopularKeywordLabelSecondayBinding implements ViewBinding {
  @NonNull
  private final MaterialButton rootView;

  @NonNull
  public final MaterialButton ymncAssistPopularKeywordText;

  private YmncAssistPopularKeywordLabelSecondayBinding(@NonNull MaterialButton rootView,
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
  public static YmncAssistPopularKeywordLabelSecondayBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static YmncAssistPopularKeywordLabelSecondayBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false here so that the inflated button, not the parent, comes back; parent must be
    // non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.ymnc_assist_popular_keyword_label_seconday, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static YmncAssistPopularKeywordLabelSecondayBinding bind(@NonNull View rootView) {
    // The explicit null check backs the annotation.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // There is no child to find because the layout is the button itself; a root of another type
    // fails the cast.
    MaterialButton ymncAssistPopularKeywordText = (MaterialButton) rootView;

    // Both constructor arguments are the same view, so the root and the keyword field are
    // interchangeable.
    return new YmncAssistPopularKeywordLabelSecondayBinding((MaterialButton) rootView,
        ymncAssistPopularKeywordText);
  }
}
