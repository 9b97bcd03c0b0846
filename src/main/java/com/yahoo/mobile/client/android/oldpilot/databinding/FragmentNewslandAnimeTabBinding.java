/*
 * Abstract data-binding class for the `fragment_newsland_anime_tab` layout. It holds the four
 * views with ids (the swipe refresher, the recycler list, the error/empty view and the progress
 * bar) as final fields set once by the constructor. Every `inflate` overload ends in
 * `ViewDataBinding.inflateInternal` with this layout id, and every `bind` overload ends in
 * `ViewDataBinding.bind`; there the data binding library picks the concrete subclass. Overloads
 * without a component pass `DataBindingUtil`'s default component.
 */
package com.yahoo.mobile.client.android.oldpilot.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.yahoo.mobile.client.android.abu.common.view.ErrorEmptyView;
import com.yahoo.mobile.client.android.abu.core.view.ABUSwipeRefreshLayout;
import com.yahoo.mobile.client.android.oldpilot.R;

/**
 * Data binding base for the fragment_newsland_anime_tab layout; it exposes the views that have ids.
 */
public abstract class FragmentNewslandAnimeTabBinding extends ViewDataBinding {
  @NonNull
  public final ABUSwipeRefreshLayout newslandAnimeTabRefresher;

  @NonNull
  public final RecyclerView newslandAnimeTabRecyclerView;

  @NonNull
  public final ErrorEmptyView newslandAnimeTabEmptyView;

  @NonNull
  public final ProgressBar newslandAnimeTabProgressBar;

  /**
   * Called by the concrete subclass with views it has already found; `_localFieldCount` goes to
   * `ViewDataBinding` unchanged.
   */
  protected FragmentNewslandAnimeTabBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ABUSwipeRefreshLayout newslandAnimeTabRefresher,
      RecyclerView newslandAnimeTabRecyclerView, ErrorEmptyView newslandAnimeTabEmptyView,
      ProgressBar newslandAnimeTabProgressBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.newslandAnimeTabRefresher = newslandAnimeTabRefresher;
    this.newslandAnimeTabRecyclerView = newslandAnimeTabRecyclerView;
    this.newslandAnimeTabEmptyView = newslandAnimeTabEmptyView;
    this.newslandAnimeTabProgressBar = newslandAnimeTabProgressBar;
  }

  @NonNull
  public static FragmentNewslandAnimeTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Same as the four-argument form with the default component filled in.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentNewslandAnimeTabBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentNewslandAnimeTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // `root` only supplies layout params unless `attachToRoot` is true, in which case the inflated
    // view is also added to it.
    return ViewDataBinding.<FragmentNewslandAnimeTabBinding>inflateInternal(inflater, R.layout.fragment_newsland_anime_tab, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static FragmentNewslandAnimeTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the layout params written on the XML root are not resolved against
    // any container.
    return ViewDataBinding.<FragmentNewslandAnimeTabBinding>inflateInternal(inflater, R.layout.fragment_newsland_anime_tab, null, false, component);
  }

  public static FragmentNewslandAnimeTabBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentNewslandAnimeTabBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id tells the library which binding to build for the view; the result is cast to
    // this type.
    return (FragmentNewslandAnimeTabBinding)bind(component, view, R.layout.fragment_newsland_anime_tab);
  }
}
