/*
 * Gives typed access to the six required child views of the channel announcement layout, under a
 * ConstraintLayout root. Both inflate overloads turn the layout resource into a view and hand it
 * to bind. bind resolves every child id before construction, so a binding exists only when all the
 * views were found. The fields are final and set once in the private constructor, and getRoot
 * returns that same root each time.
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

import com.yahoo.mobile.client.android.libs.mango.Loader;
import com.yahoo.mobile.client.android.tripledots.R;

public final class TdsAnnouncementsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView tdsIvChannelAnnouncementIcon;

  @NonNull
  public final ImageView tdsIvChannelAnnouncementPin;

  @NonNull
  public final Loader tdsLdrChannelAnnouncementLoader;

  @NonNull
  public final ImageView tdsTvChannelAnnouncementExpand;

  @NonNull
  public final TextView tdsTvChannelAnnouncementSubtitle;

  @NonNull
  public final TextView tdsTvChannelAnnouncementTitle;

  private TdsAnnouncementsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView tdsIvChannelAnnouncementIcon, @NonNull ImageView tdsIvChannelAnnouncementPin,
      @NonNull Loader tdsLdrChannelAnnouncementLoader, @NonNull ImageView tdsTvChannelAnnouncementExpand,
      @NonNull TextView tdsTvChannelAnnouncementSubtitle, @NonNull TextView tdsTvChannelAnnouncementTitle) {
    this.rootView = rootView;
    this.tdsIvChannelAnnouncementIcon = tdsIvChannelAnnouncementIcon;
    this.tdsIvChannelAnnouncementPin = tdsIvChannelAnnouncementPin;
    this.tdsLdrChannelAnnouncementLoader = tdsLdrChannelAnnouncementLoader;
    this.tdsTvChannelAnnouncementExpand = tdsTvChannelAnnouncementExpand;
    this.tdsTvChannelAnnouncementSubtitle = tdsTvChannelAnnouncementSubtitle;
    this.tdsTvChannelAnnouncementTitle = tdsTvChannelAnnouncementTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TdsAnnouncementsBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience overload with no parent and no attaching, so the root's layout_ attributes from
    // XML are not applied until a parent supplies layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TdsAnnouncementsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here; a given parent only supplies layout params, and the
    // attaching is done below by addView. attachToParent true with a null parent throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.tds_announcements, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TdsAnnouncementsBinding bind(@NonNull View rootView) {
    int id;
    // Labeled block: each lookup stores its id before searching, so a break leaves id naming the
    // first missing child, and the lookups stop at the first miss. For example, if the pin view is
    // absent, the icon lookup passes, id becomes R.id.tds_iv_channel_announcement_pin, and the
    // break skips the remaining four lookups.
    missingId: {
      id = R.id.tds_iv_channel_announcement_icon;
      ImageView tdsIvChannelAnnouncementIcon = ViewBindings.findChildViewById(rootView, id);
      if (tdsIvChannelAnnouncementIcon == null) {
        break missingId;
      }

      id = R.id.tds_iv_channel_announcement_pin;
      ImageView tdsIvChannelAnnouncementPin = ViewBindings.findChildViewById(rootView, id);
      if (tdsIvChannelAnnouncementPin == null) {
        break missingId;
      }

      id = R.id.tds_ldr_channel_announcement_Loader;
      Loader tdsLdrChannelAnnouncementLoader = ViewBindings.findChildViewById(rootView, id);
      if (tdsLdrChannelAnnouncementLoader == null) {
        break missingId;
      }

      id = R.id.tds_tv_channel_announcement_expand;
      ImageView tdsTvChannelAnnouncementExpand = ViewBindings.findChildViewById(rootView, id);
      if (tdsTvChannelAnnouncementExpand == null) {
        break missingId;
      }

      id = R.id.tds_tv_channel_announcement_subtitle;
      TextView tdsTvChannelAnnouncementSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tdsTvChannelAnnouncementSubtitle == null) {
        break missingId;
      }

      id = R.id.tds_tv_channel_announcement_title;
      TextView tdsTvChannelAnnouncementTitle = ViewBindings.findChildViewById(rootView, id);
      if (tdsTvChannelAnnouncementTitle == null) {
        break missingId;
      }

      // Reached only when all six lookups succeeded. The cast assumes the layout root is a
      // ConstraintLayout and throws ClassCastException otherwise.
      return new TdsAnnouncementsBinding((ConstraintLayout) rootView, tdsIvChannelAnnouncementIcon,
          tdsIvChannelAnnouncementPin, tdsLdrChannelAnnouncementLoader,
          tdsTvChannelAnnouncementExpand, tdsTvChannelAnnouncementSubtitle,
          tdsTvChannelAnnouncementTitle);
    }
    // Runs only after a break. It turns the failed id into its full resource name so the exception
    // message names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
