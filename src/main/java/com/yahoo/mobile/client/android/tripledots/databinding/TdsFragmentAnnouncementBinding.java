/*
 * Binds the announcement layout: a ConstraintLayout root holding a close image, title and subtitle
 * text views, and a FrameLayout container. inflate creates the view tree and hands its root to
 * bind. bind resolves the four children by id in declaration order and throws a
 * NullPointerException naming the first one that is absent. Callers then reach the views through
 * the public fields and getRoot.
 */
package com.yahoo.mobile.client.android.tripledots.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.yahoo.mobile.client.android.tripledots.R;

/**
 * Binding for the tds_fragment_announcement layout.
 */
public final class TdsFragmentAnnouncementBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView tdsIvClose;

  @NonNull
  public final TextView tdsTvTitle;

  @NonNull
  public final TextView tdsTvSubtitle;

  /**
   * A FrameLayout found by id under the root. The binding only holds the reference and places
   * nothing inside it.
   */
  @NonNull
  public final FrameLayout tdsContainer;

  private TdsFragmentAnnouncementBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView tdsIvClose, @NonNull TextView tdsTvTitle, @NonNull TextView tdsTvSubtitle,
      @NonNull FrameLayout tdsContainer) {
    this.rootView = rootView;
    this.tdsIvClose = tdsIvClose;
    this.tdsTvTitle = tdsTvTitle;
    this.tdsTvSubtitle = tdsTvSubtitle;
    this.tdsContainer = tdsContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TdsFragmentAnnouncementBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TdsFragmentAnnouncementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is applied by the addView below rather than by inflate, so root is always the
    // inflated layout itself. With attachToParent true, a null parent fails at addView.
    View root = inflater.inflate(R.layout.tds_fragment_announcement, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TdsFragmentAnnouncementBinding bind(@NonNull View rootView) {
    // The first absent child ends the block; id then names it in the exception.
    int id;
    missingId: {
      id = R.id.tds_iv_close;
      ImageView tdsIvClose = ViewBindings.findChildViewById(rootView, id);
      if (tdsIvClose == null) {
        break missingId;
      }

      id = R.id.tds_tv_title;
      TextView tdsTvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tdsTvTitle == null) {
        break missingId;
      }

      id = R.id.tds_tv_subtitle;
      TextView tdsTvSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tdsTvSubtitle == null) {
        break missingId;
      }

      // Example: if close, title and subtitle are all found but tds_container is not, id is left
      // at R.id.tds_container and the message ends with its resource name in
      // package:id/tds_container form.
      id = R.id.tds_container;
      FrameLayout tdsContainer = ViewBindings.findChildViewById(rootView, id);
      if (tdsContainer == null) {
        break missingId;
      }

      return new TdsFragmentAnnouncementBinding((ConstraintLayout) rootView, tdsIvClose, tdsTvTitle,
          tdsTvSubtitle, tdsContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
