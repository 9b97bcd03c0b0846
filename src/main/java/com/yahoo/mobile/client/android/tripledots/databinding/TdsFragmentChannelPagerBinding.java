/*
 * Binds the channel pager layout to typed view fields. inflate builds the root and hands it to
 * bind, and callers can also pass an already inflated root straight to bind. bind looks up six
 * children by id in a fixed order and returns an instance only when every one is found. The pager
 * container is not looked up; it is the root itself. The first missing child ends the search and
 * is reported by resource name in a NullPointerException, so a partly filled binding is never
 * returned.
 */
package com.yahoo.mobile.client.android.tripledots.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.yahoo.mobile.client.android.tripledots.R;
import com.yahoo.mobile.client.android.tripledots.ui.channelheader.ChannelHeader;
import com.yahoo.mobile.client.android.tripledots.ui.inputpanel.InputPanel;

public final class TdsFragmentChannelPagerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ChannelHeader tdsChannelHeader;

  /**
   * Points at the stub as it was at bind time. Once a ViewStub is inflated it removes itself from
   * the hierarchy, so this field does not reach the inflated content.
   */
  @NonNull
  public final ViewStub tdsChannelHostLoadingViewStub;

  @NonNull
  public final InputPanel tdsChannelInputPanel;

  /**
   * Holds the same object as rootView, because bind assigns the cast root to both fields.
   */
  @NonNull
  public final ConstraintLayout tdsChannelPagerContainer;

  @NonNull
  public final Barrier tdsChannelTabLayoutBottom;

  /**
   * Like the loading stub, this stays the stub object after inflation and is not the view that
   * replaces it.
   */
  @NonNull
  public final ViewStub tdsChannelTabLayoutStub;

  @NonNull
  public final ViewPager2 tdsChannelViewPager;

  private TdsFragmentChannelPagerBinding(@NonNull ConstraintLayout rootView,
      @NonNull ChannelHeader tdsChannelHeader, @NonNull ViewStub tdsChannelHostLoadingViewStub,
      @NonNull InputPanel tdsChannelInputPanel, @NonNull ConstraintLayout tdsChannelPagerContainer,
      @NonNull Barrier tdsChannelTabLayoutBottom, @NonNull ViewStub tdsChannelTabLayoutStub,
      @NonNull ViewPager2 tdsChannelViewPager) {
    this.rootView = rootView;
    this.tdsChannelHeader = tdsChannelHeader;
    this.tdsChannelHostLoadingViewStub = tdsChannelHostLoadingViewStub;
    this.tdsChannelInputPanel = tdsChannelInputPanel;
    this.tdsChannelPagerContainer = tdsChannelPagerContainer;
    this.tdsChannelTabLayoutBottom = tdsChannelTabLayoutBottom;
    this.tdsChannelTabLayoutStub = tdsChannelTabLayoutStub;
    this.tdsChannelViewPager = tdsChannelViewPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TdsFragmentChannelPagerBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root gets no layout params from a parent and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TdsFragmentChannelPagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root's layout params can be built from it. Passing false
    // keeps the inflater from attaching the view; the next step attaches it when asked.
    View root = inflater.inflate(R.layout.tds_fragment_channel_pager, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TdsFragmentChannelPagerBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its id before the lookup, so after a break the variable holds the id that
    // failed. The search stops at the first miss in the order below.
    missingId: {
      id = R.id.tds_channel_header;
      ChannelHeader tdsChannelHeader = ViewBindings.findChildViewById(rootView, id);
      if (tdsChannelHeader == null) {
        break missingId;
      }

      id = R.id.tds_channel_host_loading_view_stub;
      ViewStub tdsChannelHostLoadingViewStub = ViewBindings.findChildViewById(rootView, id);
      if (tdsChannelHostLoadingViewStub == null) {
        break missingId;
      }

      id = R.id.tds_channel_input_panel;
      InputPanel tdsChannelInputPanel = ViewBindings.findChildViewById(rootView, id);
      if (tdsChannelInputPanel == null) {
        break missingId;
      }

      // There is no lookup here, so this step cannot break out. If the root is not a
      // ConstraintLayout, this cast throws ClassCastException.
      ConstraintLayout tdsChannelPagerContainer = (ConstraintLayout) rootView;

      id = R.id.tds_channel_tab_layout_bottom;
      Barrier tdsChannelTabLayoutBottom = ViewBindings.findChildViewById(rootView, id);
      if (tdsChannelTabLayoutBottom == null) {
        break missingId;
      }

      id = R.id.tds_channel_tab_layout_stub;
      ViewStub tdsChannelTabLayoutStub = ViewBindings.findChildViewById(rootView, id);
      if (tdsChannelTabLayoutStub == null) {
        break missingId;
      }

      id = R.id.tds_channel_view_pager;
      ViewPager2 tdsChannelViewPager = ViewBindings.findChildViewById(rootView, id);
      if (tdsChannelViewPager == null) {
        break missingId;
      }

      return new TdsFragmentChannelPagerBinding((ConstraintLayout) rootView, tdsChannelHeader,
          tdsChannelHostLoadingViewStub, tdsChannelInputPanel, tdsChannelPagerContainer,
          tdsChannelTabLayoutBottom, tdsChannelTabLayoutStub, tdsChannelViewPager);
    }
    // Turns the failing id into its resource name. For example, if the header and loading stub are
    // found but the input panel is not, id still holds tds_channel_input_panel, and that name goes
    // into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
