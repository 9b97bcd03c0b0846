/*
 * Binds the excluded-keyword layout, whose views are inflated straight into a parent the caller
 * supplies. That parent becomes the binding's root, and bind looks up the single EditText beneath
 * it.
 */
package com.yahoo.mobile.client.android.monocle.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.yahoo.mobile.client.android.monocle.R;

/**
 * View binding for the ymnc_filter_excluded_keyword layout.
 */
public final class YmncFilterExcludedKeywordBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final EditText ymncFilterExcludedKeyword;

  @NonNull
  public static YmncFilterExcludedKeywordBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The @NonNull annotation is not checked at run time, so this test fails with a named
    // exception before any inflation.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the new views to parent; bind then searches parent, and
    // getRoot later returns that same parent rather than a fresh view.
    inflater.inflate(R.layout.ymnc_filter_excluded_keyword, parent);
    return bind(parent);
  }

  @NonNull
  public static YmncFilterExcludedKeywordBinding bind(@NonNull View rootView) {
    // Looks up the required child view; if it is missing, an exception names its ID.
    int id;
    missingId: {
      id = R.id.ymnc_filter_excluded_keyword;
      EditText ymncFilterExcludedKeyword = ViewBindings.findChildViewById(rootView, id);
      if (ymncFilterExcludedKeyword == null) {
        break missingId;
      }

      return new YmncFilterExcludedKeywordBinding(rootView, ymncFilterExcludedKeyword);
    }
    // Reached only after the break, with id still holding the EditText's ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  private YmncFilterExcludedKeywordBinding(@NonNull View rootView,
      @NonNull EditText ymncFilterExcludedKeyword) {
    this.rootView = rootView;
    this.ymncFilterExcludedKeyword = ymncFilterExcludedKeyword;
  }
}
