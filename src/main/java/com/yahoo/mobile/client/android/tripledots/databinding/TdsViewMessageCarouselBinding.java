package com.yahoo.mobile.client.android.tripledots.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.yahoo.mobile.client.android.tripledots.R;

/**
 * Binding for the tds_view_message_carousel layout, whose views are merged straight into the parent
 * that inflate is given.
 */
public final class TdsViewMessageCarouselBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final RecyclerView tdsMessageCarouselRecyclerview;

  private TdsViewMessageCarouselBinding(@NonNull View rootView,
      @NonNull RecyclerView tdsMessageCarouselRecyclerview) {
    this.rootView = rootView;
    this.tdsMessageCarouselRecyclerview = tdsMessageCarouselRecyclerview;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * The views are added to parent, which therefore must not be null.
   */
  @NonNull
  public static TdsViewMessageCarouselBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.tds_view_message_carousel, parent);
    return bind(parent);
  }

  @NonNull
  public static TdsViewMessageCarouselBinding bind(@NonNull View rootView) {
    // The first absent child ends the block; id then names it in the exception.
    int id;
    missingId: {
      id = R.id.tds_message_carousel_recyclerview;
      RecyclerView tdsMessageCarouselRecyclerview = ViewBindings.findChildViewById(rootView, id);
      if (tdsMessageCarouselRecyclerview == null) {
        break missingId;
      }

      return new TdsViewMessageCarouselBinding(rootView, tdsMessageCarouselRecyclerview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
