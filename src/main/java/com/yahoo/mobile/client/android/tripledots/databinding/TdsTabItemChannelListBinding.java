/*
 * Binds a channel list tab item layout: a ConstraintLayout root holding a card container, a red
 * point image and a title text. inflate creates the view detached, and bind resolves the three
 * children by id in that order. bind fails with a NullPointerException that names the first
 * missing id.
 */
package com.yahoo.mobile.client.android.tripledots.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.yahoo.mobile.client.android.tripledots.R;

public final class TdsTabItemChannelListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CardView tdsCardContainer;

  @NonNull
  public final ImageView tdsRedPoint;

  @NonNull
  public final TextView tdsTvTitle;

  private TdsTabItemChannelListBinding(@NonNull ConstraintLayout rootView,
      @NonNull CardView tdsCardContainer, @NonNull ImageView tdsRedPoint,
      @NonNull TextView tdsTvTitle) {
    this.rootView = rootView;
    this.tdsCardContainer = tdsCardContainer;
    this.tdsRedPoint = tdsRedPoint;
    this.tdsTvTitle = tdsTvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TdsTabItemChannelListBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root gets no layout params until it is added to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TdsTabItemChannelListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating detached and then calling addView manually keeps bind working on the item view
    // itself. parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.tds_tab_item_channel_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TdsTabItemChannelListBinding bind(@NonNull View rootView) {
    // Keeps the id being looked up so a missing child can be named in the error.
    int id;
    // With the card present but the red point missing, id is tds_red_point at the break, and that
    // name ends the exception message.
    missingId: {
      id = R.id.tds_card_container;
      CardView tdsCardContainer = ViewBindings.findChildViewById(rootView, id);
      if (tdsCardContainer == null) {
        break missingId;
      }

      id = R.id.tds_red_point;
      ImageView tdsRedPoint = ViewBindings.findChildViewById(rootView, id);
      if (tdsRedPoint == null) {
        break missingId;
      }

      id = R.id.tds_tv_title;
      TextView tdsTvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tdsTvTitle == null) {
        break missingId;
      }

      // The root is cast without a lookup, so a root of another type raises ClassCastException
      // instead of the missing-view error.
      return new TdsTabItemChannelListBinding((ConstraintLayout) rootView, tdsCardContainer,
          tdsRedPoint, tdsTvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
