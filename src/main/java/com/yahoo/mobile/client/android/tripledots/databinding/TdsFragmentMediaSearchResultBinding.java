/*
 * Binds the media search result layout. inflate builds R.layout.tds_fragment_media_search_result,
 * and bind looks up the empty view, loading stub, result list, toolbar and divider by ID. It
 * returns an instance only when all five are found. Otherwise it throws a NullPointerException
 * naming the first ID that was missing.
 */
package com.yahoo.mobile.client.android.tripledots.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.yahoo.mobile.client.android.tripledots.R;
import com.yahoo.mobile.client.android.tripledots.ui.EmptyView;

public final class TdsFragmentMediaSearchResultBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EmptyView tdsSearchEmptyView;

  @NonNull
  public final ViewStub tdsSearchLoadingViewStub;

  @NonNull
  public final RecyclerView tdsSearchResult;

  @NonNull
  public final Toolbar tdsToolbar;

  /**
   * Held as a plain View, so any view type placed under this ID passes the lookup.
   */
  @NonNull
  public final View tdsToolbarBottomDivider;

  private TdsFragmentMediaSearchResultBinding(@NonNull ConstraintLayout rootView,
      @NonNull EmptyView tdsSearchEmptyView, @NonNull ViewStub tdsSearchLoadingViewStub,
      @NonNull RecyclerView tdsSearchResult, @NonNull Toolbar tdsToolbar,
      @NonNull View tdsToolbarBottomDivider) {
    this.rootView = rootView;
    this.tdsSearchEmptyView = tdsSearchEmptyView;
    this.tdsSearchLoadingViewStub = tdsSearchLoadingViewStub;
    this.tdsSearchResult = tdsSearchResult;
    this.tdsToolbar = tdsToolbar;
    this.tdsToolbarBottomDivider = tdsToolbarBottomDivider;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TdsFragmentMediaSearchResultBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TdsFragmentMediaSearchResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent feeds layout parameters only; attaching is done by hand below, and a true
    // attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.tds_fragment_media_search_result, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TdsFragmentMediaSearchResultBinding bind(@NonNull View rootView) {
    // Updated before each lookup so that after a break it names the failing view; for example, if
    // only the toolbar is absent, the first three lookups pass and the error reports tds_toolbar.
    int id;
    missingId: {
      id = R.id.tds_search_empty_view;
      EmptyView tdsSearchEmptyView = ViewBindings.findChildViewById(rootView, id);
      if (tdsSearchEmptyView == null) {
        break missingId;
      }

      id = R.id.tds_search_loading_view_stub;
      ViewStub tdsSearchLoadingViewStub = ViewBindings.findChildViewById(rootView, id);
      if (tdsSearchLoadingViewStub == null) {
        break missingId;
      }

      id = R.id.tds_search_result;
      RecyclerView tdsSearchResult = ViewBindings.findChildViewById(rootView, id);
      if (tdsSearchResult == null) {
        break missingId;
      }

      id = R.id.tds_toolbar;
      Toolbar tdsToolbar = ViewBindings.findChildViewById(rootView, id);
      if (tdsToolbar == null) {
        break missingId;
      }

      id = R.id.tds_toolbar_bottom_divider;
      View tdsToolbarBottomDivider = ViewBindings.findChildViewById(rootView, id);
      if (tdsToolbarBottomDivider == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout here, the type getRoot returns; a root of another
      // type fails with a ClassCastException.
      return new TdsFragmentMediaSearchResultBinding((ConstraintLayout) rootView,
          tdsSearchEmptyView, tdsSearchLoadingViewStub, tdsSearchResult, tdsToolbar,
          tdsToolbarBottomDivider);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
