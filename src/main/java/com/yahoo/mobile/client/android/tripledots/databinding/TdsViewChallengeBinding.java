/*
 * Binds four child views of a layout merged into a caller-supplied parent: a CardView, two
 * ImageViews and a TextView. The binding's root is therefore the parent itself. inflate attaches
 * the content to the parent and then calls bind on that parent. bind finds each child in a fixed
 * order and throws on the first id that is absent.
 */
package com.yahoo.mobile.client.android.tripledots.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.yahoo.mobile.client.android.tripledots.R;

/**
 * Binding for the tds_view_challenge layout, whose views are merged straight into the parent that
 * inflate is given.
 */
public final class TdsViewChallengeBinding implements ViewBinding {
  /**
   * The parent passed to inflate, or any view given to bind. It is kept uncast as a plain View.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final CardView tdsCheckinContainer;

  @NonNull
  public final ImageView tdsCheckinIcon;

  @NonNull
  public final TextView tdsCheckinText;

  @NonNull
  public final ImageView tdsCheckinArrow;

  private TdsViewChallengeBinding(@NonNull View rootView, @NonNull CardView tdsCheckinContainer,
      @NonNull ImageView tdsCheckinIcon, @NonNull TextView tdsCheckinText,
      @NonNull ImageView tdsCheckinArrow) {
    this.rootView = rootView;
    this.tdsCheckinContainer = tdsCheckinContainer;
    this.tdsCheckinIcon = tdsCheckinIcon;
    this.tdsCheckinText = tdsCheckinText;
    this.tdsCheckinArrow = tdsCheckinArrow;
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
  public static TdsViewChallengeBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Stops with an exception naming the argument before inflation, since merged content needs a
    // parent to be added to.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches to a non-null parent, so the merged views become direct
    // children of parent.
    inflater.inflate(R.layout.tds_view_challenge, parent);
    // Because parent is searched as a whole, any earlier child of parent carrying one of these ids
    // may be matched first.
    return bind(parent);
  }

  @NonNull
  public static TdsViewChallengeBinding bind(@NonNull View rootView) {
    // The first absent child ends the block; id then names it in the exception.
    int id;
    missingId: {
      id = R.id.tds_checkin_container;
      CardView tdsCheckinContainer = ViewBindings.findChildViewById(rootView, id);
      if (tdsCheckinContainer == null) {
        break missingId;
      }

      id = R.id.tds_checkin_icon;
      ImageView tdsCheckinIcon = ViewBindings.findChildViewById(rootView, id);
      if (tdsCheckinIcon == null) {
        break missingId;
      }

      id = R.id.tds_checkin_text;
      TextView tdsCheckinText = ViewBindings.findChildViewById(rootView, id);
      if (tdsCheckinText == null) {
        break missingId;
      }

      id = R.id.tds_checkin_arrow;
      ImageView tdsCheckinArrow = ViewBindings.findChildViewById(rootView, id);
      if (tdsCheckinArrow == null) {
        break missingId;
      }

      // All four lookups succeeded; rootView is stored without a cast.
      return new TdsViewChallengeBinding(rootView, tdsCheckinContainer, tdsCheckinIcon,
          tdsCheckinText, tdsCheckinArrow);
    }
    // Example: if the card and icon are found but tds_checkin_text is not, id is
    // R.id.tds_checkin_text, and the message names that id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
