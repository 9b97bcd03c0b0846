package com.yahoo.mobile.client.android.oldpilot.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.yahoo.mobile.client.android.abu.common.view.ABUSwipeRefreshLayout;
import com.yahoo.mobile.client.android.abu.common.view.ErrorEmptyView;
import com.yahoo.mobile.client.android.oldpilot.R;

/** A view binding class for layout file fragment_clip_stream.xml. */
public final class FragmentClipStreamBinding implements ViewBinding {
  /** The root view of this generated binding class. */
  @NonNull private final FrameLayout rootView;

  /** The view to be bound with this binding instance. */
  @NonNull public final ErrorEmptyView clipStreamEmptyView;

  /** The view to be bound with this binding instance. */
  @NonNull public final TextView clipStreamOverscrollHint;

  /** The view to be bound with this binding instance. */
  @NonNull public final ImageView clipStreamOverscrollRipple;

  /** The view to be bound with this binding instance. */
  @NonNull public final FrameLayout clipStreamProgressBar;

  /** The view to be bound with this binding instance. */
  @NonNull public final ABUSwipeRefreshLayout clipStreamRefresh;

  /** The view to be bound with this binding instance. */
  @NonNull public final RecyclerView clipStreamRv;

  /**
   * Inflates without a parent, so no parent layout params are applied and nothing is attached.
   */
  @NonNull
  public static FragmentClipStreamBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentClipStreamBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is passed as false so that the returned root is this layout's FrameLayout;
    // attaching happens below and then needs a non-null parent.
    final @NonNull View root = inflater.inflate(R.layout.fragment_clip_stream, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  private FragmentClipStreamBinding(@NonNull FrameLayout rootView,
      @NonNull ErrorEmptyView clipStreamEmptyView, @NonNull TextView clipStreamOverscrollHint,
      @NonNull ImageView clipStreamOverscrollRipple, @NonNull FrameLayout clipStreamProgressBar,
      @NonNull ABUSwipeRefreshLayout clipStreamRefresh, @NonNull RecyclerView clipStreamRv) {
    this.rootView = rootView;
    this.clipStreamEmptyView = clipStreamEmptyView;
    this.clipStreamOverscrollHint = clipStreamOverscrollHint;
    this.clipStreamOverscrollRipple = clipStreamOverscrollRipple;
    this.clipStreamProgressBar = clipStreamProgressBar;
    this.clipStreamRefresh = clipStreamRefresh;
    this.clipStreamRv = clipStreamRv;
  }

  /**
   * All six children are required and looked up in field order; the first one missing aborts with
   * a NullPointerException naming its ID. rootView must be a FrameLayout for the cast in the
   * return.
   */
  @NonNull
  public static FragmentClipStreamBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.clip_stream_empty_view;
      ErrorEmptyView clipStreamEmptyView = ViewBindings.findChildViewById(rootView, id);
      if (clipStreamEmptyView == null) {
        break missingId;
      }

      id = R.id.clip_stream_overscroll_hint;
      TextView clipStreamOverscrollHint = ViewBindings.findChildViewById(rootView, id);
      if (clipStreamOverscrollHint == null) {
        break missingId;
      }

      id = R.id.clip_stream_overscroll_ripple;
      ImageView clipStreamOverscrollRipple = ViewBindings.findChildViewById(rootView, id);
      if (clipStreamOverscrollRipple == null) {
        break missingId;
      }

      id = R.id.clip_stream_progress_bar;
      FrameLayout clipStreamProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (clipStreamProgressBar == null) {
        break missingId;
      }

      id = R.id.clip_stream_refresh;
      ABUSwipeRefreshLayout clipStreamRefresh = ViewBindings.findChildViewById(rootView, id);
      if (clipStreamRefresh == null) {
        break missingId;
      }

      id = R.id.clip_stream_rv;
      RecyclerView clipStreamRv = ViewBindings.findChildViewById(rootView, id);
      if (clipStreamRv == null) {
        break missingId;
      }

      // The root is exposed only through getRoot; unlike the other layouts, no field aliases it.
      return new FragmentClipStreamBinding((FrameLayout) rootView, clipStreamEmptyView,
          clipStreamOverscrollHint, clipStreamOverscrollRipple, clipStreamProgressBar,
          clipStreamRefresh, clipStreamRv);
    }
    // Reached only by a break, with id set to the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
