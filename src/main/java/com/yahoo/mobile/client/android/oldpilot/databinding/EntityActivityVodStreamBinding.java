/*
 * Holds typed references to the views of the entity_activity_vod_stream layout, whose root is a
 * CoordinatorLayout. Either inflate overload creates the view tree and hands its root to bind.
 * bind looks up each required child by ID and builds an instance only when every one is found;
 * otherwise it throws, naming the first missing ID. bind can also be called directly on a view
 * that was inflated elsewhere. Every field is final and set once in the private constructor, which
 * only bind calls, so an instance always holds a complete set of non-null views.
 */
package com.yahoo.mobile.client.android.oldpilot.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.yahoo.mobile.client.android.abu.common.view.ErrorEmptyView;
import com.yahoo.mobile.client.android.oldpilot.R;
import com.yahoo.mobile.client.android.oldpilot.tv.episodes.EpisodeSelectorView;
import com.yahoo.mobile.client.android.yvideosdk.ui.android.CustomRecyclerView;

public final class EntityActivityVodStreamBinding implements ViewBinding {
  /**
   * Returned by getRoot. It is the same object as the public rootView field, because bind passes
   * the cast root for both.
   */
  @NonNull
  private final CoordinatorLayout rootView_;

  @NonNull
  public final ImageView close;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final EpisodeSelectorView episodeSelector;

  @NonNull
  public final TextView episodeTitle;

  @NonNull
  public final ErrorEmptyView errorView;

  @NonNull
  public final ImageView muteControl;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final CustomRecyclerView recyclerView;

  /**
   * The root layout itself rather than a child. bind does not look it up by ID, so it is identical
   * to getRoot().
   */
  @NonNull
  public final CoordinatorLayout rootView;

  @NonNull
  public final Group toolbar;

  @NonNull
  public final View toolbarBackground;

  private EntityActivityVodStreamBinding(@NonNull CoordinatorLayout rootView_,
      @NonNull ImageView close, @NonNull ConstraintLayout container,
      @NonNull EpisodeSelectorView episodeSelector, @NonNull TextView episodeTitle,
      @NonNull ErrorEmptyView errorView, @NonNull ImageView muteControl,
      @NonNull ProgressBar progressBar, @NonNull CustomRecyclerView recyclerView,
      @NonNull CoordinatorLayout rootView, @NonNull Group toolbar,
      @NonNull View toolbarBackground) {
    this.rootView_ = rootView_;
    this.close = close;
    this.container = container;
    this.episodeSelector = episodeSelector;
    this.episodeTitle = episodeTitle;
    this.errorView = errorView;
    this.muteControl = muteControl;
    this.progressBar = progressBar;
    this.recyclerView = recyclerView;
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.toolbarBackground = toolbarBackground;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView_;
  }

  /**
   * Inflates with no parent, so no layout params are generated for the root and it is left
   * unattached.
   */
  @NonNull
  public static EntityActivityVodStreamBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EntityActivityVodStreamBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates unattached and adds the root afterwards only when asked, so the parent just
    // supplies layout params. Passing attachToParent true with a null parent fails at addView with
    // a NullPointerException.
    View root = inflater.inflate(R.layout.entity_activity_vod_stream, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EntityActivityVodStreamBinding bind(@NonNull View rootView) {
    // id is updated before each lookup, so after a break it still holds the ID that was not found
    // and the error message can name it.
    int id;
    // The lookups run in a fixed order, and the first one that returns null leaves this block and
    // skips the rest. For example, a layout lacking R.id.episodeTitle breaks out after close,
    // container and episodeSelector were found.
    missingId: {
      id = R.id.close;
      ImageView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.container;
      ConstraintLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.episodeSelector;
      EpisodeSelectorView episodeSelector = ViewBindings.findChildViewById(rootView, id);
      if (episodeSelector == null) {
        break missingId;
      }

      id = R.id.episodeTitle;
      TextView episodeTitle = ViewBindings.findChildViewById(rootView, id);
      if (episodeTitle == null) {
        break missingId;
      }

      id = R.id.errorView;
      ErrorEmptyView errorView = ViewBindings.findChildViewById(rootView, id);
      if (errorView == null) {
        break missingId;
      }

      id = R.id.muteControl;
      ImageView muteControl = ViewBindings.findChildViewById(rootView, id);
      if (muteControl == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      CustomRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // The cast happens between lookups. A root that is not a CoordinatorLayout therefore throws
      // ClassCastException before toolbar and toolbarBackground are checked.
      CoordinatorLayout rootView_ = (CoordinatorLayout) rootView;

      id = R.id.toolbar;
      Group toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.toolbarBackground;
      View toolbarBackground = ViewBindings.findChildViewById(rootView, id);
      if (toolbarBackground == null) {
        break missingId;
      }

      return new EntityActivityVodStreamBinding((CoordinatorLayout) rootView, close, container,
          episodeSelector, episodeTitle, errorView, muteControl, progressBar, recyclerView,
          rootView_, toolbar, toolbarBackground);
    }
    // getResourceName returns the package:type/entry form, so a missing toolbar yields a message
    // ending in id/toolbar. A missing view is reported as a NullPointerException rather than a
    // null result.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
