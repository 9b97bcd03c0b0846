/*
 * Binds the discover layout to typed view fields under a FrameLayout root. inflate creates the
 * root and passes it to bind. bind resolves seven children by id in a fixed order and builds an
 * instance only when every one exists. The container field is the root itself, not a lookup
 * result. A missing child stops the search, and its resource name is thrown in a
 * NullPointerException.
 */
package com.yahoo.mobile.client.android.tripledots.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.yahoo.mobile.client.android.tripledots.R;
import com.yahoo.mobile.client.android.tripledots.ui.EmptyView;

public final class TdsFragmentDiscoverBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final MaterialButton tdsBtnDiscoverScrollDown;

  @NonNull
  public final ConstraintLayout tdsConstraintFragmentDiscover;

  /**
   * Holds the same object as rootView, since bind assigns the cast root to both fields.
   */
  @NonNull
  public final FrameLayout tdsDiscoverContainer;

  /**
   * Stays the stub object even after the stub is inflated and has left the hierarchy.
   */
  @NonNull
  public final ViewStub tdsDiscoverLoadingViewStub;

  @NonNull
  public final EmptyView tdsEmptyView;

  @NonNull
  public final Guideline tdsGuidelineBottomActionBar;

  @NonNull
  public final RecyclerView tdsRvFragmentDiscover;

  @NonNull
  public final SwipeRefreshLayout tdsSwipeRefreshFragmentDiscover;

  private TdsFragmentDiscoverBinding(@NonNull FrameLayout rootView,
      @NonNull MaterialButton tdsBtnDiscoverScrollDown,
      @NonNull ConstraintLayout tdsConstraintFragmentDiscover,
      @NonNull FrameLayout tdsDiscoverContainer, @NonNull ViewStub tdsDiscoverLoadingViewStub,
      @NonNull EmptyView tdsEmptyView, @NonNull Guideline tdsGuidelineBottomActionBar,
      @NonNull RecyclerView tdsRvFragmentDiscover,
      @NonNull SwipeRefreshLayout tdsSwipeRefreshFragmentDiscover) {
    this.rootView = rootView;
    this.tdsBtnDiscoverScrollDown = tdsBtnDiscoverScrollDown;
    this.tdsConstraintFragmentDiscover = tdsConstraintFragmentDiscover;
    this.tdsDiscoverContainer = tdsDiscoverContainer;
    this.tdsDiscoverLoadingViewStub = tdsDiscoverLoadingViewStub;
    this.tdsEmptyView = tdsEmptyView;
    this.tdsGuidelineBottomActionBar = tdsGuidelineBottomActionBar;
    this.tdsRvFragmentDiscover = tdsRvFragmentDiscover;
    this.tdsSwipeRefreshFragmentDiscover = tdsSwipeRefreshFragmentDiscover;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TdsFragmentDiscoverBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, so the root has no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TdsFragmentDiscoverBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to build layout params for the root. Adding the root to the parent
    // happens in the next step, and only if asked.
    View root = inflater.inflate(R.layout.tds_fragment_discover, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TdsFragmentDiscoverBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup. Breaking out leaves it on the first child not found, and later
    // lookups are skipped.
    missingId: {
      id = R.id.tds_btn_discover_scroll_down;
      MaterialButton tdsBtnDiscoverScrollDown = ViewBindings.findChildViewById(rootView, id);
      if (tdsBtnDiscoverScrollDown == null) {
        break missingId;
      }

      id = R.id.tds_constraint_fragment_discover;
      ConstraintLayout tdsConstraintFragmentDiscover = ViewBindings.findChildViewById(rootView, id);
      if (tdsConstraintFragmentDiscover == null) {
        break missingId;
      }

      // The root is taken as the container without a search. If the root is not a FrameLayout,
      // this cast throws ClassCastException.
      FrameLayout tdsDiscoverContainer = (FrameLayout) rootView;

      id = R.id.tds_discover_loading_view_stub;
      ViewStub tdsDiscoverLoadingViewStub = ViewBindings.findChildViewById(rootView, id);
      if (tdsDiscoverLoadingViewStub == null) {
        break missingId;
      }

      id = R.id.tds_empty_view;
      EmptyView tdsEmptyView = ViewBindings.findChildViewById(rootView, id);
      if (tdsEmptyView == null) {
        break missingId;
      }

      id = R.id.tds_guideline_bottom_action_bar;
      Guideline tdsGuidelineBottomActionBar = ViewBindings.findChildViewById(rootView, id);
      if (tdsGuidelineBottomActionBar == null) {
        break missingId;
      }

      id = R.id.tds_rv_fragment_discover;
      RecyclerView tdsRvFragmentDiscover = ViewBindings.findChildViewById(rootView, id);
      if (tdsRvFragmentDiscover == null) {
        break missingId;
      }

      id = R.id.tds_swipe_refresh_fragment_discover;
      SwipeRefreshLayout tdsSwipeRefreshFragmentDiscover = ViewBindings.findChildViewById(rootView, id);
      if (tdsSwipeRefreshFragmentDiscover == null) {
        break missingId;
      }

      // The root is cast again for rootView, so rootView and tdsDiscoverContainer refer to one
      // object.
      return new TdsFragmentDiscoverBinding((FrameLayout) rootView, tdsBtnDiscoverScrollDown,
          tdsConstraintFragmentDiscover, tdsDiscoverContainer, tdsDiscoverLoadingViewStub,
          tdsEmptyView, tdsGuidelineBottomActionBar, tdsRvFragmentDiscover,
          tdsSwipeRefreshFragmentDiscover);
    }
    // For example, if every child up to the list is found but the swipe-refresh layout is not, id
    // holds tds_swipe_refresh_fragment_discover, and that name ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
