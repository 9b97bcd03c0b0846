/*
 * Binds a layout whose only view is a RecyclerView root, exposed as both rootView and
 * yahooAccountInsetRecycler, which are one object. The inflate overloads pass the new view to
 * bind, which null-checks and casts it without any id lookup.
 */
package com.yahoo.mobile.client.android.abu.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.abu.common.R;

public final class CommonYahooAccountInsetViewBinding implements ViewBinding {
  @NonNull
  private final RecyclerView rootView;

  @NonNull
  public final RecyclerView yahooAccountInsetRecycler;

  @NonNull
  public static CommonYahooAccountInsetViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommonYahooAccountInsetViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is used for layout params while inflating. The view is added to it afterward, so
    // attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.common_yahoo_account_inset_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @Override
  @NonNull
  public RecyclerView getRoot() {
    return rootView;
  }

  private CommonYahooAccountInsetViewBinding(@NonNull RecyclerView rootView,
      @NonNull RecyclerView yahooAccountInsetRecycler) {
    this.rootView = rootView;
    this.yahooAccountInsetRecycler = yahooAccountInsetRecycler;
  }

  @NonNull
  public static CommonYahooAccountInsetViewBinding bind(@NonNull View rootView) {
    // Null input gives a NullPointerException with the message rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any other type throws ClassCastException here.
    RecyclerView yahooAccountInsetRecycler = (RecyclerView) rootView;

    return new CommonYahooAccountInsetViewBinding((RecyclerView) rootView,
        yahooAccountInsetRecycler);
  }
}
