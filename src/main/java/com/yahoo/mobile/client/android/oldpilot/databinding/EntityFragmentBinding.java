/*
 * Binds the entity_fragment layout into one object of typed fields. The layout has a
 * CoordinatorLayout root holding an AppBarLayout with a CollapsingToolbarLayout and
 * MaterialToolbar, a banner image and mask, follow and menu buttons, an ABUSwipeRefreshLayout, a
 * RecyclerView, and progress and error views. Either inflate overload produces the root view and
 * passes it to bind. bind resolves thirteen children by ID in the same order as the fields and
 * fails on the first one absent. The root serves as both getRoot's result and the entityRoot
 * field, and nothing changes after construction.
 */
package com.yahoo.mobile.client.android.oldpilot.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.valsatec.android.podcast.follow.view.FollowButton;
import com.yahoo.mobile.client.android.abu.common.view.ABUSwipeRefreshLayout;
import com.yahoo.mobile.client.android.abu.common.view.ErrorEmptyView;
import com.yahoo.mobile.client.android.abu.common.view.menubutton.MenuButton;
import com.yahoo.mobile.client.android.oldpilot.R;

public final class EntityFragmentBinding implements ViewBinding {
  /**
   * Backs getRoot and is the same instance as entityRoot.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final LinearLayout actionButtonsContainer;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final ImageView banner;

  @NonNull
  public final View bannerMask;

  @NonNull
  public final CollapsingToolbarLayout collapsingToolbar;

  @NonNull
  public final FrameLayout container;

  /**
   * Not found by ID: bind fills it with the root view cast to CoordinatorLayout, so it is
   * identical to getRoot().
   */
  @NonNull
  public final CoordinatorLayout entityRoot;

  @NonNull
  public final ErrorEmptyView errorViewRoot;

  @NonNull
  public final FollowButton headerBtnFollow;

  @NonNull
  public final MenuButton menuButton;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final ABUSwipeRefreshLayout refresher;

  @NonNull
  public final MaterialToolbar toolbar;

  private EntityFragmentBinding(@NonNull CoordinatorLayout rootView,
      @NonNull LinearLayout actionButtonsContainer, @NonNull AppBarLayout appBar,
      @NonNull ImageView banner, @NonNull View bannerMask,
      @NonNull CollapsingToolbarLayout collapsingToolbar, @NonNull FrameLayout container,
      @NonNull CoordinatorLayout entityRoot, @NonNull ErrorEmptyView errorViewRoot,
      @NonNull FollowButton headerBtnFollow, @NonNull MenuButton menuButton,
      @NonNull ProgressBar progressBar, @NonNull RecyclerView recyclerView,
      @NonNull ABUSwipeRefreshLayout refresher, @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.actionButtonsContainer = actionButtonsContainer;
    this.appBar = appBar;
    this.banner = banner;
    this.bannerMask = bannerMask;
    this.collapsingToolbar = collapsingToolbar;
    this.container = container;
    this.entityRoot = entityRoot;
    this.errorViewRoot = errorViewRoot;
    this.headerBtnFollow = headerBtnFollow;
    this.menuButton = menuButton;
    this.progressBar = progressBar;
    this.recyclerView = recyclerView;
    this.refresher = refresher;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Produces a detached tree with no parent-derived layout params. The caller must add getRoot()
   * to a container itself.
   */
  @NonNull
  public static EntityFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EntityFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to build layout params for the root. Attaching is done separately
    // below and requires a non-null parent.
    View root = inflater.inflate(R.layout.entity_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EntityFragmentBinding bind(@NonNull View rootView) {
    // Tracks the ID being checked, so that after a failed lookup it names the missing view.
    int id;
    // Any null lookup jumps past the return to the throw below. Views after the missing one are
    // never searched, so only the first gap is reported.
    missingId: {
      id = R.id.action_buttons_container;
      LinearLayout actionButtonsContainer = ViewBindings.findChildViewById(rootView, id);
      if (actionButtonsContainer == null) {
        break missingId;
      }

      id = R.id.app_bar;
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.banner;
      ImageView banner = ViewBindings.findChildViewById(rootView, id);
      if (banner == null) {
        break missingId;
      }

      id = R.id.banner_mask;
      View bannerMask = ViewBindings.findChildViewById(rootView, id);
      if (bannerMask == null) {
        break missingId;
      }

      id = R.id.collapsing_toolbar;
      CollapsingToolbarLayout collapsingToolbar = ViewBindings.findChildViewById(rootView, id);
      if (collapsingToolbar == null) {
        break missingId;
      }

      id = R.id.container;
      FrameLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      // Casting here means a root of another type fails with ClassCastException only after the
      // first six lookups succeed. Once it throws, errorViewRoot and the lookups after it are
      // never checked.
      CoordinatorLayout entityRoot = (CoordinatorLayout) rootView;

      id = R.id.error_view_root;
      ErrorEmptyView errorViewRoot = ViewBindings.findChildViewById(rootView, id);
      if (errorViewRoot == null) {
        break missingId;
      }

      id = R.id.header_btn_follow;
      FollowButton headerBtnFollow = ViewBindings.findChildViewById(rootView, id);
      if (headerBtnFollow == null) {
        break missingId;
      }

      id = R.id.menu_button;
      MenuButton menuButton = ViewBindings.findChildViewById(rootView, id);
      if (menuButton == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.refresher;
      ABUSwipeRefreshLayout refresher = ViewBindings.findChildViewById(rootView, id);
      if (refresher == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The root is cast a second time for the private rootView field. Both casts yield the same
      // object as entityRoot.
      return new EntityFragmentBinding((CoordinatorLayout) rootView, actionButtonsContainer,
          appBar, banner, bannerMask, collapsingToolbar, container, entityRoot, errorViewRoot,
          headerBtnFollow, menuButton, progressBar, recyclerView, refresher, toolbar);
    }
    // For example, a layout without R.id.menu_button, but with every view before it, produces a
    // message naming id/menu_button.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
