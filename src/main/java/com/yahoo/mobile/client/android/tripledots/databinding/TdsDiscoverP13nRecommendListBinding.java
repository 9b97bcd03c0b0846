/*
 * Gives typed access to the single RecyclerView of a recommendation list layout. inflate builds
 * the layout, and bind finds the list view and casts the root to ConstraintLayout before the
 * constructor stores both.
 */
package com.yahoo.mobile.client.android.tripledots.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.yahoo.mobile.client.android.tripledots.R;

/**
 * Binding for the tds_discover_p13n_recommend_list layout.
 */
public final class TdsDiscoverP13nRecommendListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView tdsRvDiscoverP13nRecommend;

  private TdsDiscoverP13nRecommendListBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView tdsRvDiscoverP13nRecommend) {
    this.rootView = rootView;
    this.tdsRvDiscoverP13nRecommend = tdsRvDiscoverP13nRecommend;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TdsDiscoverP13nRecommendListBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's layout attributes are not turned into layout params
    // and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TdsDiscoverP13nRecommendListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.tds_discover_p13n_recommend_list, parent, false);
    if (attachToParent) {
      // With attachToParent true, a null parent throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TdsDiscoverP13nRecommendListBinding bind(@NonNull View rootView) {
    // The first absent child ends the block; id then names it in the exception.
    int id;
    missingId: {
      // There is only one required child, so when the block is left early, id can name nothing
      // else.
      id = R.id.tds_rv_discover_p13n_recommend;
      RecyclerView tdsRvDiscoverP13nRecommend = ViewBindings.findChildViewById(rootView, id);
      if (tdsRvDiscoverP13nRecommend == null) {
        break missingId;
      }

      return new TdsDiscoverP13nRecommendListBinding((ConstraintLayout) rootView,
          tdsRvDiscoverP13nRecommend);
    }
    // getResourceName gives the full package:type/entry name, so the message ends with
    // id/tds_rv_discover_p13n_recommend.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
