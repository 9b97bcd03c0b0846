/*
 * Binds view_mytab_item_profile_card, a card whose only required child is a ProfileCardView.
 * inflate builds the tree and calls bind. bind finds that child by id and wraps it with the
 * CardView root, or throws a NullPointerException naming the id when the child is absent.
 */
package com.yahoo.mobile.client.android.oldpilot.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.yahoo.mobile.client.android.oldpilot.R;
import com.yahoo.mobile.client.android.oldpilot.memberland.mytab.ProfileCardView;

public final class ViewMytabItemProfileCardBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ProfileCardView mytabItemProfileCard;

  private ViewMytabItemProfileCardBinding(@NonNull CardView rootView,
      @NonNull ProfileCardView mytabItemProfileCard) {
    this.rootView = rootView;
    this.mytabItemProfileCard = mytabItemProfileCard;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewMytabItemProfileCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewMytabItemProfileCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; attaching is done below so the root that is bound
    // stays the card view.
    View root = inflater.inflate(R.layout.view_mytab_item_profile_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewMytabItemProfileCardBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block, leaving its id for the error below.
    int id;
    missingId: {
      id = R.id.mytab_item_profile_card;
      ProfileCardView mytabItemProfileCard = ViewBindings.findChildViewById(rootView, id);
      if (mytabItemProfileCard == null) {
        break missingId;
      }

      // The root must be a CardView; any other type throws ClassCastException here, even though
      // the child was found.
      return new ViewMytabItemProfileCardBinding((CardView) rootView, mytabItemProfileCard);
    }
    // id can only be mytab_item_profile_card at this point, because it is the sole lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
