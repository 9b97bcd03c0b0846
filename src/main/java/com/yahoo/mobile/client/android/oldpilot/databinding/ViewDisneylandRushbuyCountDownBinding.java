/*
 * Binds a layout whose five text views are inflated directly into a parent the caller supplies:
 * two separator views and three views with hh, mm and ss in their ids. inflate attaches the
 * content to parent and binds parent, so the binding's root is that parent. bind can also run on
 * any view that already contains the five ids. It resolves them in a fixed order and either
 * returns a holder with all five set or throws naming the first id not found.
 */
package com.yahoo.mobile.client.android.oldpilot.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.yahoo.mobile.client.android.oldpilot.R;

public final class ViewDisneylandRushbuyCountDownBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView disneylandRushbuyFragmentActivitiesCountdownSeparator1Textview;

  @NonNull
  public final TextView disneylandRushbuyFragmentActivitiesCountdownSeparator2Textview;

  @NonNull
  public final TextView viewDisneylandRushbuyCountDownHhTextview;

  @NonNull
  public final TextView viewDisneylandRushbuyCountDownMmTextview;

  @NonNull
  public final TextView viewDisneylandRushbuyCountDownSsTextview;

  private ViewDisneylandRushbuyCountDownBinding(@NonNull View rootView,
      @NonNull TextView disneylandRushbuyFragmentActivitiesCountdownSeparator1Textview,
      @NonNull TextView disneylandRushbuyFragmentActivitiesCountdownSeparator2Textview,
      @NonNull TextView viewDisneylandRushbuyCountDownHhTextview,
      @NonNull TextView viewDisneylandRushbuyCountDownMmTextview,
      @NonNull TextView viewDisneylandRushbuyCountDownSsTextview) {
    this.rootView = rootView;
    this.disneylandRushbuyFragmentActivitiesCountdownSeparator1Textview = disneylandRushbuyFragmentActivitiesCountdownSeparator1Textview;
    this.disneylandRushbuyFragmentActivitiesCountdownSeparator2Textview = disneylandRushbuyFragmentActivitiesCountdownSeparator2Textview;
    this.viewDisneylandRushbuyCountDownHhTextview = viewDisneylandRushbuyCountDownHhTextview;
    this.viewDisneylandRushbuyCountDownMmTextview = viewDisneylandRushbuyCountDownMmTextview;
    this.viewDisneylandRushbuyCountDownSsTextview = viewDisneylandRushbuyCountDownSsTextview;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewDisneylandRushbuyCountDownBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Checks run separator1, separator2, hh, mm, then ss. Example: if only the mm and ss views are
    // absent, the first three checks pass and id is set to the mm id. The break fires there, so
    // the ss view is never looked up.
    missingId: {
      id = R.id.disneyland_rushbuy_fragment_activities_countdown_separator1_textview;
      TextView disneylandRushbuyFragmentActivitiesCountdownSeparator1Textview = ViewBindings.findChildViewById(rootView, id);
      if (disneylandRushbuyFragmentActivitiesCountdownSeparator1Textview == null) {
        break missingId;
      }

      id = R.id.disneyland_rushbuy_fragment_activities_countdown_separator2_textview;
      TextView disneylandRushbuyFragmentActivitiesCountdownSeparator2Textview = ViewBindings.findChildViewById(rootView, id);
      if (disneylandRushbuyFragmentActivitiesCountdownSeparator2Textview == null) {
        break missingId;
      }

      id = R.id.view_disneyland_rushbuy_count_down_hh_textview;
      TextView viewDisneylandRushbuyCountDownHhTextview = ViewBindings.findChildViewById(rootView, id);
      if (viewDisneylandRushbuyCountDownHhTextview == null) {
        break missingId;
      }

      id = R.id.view_disneyland_rushbuy_count_down_mm_textview;
      TextView viewDisneylandRushbuyCountDownMmTextview = ViewBindings.findChildViewById(rootView, id);
      if (viewDisneylandRushbuyCountDownMmTextview == null) {
        break missingId;
      }

      id = R.id.view_disneyland_rushbuy_count_down_ss_textview;
      TextView viewDisneylandRushbuyCountDownSsTextview = ViewBindings.findChildViewById(rootView, id);
      if (viewDisneylandRushbuyCountDownSsTextview == null) {
        break missingId;
      }

      // rootView is passed without a cast, so unlike the ConstraintLayout-rooted bindings, no cast
      // can fail at this point.
      return new ViewDisneylandRushbuyCountDownBinding(rootView,
          disneylandRushbuyFragmentActivitiesCountdownSeparator1Textview,
          disneylandRushbuyFragmentActivitiesCountdownSeparator2Textview,
          viewDisneylandRushbuyCountDownHhTextview, viewDisneylandRushbuyCountDownMmTextview,
          viewDisneylandRushbuyCountDownSsTextview);
    }
    // Reached only through a break, so id always holds the id whose lookup returned null.
    // getResourceName turns it into the full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static ViewDisneylandRushbuyCountDownBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A null parent throws a NullPointerException with the message "parent" before the inflater is
    // touched, because the annotation alone does not stop a null argument.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches to parent, so the five views become descendants of parent
    // and bind(parent) can find them.
    inflater.inflate(R.layout.view_disneyland_rushbuy_count_down, parent);
    return bind(parent);
  }
}
