/*
 * Holds typed references to the views of the activity_taboola_ads_test layout: a FrameLayout root,
 * a LinearLayout, seven buttons and a FragmentContainerView. Both inflate overloads build the
 * layout and pass its root to bind. bind looks up each required child by ID and hands them all to
 * the private constructor, so an instance exists only when every field is set. Callers use getRoot
 * as the screen's content and the public fields to wire up the buttons and the fragment host.
 */
package com.yahoo.mobile.client.android.oldpilot.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.yahoo.mobile.client.android.oldpilot.R;

public final class ActivityTaboolaAdsTestBinding implements ViewBinding {
  /**
   * Private and reachable only through getRoot; it is typed as FrameLayout because bind casts the
   * root to that type.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout adsTypeContainer;

  @NonNull
  public final Button btnCategoryStream;

  @NonNull
  public final Button btnHomepageStream;

  @NonNull
  public final Button btnMember;

  @NonNull
  public final Button btnTaskList;

  @NonNull
  public final Button btnTvCategoryVideoStream;

  @NonNull
  public final Button btnTvVideoStream;

  @NonNull
  public final Button btnVodVideoStream;

  @NonNull
  public final FragmentContainerView fragmentContainer;

  private ActivityTaboolaAdsTestBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout adsTypeContainer, @NonNull Button btnCategoryStream,
      @NonNull Button btnHomepageStream, @NonNull Button btnMember, @NonNull Button btnTaskList,
      @NonNull Button btnTvCategoryVideoStream, @NonNull Button btnTvVideoStream,
      @NonNull Button btnVodVideoStream, @NonNull FragmentContainerView fragmentContainer) {
    this.rootView = rootView;
    this.adsTypeContainer = adsTypeContainer;
    this.btnCategoryStream = btnCategoryStream;
    this.btnHomepageStream = btnHomepageStream;
    this.btnMember = btnMember;
    this.btnTaskList = btnTaskList;
    this.btnTvCategoryVideoStream = btnTvCategoryVideoStream;
    this.btnTvVideoStream = btnTvVideoStream;
    this.btnVodVideoStream = btnVodVideoStream;
    this.fragmentContainer = fragmentContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTaboolaAdsTestBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater ignores the root's layout_* attributes, so the caller must
    // attach the returned root itself, for example through setContentView.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTaboolaAdsTestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent but never letting the inflater attach means parent still supplies layout
    // params, while inflate returns the layout's own root rather than parent, which is what bind
    // expects.
    View root = inflater.inflate(R.layout.activity_taboola_ads_test, parent, false);
    // A true attachToParent needs a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTaboolaAdsTestBinding bind(@NonNull View rootView) {
    // Each lookup records its ID first, so a missing view can be reported by name.
    int id;
    // A null lookup breaks out to the throw below with id still holding the failed ID. The checks
    // run in field order, so only the first missing view is reported even when several are absent.
    missingId: {
      id = R.id.ads_type_container;
      LinearLayout adsTypeContainer = ViewBindings.findChildViewById(rootView, id);
      if (adsTypeContainer == null) {
        break missingId;
      }

      id = R.id.btn_category_stream;
      Button btnCategoryStream = ViewBindings.findChildViewById(rootView, id);
      if (btnCategoryStream == null) {
        break missingId;
      }

      id = R.id.btn_homepage_stream;
      Button btnHomepageStream = ViewBindings.findChildViewById(rootView, id);
      if (btnHomepageStream == null) {
        break missingId;
      }

      id = R.id.btn_member;
      Button btnMember = ViewBindings.findChildViewById(rootView, id);
      if (btnMember == null) {
        break missingId;
      }

      id = R.id.btn_task_list;
      Button btnTaskList = ViewBindings.findChildViewById(rootView, id);
      if (btnTaskList == null) {
        break missingId;
      }

      id = R.id.btn_tv_category_video_stream;
      Button btnTvCategoryVideoStream = ViewBindings.findChildViewById(rootView, id);
      if (btnTvCategoryVideoStream == null) {
        break missingId;
      }

      id = R.id.btn_tv_video_stream;
      Button btnTvVideoStream = ViewBindings.findChildViewById(rootView, id);
      if (btnTvVideoStream == null) {
        break missingId;
      }

      id = R.id.btn_vod_video_stream;
      Button btnVodVideoStream = ViewBindings.findChildViewById(rootView, id);
      if (btnVodVideoStream == null) {
        break missingId;
      }

      id = R.id.fragment_container;
      FragmentContainerView fragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      // The cast runs only after all nine children are found, so a root that is not a FrameLayout
      // fails here with ClassCastException rather than with the missing-view message.
      return new ActivityTaboolaAdsTestBinding((FrameLayout) rootView, adsTypeContainer,
          btnCategoryStream, btnHomepageStream, btnMember, btnTaskList, btnTvCategoryVideoStream,
          btnTvVideoStream, btnVodVideoStream, fragmentContainer);
    }
    // getResourceName turns the numeric ID into its package:type/entry form, so a missing
    // btn_member is reported by a name ending in id/btn_member instead of a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
