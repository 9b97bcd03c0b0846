/*
 * Gives typed access to the four required child views of the announcement footer layout, rooted in
 * a ConstraintLayout. inflate turns the layout into a view and passes it to bind. bind checks each
 * id in turn and either builds the binding with all the views or throws, naming the first missing
 * one. Callers that already hold an inflated footer view call bind directly.
 */
package com.yahoo.mobile.client.android.tripledots.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.yahoo.mobile.client.android.tripledots.R;

public final class TdsAnnouncementsFooterBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView tdsIvAnnouncementFooterExpand;

  @NonNull
  public final ImageView tdsIvAnnouncementFooterIcon;

  @NonNull
  public final TextView tdsTvAnnouncementCollapse;

  @NonNull
  public final TextView tdsTvAnnouncementRule;

  private TdsAnnouncementsFooterBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView tdsIvAnnouncementFooterExpand,
      @NonNull ImageView tdsIvAnnouncementFooterIcon, @NonNull TextView tdsTvAnnouncementCollapse,
      @NonNull TextView tdsTvAnnouncementRule) {
    this.rootView = rootView;
    this.tdsIvAnnouncementFooterExpand = tdsIvAnnouncementFooterExpand;
    this.tdsIvAnnouncementFooterIcon = tdsIvAnnouncementFooterIcon;
    this.tdsTvAnnouncementCollapse = tdsTvAnnouncementCollapse;
    this.tdsTvAnnouncementRule = tdsTvAnnouncementRule;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TdsAnnouncementsFooterBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and attachToParent false, so the caller must add getRoot() to a
    // hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TdsAnnouncementsFooterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false and then adding by hand means bind always receives the
    // inflated root, whether or not it gets attached. A null parent with attachToParent true fails
    // at addView.
    View root = inflater.inflate(R.layout.tds_announcements_footer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TdsAnnouncementsFooterBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before every lookup, so after a break it holds the id that was not found.
    // For example, with the expand and icon views present but the collapse text missing, the
    // message names tds_tv_announcement_collapse.
    missingId: {
      id = R.id.tds_iv_announcement_footer_expand;
      ImageView tdsIvAnnouncementFooterExpand = ViewBindings.findChildViewById(rootView, id);
      if (tdsIvAnnouncementFooterExpand == null) {
        break missingId;
      }

      id = R.id.tds_iv_announcement_footer_icon;
      ImageView tdsIvAnnouncementFooterIcon = ViewBindings.findChildViewById(rootView, id);
      if (tdsIvAnnouncementFooterIcon == null) {
        break missingId;
      }

      id = R.id.tds_tv_announcement_collapse;
      TextView tdsTvAnnouncementCollapse = ViewBindings.findChildViewById(rootView, id);
      if (tdsTvAnnouncementCollapse == null) {
        break missingId;
      }

      id = R.id.tds_tv_announcement_rule;
      TextView tdsTvAnnouncementRule = ViewBindings.findChildViewById(rootView, id);
      if (tdsTvAnnouncementRule == null) {
        break missingId;
      }

      return new TdsAnnouncementsFooterBinding((ConstraintLayout) rootView,
          tdsIvAnnouncementFooterExpand, tdsIvAnnouncementFooterIcon, tdsTvAnnouncementCollapse,
          tdsTvAnnouncementRule);
    }
    // getResourceName yields the package:type/name form of the id for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
