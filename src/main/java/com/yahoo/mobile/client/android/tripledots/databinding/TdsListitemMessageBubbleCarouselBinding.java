/*
 * Wraps one inflated carousel list item and exposes its required child views as final fields.
 * inflate builds the view tree and passes it to bind. bind looks up each child by id and either
 * returns a filled holder or throws, naming the first id it could not find. The root must be a
 * ConstraintLayout, and that same object is returned by getRoot and held in tdsRootContainer.
 */
package com.yahoo.mobile.client.android.tripledots.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.yahoo.mobile.client.android.tripledots.R;
import com.yahoo.mobile.client.android.tripledots.ui.MessageCarouselView;

public final class TdsListitemMessageBubbleCarouselBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView tdsCarouselBubbleTitle;

  /**
   * A ConstraintLayout Group: a visibility change on it is applied to each view it references, so
   * those views can be shown or hidden together.
   */
  @NonNull
  public final Group tdsCarouselBubbleTitleContainer;

  @NonNull
  public final TextView tdsCarouselBubbleTitleContent;

  /**
   * bind does not look this up by id; it is the root view itself, so it is the same object getRoot
   * returns.
   */
  @NonNull
  public final ConstraintLayout tdsRootContainer;

  @NonNull
  public final MessageCarouselView tdsViewMessageCarousel;

  /**
   * Private, so bind is the only way to build an instance, and every field has already been
   * checked as non-null before it gets here.
   */
  private TdsListitemMessageBubbleCarouselBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView tdsCarouselBubbleTitle, @NonNull Group tdsCarouselBubbleTitleContainer,
      @NonNull TextView tdsCarouselBubbleTitleContent,
      @NonNull ConstraintLayout tdsRootContainer,
      @NonNull MessageCarouselView tdsViewMessageCarousel) {
    this.rootView = rootView;
    this.tdsCarouselBubbleTitle = tdsCarouselBubbleTitle;
    this.tdsCarouselBubbleTitleContainer = tdsCarouselBubbleTitleContainer;
    this.tdsCarouselBubbleTitleContent = tdsCarouselBubbleTitleContent;
    this.tdsRootContainer = tdsRootContainer;
    this.tdsViewMessageCarousel = tdsViewMessageCarousel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TdsListitemMessageBubbleCarouselBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent and no attaching, so the root gets no layout params from a container and is
    // added nowhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TdsListitemMessageBubbleCarouselBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater take layout params from the parent
    // without adding the view. Adding is done by hand below, so attachToParent true needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.tds_listitem_message_bubble_carousel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TdsListitemMessageBubbleCarouselBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    // On any failed lookup the code breaks out of this labeled block to the throw below, with id
    // still set to the missing view. Only a run with every lookup found reaches the return. Checks
    // stop at the first miss, so later ids are not tried.
    missingId: {
      id = R.id.tds_carousel_bubble_title;
      TextView tdsCarouselBubbleTitle = ViewBindings.findChildViewById(rootView, id);
      if (tdsCarouselBubbleTitle == null) {
        break missingId;
      }

      id = R.id.tds_carousel_bubble_title_container;
      Group tdsCarouselBubbleTitleContainer = ViewBindings.findChildViewById(rootView, id);
      if (tdsCarouselBubbleTitleContainer == null) {
        break missingId;
      }

      id = R.id.tds_carousel_bubble_title_content;
      TextView tdsCarouselBubbleTitleContent = ViewBindings.findChildViewById(rootView, id);
      if (tdsCarouselBubbleTitleContent == null) {
        break missingId;
      }

      // This is a cast, not a search. A root of any other type fails here with ClassCastException,
      // and id is left at the previous lookup.
      ConstraintLayout tdsRootContainer = (ConstraintLayout) rootView;

      id = R.id.tds_view_message_carousel;
      MessageCarouselView tdsViewMessageCarousel = ViewBindings.findChildViewById(rootView, id);
      if (tdsViewMessageCarousel == null) {
        break missingId;
      }

      return new TdsListitemMessageBubbleCarouselBinding((ConstraintLayout) rootView,
          tdsCarouselBubbleTitle, tdsCarouselBubbleTitleContainer, tdsCarouselBubbleTitleContent,
          tdsRootContainer, tdsViewMessageCarousel);
    }
    // Turns the numeric id into its resource name, so a missing tds_view_message_carousel is
    // reported by name rather than as an integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
