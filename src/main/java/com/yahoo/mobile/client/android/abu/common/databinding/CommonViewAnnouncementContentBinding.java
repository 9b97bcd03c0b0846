/*
 * Turns the common_view_announcement_content layout, whose root is a LinearLayout, into a holder
 * of typed views: inflate loads it detached, optionally adds it to a parent, and passes the root
 * to bind. bind finds the title by ID and reuses the root itself as announcementContent.
 */
package com.yahoo.mobile.client.android.abu.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.yahoo.mobile.client.android.abu.common.R;

public final class CommonViewAnnouncementContentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView announceTitle;

  @NonNull
  public final LinearLayout announcementContent;

  private CommonViewAnnouncementContentBinding(@NonNull LinearLayout rootView,
      @NonNull TextView announceTitle, @NonNull LinearLayout announcementContent) {
    this.rootView = rootView;
    this.announceTitle = announceTitle;
    this.announcementContent = announcementContent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommonViewAnnouncementContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommonViewAnnouncementContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching, so it returns the LinearLayout itself.
    // addView attaches it only when asked, and attachToParent true with a null parent throws
    // there.
    View root = inflater.inflate(R.layout.common_view_announcement_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommonViewAnnouncementContentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.announce_title;
      TextView announceTitle = ViewBindings.findChildViewById(rootView, id);
      if (announceTitle == null) {
        break missingId;
      }

      // No lookup happens for this field: it is the root cast to LinearLayout, so rootView and
      // announcementContent are the same object, and a root of another type throws
      // ClassCastException.
      LinearLayout announcementContent = (LinearLayout) rootView;
      return new CommonViewAnnouncementContentBinding((LinearLayout) rootView, announceTitle,
          announcementContent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
