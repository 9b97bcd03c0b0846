/*
 * Exposes the views of the entity_fragment_episodes_drawer layout: a LinearLayout root holding
 * three TextViews, a RecyclerView, an ImageView and an ABUDrawerTitleContainer. The inflate
 * overloads build the view tree and delegate to bind. bind looks up six child IDs in order and
 * constructs the binding only if every lookup returns a view. The first absent ID ends the search
 * and is reported in a NullPointerException message. The root is cast to LinearLayout only at the
 * final construction step.
 */
package com.yahoo.mobile.client.android.oldpilot.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.yahoo.mobile.client.android.abu.common.view.ABUDrawerTitleContainer;
import com.yahoo.mobile.client.android.oldpilot.R;

public final class EntityFragmentEpisodesDrawerBinding implements ViewBinding {
  /**
   * Kept private and returned through getRoot. Unlike the children, it is not looked up by ID.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView episodeDrawerEmptyTextView;

  @NonNull
  public final RecyclerView episodeDrawerEpisodes;

  @NonNull
  public final ImageView episodeDrawerHint;

  @NonNull
  public final TextView episodeDrawerInfo;

  @NonNull
  public final TextView episodeDrawerTitle;

  @NonNull
  public final ABUDrawerTitleContainer episodeDrawerTitleContainer;

  private EntityFragmentEpisodesDrawerBinding(@NonNull LinearLayout rootView,
      @NonNull TextView episodeDrawerEmptyTextView,
      @NonNull RecyclerView episodeDrawerEpisodes, @NonNull ImageView episodeDrawerHint,
      @NonNull TextView episodeDrawerInfo, @NonNull TextView episodeDrawerTitle,
      @NonNull ABUDrawerTitleContainer episodeDrawerTitleContainer) {
    this.rootView = rootView;
    this.episodeDrawerEmptyTextView = episodeDrawerEmptyTextView;
    this.episodeDrawerEpisodes = episodeDrawerEpisodes;
    this.episodeDrawerHint = episodeDrawerHint;
    this.episodeDrawerInfo = episodeDrawerInfo;
    this.episodeDrawerTitle = episodeDrawerTitle;
    this.episodeDrawerTitleContainer = episodeDrawerTitleContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Leaves the new tree detached. The caller is responsible for adding getRoot() to a parent.
   */
  @NonNull
  public static EntityFragmentEpisodesDrawerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EntityFragmentEpisodesDrawerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is always false here so that inflate returns the layout's own root, which
    // bind expects, rather than the parent it would return when attaching.
    View root = inflater.inflate(R.layout.entity_fragment_episodes_drawer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EntityFragmentEpisodesDrawerBinding bind(@NonNull View rootView) {
    // Holds the ID under test. On a break, it names the view that was not found.
    int id;
    missingId: {
      id = R.id.episodeDrawerEmptyTextView;
      TextView episodeDrawerEmptyTextView = ViewBindings.findChildViewById(rootView, id);
      if (episodeDrawerEmptyTextView == null) {
        break missingId;
      }

      id = R.id.episodeDrawerEpisodes;
      RecyclerView episodeDrawerEpisodes = ViewBindings.findChildViewById(rootView, id);
      if (episodeDrawerEpisodes == null) {
        break missingId;
      }

      id = R.id.episodeDrawerHint;
      ImageView episodeDrawerHint = ViewBindings.findChildViewById(rootView, id);
      if (episodeDrawerHint == null) {
        break missingId;
      }

      id = R.id.episodeDrawerInfo;
      TextView episodeDrawerInfo = ViewBindings.findChildViewById(rootView, id);
      if (episodeDrawerInfo == null) {
        break missingId;
      }

      id = R.id.episodeDrawerTitle;
      TextView episodeDrawerTitle = ViewBindings.findChildViewById(rootView, id);
      if (episodeDrawerTitle == null) {
        break missingId;
      }

      // If only this container is missing, the five earlier lookups succeed and the message names
      // id/episodeDrawerTitleContainer.
      id = R.id.episodeDrawerTitleContainer;
      ABUDrawerTitleContainer episodeDrawerTitleContainer = ViewBindings.findChildViewById(rootView, id);
      if (episodeDrawerTitleContainer == null) {
        break missingId;
      }

      // The LinearLayout cast runs after all lookups. A wrong root type is therefore reported as
      // ClassCastException only when every child exists.
      return new EntityFragmentEpisodesDrawerBinding((LinearLayout) rootView,
          episodeDrawerEmptyTextView, episodeDrawerEpisodes, episodeDrawerHint, episodeDrawerInfo,
          episodeDrawerTitle, episodeDrawerTitleContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
