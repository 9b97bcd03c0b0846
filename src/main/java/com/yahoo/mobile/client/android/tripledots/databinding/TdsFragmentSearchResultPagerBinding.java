/*
 * Holds typed references to the views of one search result page: an empty-state view, a loading
 * placeholder stub and the list. inflate reads the pager layout and passes its root to bind. bind
 * finds the three children, fails on the first one missing, and only then builds the instance
 * through the private constructor.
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

import com.yahoo.mobile.client.android.tripledots.R;
import com.yahoo.mobile.client.android.tripledots.ui.EmptyView;

public final class TdsFragmentSearchResultPagerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EmptyView tdsSearchEmptyView;

  /**
   * This holds the stub itself, not what it inflates into; after ViewStub.inflate the stub leaves
   * the hierarchy and this field still points at the detached stub.
   */
  @NonNull
  public final ViewStub tdsSearchResultLoadingViewStub;

  @NonNull
  public final RecyclerView tdsSearchResultPagerRecyclerview;

  private TdsFragmentSearchResultPagerBinding(@NonNull ConstraintLayout rootView,
      @NonNull EmptyView tdsSearchEmptyView, @NonNull ViewStub tdsSearchResultLoadingViewStub,
      @NonNull RecyclerView tdsSearchResultPagerRecyclerview) {
    this.rootView = rootView;
    this.tdsSearchEmptyView = tdsSearchEmptyView;
    this.tdsSearchResultLoadingViewStub = tdsSearchResultLoadingViewStub;
    this.tdsSearchResultPagerRecyclerview = tdsSearchResultPagerRecyclerview;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TdsFragmentSearchResultPagerBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root's layout_ attributes are dropped and nothing is attached; use
    // the three-argument form to get params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TdsFragmentSearchResultPagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.tds_fragment_search_result_pager, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TdsFragmentSearchResultPagerBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.tds_search_empty_view;
      EmptyView tdsSearchEmptyView = ViewBindings.findChildViewById(rootView, id);
      if (tdsSearchEmptyView == null) {
        break missingId;
      }

      // This lookup only succeeds while the stub is still in the tree; binding a root whose stub
      // was already inflated breaks here and reports tds_search_result_loading_view_stub.
      id = R.id.tds_search_result_loading_view_stub;
      ViewStub tdsSearchResultLoadingViewStub = ViewBindings.findChildViewById(rootView, id);
      if (tdsSearchResultLoadingViewStub == null) {
        break missingId;
      }

      id = R.id.tds_search_result_pager_recyclerview;
      RecyclerView tdsSearchResultPagerRecyclerview = ViewBindings.findChildViewById(rootView, id);
      if (tdsSearchResultPagerRecyclerview == null) {
        break missingId;
      }

      return new TdsFragmentSearchResultPagerBinding((ConstraintLayout) rootView,
          tdsSearchEmptyView, tdsSearchResultLoadingViewStub, tdsSearchResultPagerRecyclerview);
    }
    // Reached only through a break; id is the view that was missing, and getResourceName turns it
    // into a package:id/name string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
