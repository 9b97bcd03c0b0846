/*
 * Holds typed references to the views of the search assist layout: a loading stub and a list under
 * a FrameLayout root. The inflate methods create the tree and call bind. bind looks up both views
 * by id and throws a NullPointerException with the missing id's name if either is absent.
 */
package com.yahoo.mobile.client.android.tripledots.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.yahoo.mobile.client.android.tripledots.R;

public final class TdsFragmentSearchAssistBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ViewStub tdsSearchAssistLoadingViewStub;

  @NonNull
  public final RecyclerView tdsSearchRecyclerView;

  private TdsFragmentSearchAssistBinding(@NonNull FrameLayout rootView,
      @NonNull ViewStub tdsSearchAssistLoadingViewStub,
      @NonNull RecyclerView tdsSearchRecyclerView) {
    this.rootView = rootView;
    this.tdsSearchAssistLoadingViewStub = tdsSearchAssistLoadingViewStub;
    this.tdsSearchRecyclerView = tdsSearchRecyclerView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TdsFragmentSearchAssistBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, no parent layout params are applied and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TdsFragmentSearchAssistBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so that the returned view is the layout root; the parent is used only for
    // layout params until the addView below.
    View root = inflater.inflate(R.layout.tds_fragment_search_assist, parent, false);
    if (attachToParent) {
      // Passing attachToParent as true requires a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TdsFragmentSearchAssistBinding bind(@NonNull View rootView) {
    // Any missing child breaks out with its id, which is then reported.
    int id;
    missingId: {
      id = R.id.tds_search_assist_loading_view_stub;
      // The stub is checked first, so if both views are missing, the message names
      // tds_search_assist_loading_view_stub.
      ViewStub tdsSearchAssistLoadingViewStub = ViewBindings.findChildViewById(rootView, id);
      if (tdsSearchAssistLoadingViewStub == null) {
        break missingId;
      }

      id = R.id.tds_search_recyclerView;
      RecyclerView tdsSearchRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (tdsSearchRecyclerView == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the view passed to bind is not a FrameLayout.
      return new TdsFragmentSearchAssistBinding((FrameLayout) rootView,
          tdsSearchAssistLoadingViewStub, tdsSearchRecyclerView);
    }
    // Reports the failing id by resource name rather than by number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
