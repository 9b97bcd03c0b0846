/*
 * Binds the view_mytab_item_announcement layout, a CardView holding one AnnouncementView. inflate
 * builds the tree and hands it to bind. bind looks up that single child and returns a binding with
 * it and the root. If the child is absent, bind throws instead.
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

import com.yahoo.mobile.client.android.abu.common.announcement.AnnouncementView;
import com.yahoo.mobile.client.android.oldpilot.R;

public final class ViewMytabItemAnnouncementBinding implements ViewBinding {
  /**
   * The top of the layout, returned by getRoot. bind casts to CardView, so any other root type
   * fails there.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final AnnouncementView mytabItemAnnouncement;

  private ViewMytabItemAnnouncementBinding(@NonNull CardView rootView,
      @NonNull AnnouncementView mytabItemAnnouncement) {
    this.rootView = rootView;
    this.mytabItemAnnouncement = mytabItemAnnouncement;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewMytabItemAnnouncementBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewMytabItemAnnouncementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the root's layout params here. The root is added to the parent below,
    // and only when attachToParent is true.
    View root = inflater.inflate(R.layout.view_mytab_item_announcement, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewMytabItemAnnouncementBinding bind(@NonNull View rootView) {
    // On a missing child, break out and report its id.
    int id;
    // With just one lookup, reaching the code after this block always means
    // mytab_item_announcement was not found, and id still holds its value for the message.
    missingId: {
      id = R.id.mytab_item_announcement;
      AnnouncementView mytabItemAnnouncement = ViewBindings.findChildViewById(rootView, id);
      if (mytabItemAnnouncement == null) {
        break missingId;
      }

      return new ViewMytabItemAnnouncementBinding((CardView) rootView, mytabItemAnnouncement);
    }
    // Resolves the id to its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
