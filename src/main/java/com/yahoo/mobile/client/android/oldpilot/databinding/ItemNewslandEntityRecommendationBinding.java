/*
 * Binds a recommendation section layout, a ConstraintLayout holding a title TextView and a
 * RecyclerView, to typed fields. inflate builds the layout from its resource and passes the root
 * to bind. bind resolves the RecyclerView and then the title by id. It either returns a binding
 * with both set or throws NullPointerException naming the first id it could not find.
 */
package com.yahoo.mobile.client.android.oldpilot.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.yahoo.mobile.client.android.oldpilot.R;

public final class ItemNewslandEntityRecommendationBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView newslandStreamEntityRecommendation;

  @NonNull
  public final TextView newslandStreamEntityRecommendationTitle;

  private ItemNewslandEntityRecommendationBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView newslandStreamEntityRecommendation,
      @NonNull TextView newslandStreamEntityRecommendationTitle) {
    this.rootView = rootView;
    this.newslandStreamEntityRecommendation = newslandStreamEntityRecommendation;
    this.newslandStreamEntityRecommendationTitle = newslandStreamEntityRecommendationTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemNewslandEntityRecommendationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemNewslandEntityRecommendationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches. When attachToParent is true the root is added with addView
    // afterwards, and parent must then be non-null.
    View root = inflater.inflate(R.layout.item_newsland_entity_recommendation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemNewslandEntityRecommendationBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Lookup order decides the error: with both views missing, the message names the
      // RecyclerView's id, not the title's.
      id = R.id.newsland_stream_entity_recommendation;
      RecyclerView newslandStreamEntityRecommendation = ViewBindings.findChildViewById(rootView, id);
      if (newslandStreamEntityRecommendation == null) {
        break missingId;
      }

      id = R.id.newsland_stream_entity_recommendation_title;
      TextView newslandStreamEntityRecommendationTitle = ViewBindings.findChildViewById(rootView, id);
      if (newslandStreamEntityRecommendationTitle == null) {
        break missingId;
      }

      // Reached only when both lookups succeed. The root must also be a ConstraintLayout or the
      // cast throws ClassCastException.
      return new ItemNewslandEntityRecommendationBinding((ConstraintLayout) rootView,
          newslandStreamEntityRecommendation, newslandStreamEntityRecommendationTitle);
    }
    // id holds the last id assigned before the break, which is the one whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
