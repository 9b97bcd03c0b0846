/*
 * Turns the quick search result layout into a holder of typed views: inflate loads the layout and
 * passes its root to bind, which finds a loading view stub, an empty-state view, a result list and
 * a toolbar by id. bind returns a holder only when all four are found; otherwise it throws, naming
 * the first missing id.
 */
package com.yahoo.mobile.client.android.tripledots.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;
import com.yahoo.mobile.client.android.tripledots.R;
import com.yahoo.mobile.client.android.tripledots.ui.EmptyView;

public final class TdsFragmentQuickSearchResultBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Holds the ViewStub itself; once inflated the stub leaves the hierarchy, and this field keeps
   * pointing at the stub rather than the view it turned into.
   */
  @NonNull
  public final ViewStub tdsChannelLoadingViewStub;

  @NonNull
  public final EmptyView tdsSearchEmptyView;

  @NonNull
  public final RecyclerView tdsSearchResult;

  @NonNull
  public final MaterialToolbar tdsToolbar;

  private TdsFragmentQuickSearchResultBinding(@NonNull ConstraintLayout rootView,
      @NonNull ViewStub tdsChannelLoadingViewStub, @NonNull EmptyView tdsSearchEmptyView,
      @NonNull RecyclerView tdsSearchResult, @NonNull MaterialToolbar tdsToolbar) {
    this.rootView = rootView;
    this.tdsChannelLoadingViewStub = tdsChannelLoadingViewStub;
    this.tdsSearchEmptyView = tdsSearchEmptyView;
    this.tdsSearchResult = tdsSearchResult;
    this.tdsToolbar = tdsToolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TdsFragmentQuickSearchResultBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TdsFragmentQuickSearchResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached and added by hand when asked, so the parent only supplies layout params;
    // true with a null parent throws at addView.
    View root = inflater.inflate(R.layout.tds_fragment_quick_search_result, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TdsFragmentQuickSearchResultBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // A failed lookup breaks out with id still naming that view; lookups after it are skipped.
    missingId: {
      id = R.id.tds_channel_loading_view_stub;
      ViewStub tdsChannelLoadingViewStub = ViewBindings.findChildViewById(rootView, id);
      if (tdsChannelLoadingViewStub == null) {
        break missingId;
      }

      id = R.id.tds_search_empty_view;
      EmptyView tdsSearchEmptyView = ViewBindings.findChildViewById(rootView, id);
      if (tdsSearchEmptyView == null) {
        break missingId;
      }

      id = R.id.tds_search_result;
      RecyclerView tdsSearchResult = ViewBindings.findChildViewById(rootView, id);
      if (tdsSearchResult == null) {
        break missingId;
      }

      id = R.id.tds_toolbar;
      MaterialToolbar tdsToolbar = ViewBindings.findChildViewById(rootView, id);
      if (tdsToolbar == null) {
        break missingId;
      }

      // Cast to ConstraintLayout only after all lookups pass; another root type throws
      // ClassCastException here.
      return new TdsFragmentQuickSearchResultBinding((ConstraintLayout) rootView,
          tdsChannelLoadingViewStub, tdsSearchEmptyView, tdsSearchResult, tdsToolbar);
    }
    // A missing result list, for example, gives a message ending in id/tds_search_result.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
