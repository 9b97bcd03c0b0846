/*
 * Gives typed, non-null access to the carousel layout's RecyclerView, bottom Space and title
 * TextView. inflate attaches the layout to a required parent and passes that parent to bind. bind
 * looks up the three children in order and either returns a complete binding or throws with the
 * name of the first id not found.
 */
package com.yahoo.mobile.client.android.tripledots.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.yahoo.mobile.client.android.tripledots.R;

public final class TdsViewChatroomCarouselBinding implements ViewBinding {
  /**
   * Holds the parent given to inflate, or the view given to bind; the three children are found
   * beneath it.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final RecyclerView tdsRvChatroomCarouselView;

  @NonNull
  public final Space tdsSpaceBottom;

  @NonNull
  public final TextView tdsTvChatroomCarouselViewTitle;

  private TdsViewChatroomCarouselBinding(@NonNull View rootView,
      @NonNull RecyclerView tdsRvChatroomCarouselView, @NonNull Space tdsSpaceBottom,
      @NonNull TextView tdsTvChatroomCarouselViewTitle) {
    this.rootView = rootView;
    this.tdsRvChatroomCarouselView = tdsRvChatroomCarouselView;
    this.tdsSpaceBottom = tdsSpaceBottom;
    this.tdsTvChatroomCarouselViewTitle = tdsTvChatroomCarouselViewTitle;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static TdsViewChatroomCarouselBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Rejects a null parent at run time, because the two-argument inflate below always attaches
    // and needs a container.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Attaching is not optional here: the views are added to parent, and parent becomes the
    // binding's root.
    inflater.inflate(R.layout.tds_view_chatroom_carousel, parent);
    return bind(parent);
  }

  @NonNull
  public static TdsViewChatroomCarouselBinding bind(@NonNull View rootView) {
    // On the first missing child view, break out with its id left in "id".
    int id;
    // For example, if only tds_space_bottom is missing, the RecyclerView lookup passes, id stays
    // at tds_space_bottom, and the title is never looked up.
    missingId: {
      id = R.id.tds_rv_chatroom_carousel_view;
      RecyclerView tdsRvChatroomCarouselView = ViewBindings.findChildViewById(rootView, id);
      if (tdsRvChatroomCarouselView == null) {
        break missingId;
      }

      id = R.id.tds_space_bottom;
      Space tdsSpaceBottom = ViewBindings.findChildViewById(rootView, id);
      if (tdsSpaceBottom == null) {
        break missingId;
      }

      id = R.id.tds_tv_chatroom_carousel_view_title;
      TextView tdsTvChatroomCarouselViewTitle = ViewBindings.findChildViewById(rootView, id);
      if (tdsTvChatroomCarouselViewTitle == null) {
        break missingId;
      }

      return new TdsViewChatroomCarouselBinding(rootView, tdsRvChatroomCarouselView, tdsSpaceBottom,
          tdsTvChatroomCarouselViewTitle);
    }
    // Converts the integer id to its resource name, so the message reads as an id rather than a
    // raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
