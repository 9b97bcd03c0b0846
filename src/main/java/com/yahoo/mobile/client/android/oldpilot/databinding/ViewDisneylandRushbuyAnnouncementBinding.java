/*
 * Binds a layout inflated directly into a caller's parent, holding that parent as root and one
 * text view found under it. inflate attaches the content to parent and then binds parent. bind can
 * also be called on any view that already contains the text view.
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

public final class ViewDisneylandRushbuyAnnouncementBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView viewDisneylandRushbuyAnnouncementContent;

  private ViewDisneylandRushbuyAnnouncementBinding(@NonNull View rootView,
      @NonNull TextView viewDisneylandRushbuyAnnouncementContent) {
    this.rootView = rootView;
    this.viewDisneylandRushbuyAnnouncementContent = viewDisneylandRushbuyAnnouncementContent;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewDisneylandRushbuyAnnouncementBinding bind(@NonNull View rootView) {
    // With only one required view there is no labeled block; the missing-id check is done inline.
    int id = R.id.view_disneyland_rushbuy_announcement_content;
    TextView viewDisneylandRushbuyAnnouncementContent = ViewBindings.findChildViewById(rootView, id);
    if (viewDisneylandRushbuyAnnouncementContent == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    return new ViewDisneylandRushbuyAnnouncementBinding(rootView, viewDisneylandRushbuyAnnouncementContent);
  }

  @NonNull
  public static ViewDisneylandRushbuyAnnouncementBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.view_disneyland_rushbuy_announcement, parent);
    // The root passed to bind is parent, not a newly inflated view, so getRoot returns the
    // caller's own ViewGroup.
    return bind(parent);
  }
}
