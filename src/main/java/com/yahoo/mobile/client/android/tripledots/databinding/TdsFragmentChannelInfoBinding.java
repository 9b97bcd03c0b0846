/*
 * Holds direct references to the views of the channel info layout, so callers can reach them
 * without repeating id searches. Both inflate overloads build the layout, optionally attach it to
 * a parent and hand the root to bind. bind finds every required child by id and passes them to the
 * private constructor. If a child is absent, bind throws a NullPointerException naming the first
 * missing id, so any instance that exists has all eleven references set. The root must be a
 * CoordinatorLayout, because bind casts it.
 */
package com.yahoo.mobile.client.android.tripledots.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.yahoo.mobile.client.android.tripledots.R;

public final class TdsFragmentChannelInfoBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, which returns it typed as a CoordinatorLayout.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final View tdsChannelInfoHeaderDivider;

  @NonNull
  public final NestedScrollView tdsChannelInfoScrollView;

  @NonNull
  public final ShapeableImageView tdsIvChannelInfoAvatar;

  @NonNull
  public final ImageView tdsIvChannelInfoChannelBadge;

  @NonNull
  public final ImageView tdsIvChannelInfoClose;

  @NonNull
  public final RecyclerView tdsRvChannelInfoFunctions;

  @NonNull
  public final TextView tdsTvChannelInfoAbout;

  @NonNull
  public final TextView tdsTvChannelInfoChannelMemberCount;

  @NonNull
  public final TextView tdsTvChannelInfoChannelName;

  @NonNull
  public final TextView tdsTvChannelInfoDescription;

  @NonNull
  public final TextView tdsTvChannelInfoPoweredBy;

  /**
   * Private, so bind is the only way to build an instance; it stores each argument as given and
   * does no checks of its own, relying on bind having already rejected any null lookup.
   */
  private TdsFragmentChannelInfoBinding(@NonNull CoordinatorLayout rootView,
      @NonNull View tdsChannelInfoHeaderDivider, @NonNull NestedScrollView tdsChannelInfoScrollView,
      @NonNull ShapeableImageView tdsIvChannelInfoAvatar,
      @NonNull ImageView tdsIvChannelInfoChannelBadge, @NonNull ImageView tdsIvChannelInfoClose,
      @NonNull RecyclerView tdsRvChannelInfoFunctions, @NonNull TextView tdsTvChannelInfoAbout,
      @NonNull TextView tdsTvChannelInfoChannelMemberCount,
      @NonNull TextView tdsTvChannelInfoChannelName, @NonNull TextView tdsTvChannelInfoDescription,
      @NonNull TextView tdsTvChannelInfoPoweredBy) {
    this.rootView = rootView;
    this.tdsChannelInfoHeaderDivider = tdsChannelInfoHeaderDivider;
    this.tdsChannelInfoScrollView = tdsChannelInfoScrollView;
    this.tdsIvChannelInfoAvatar = tdsIvChannelInfoAvatar;
    this.tdsIvChannelInfoChannelBadge = tdsIvChannelInfoChannelBadge;
    this.tdsIvChannelInfoClose = tdsIvChannelInfoClose;
    this.tdsRvChannelInfoFunctions = tdsRvChannelInfoFunctions;
    this.tdsTvChannelInfoAbout = tdsTvChannelInfoAbout;
    this.tdsTvChannelInfoChannelMemberCount = tdsTvChannelInfoChannelMemberCount;
    this.tdsTvChannelInfoChannelName = tdsTvChannelInfoChannelName;
    this.tdsTvChannelInfoDescription = tdsTvChannelInfoDescription;
    this.tdsTvChannelInfoPoweredBy = tdsTvChannelInfoPoweredBy;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Same as the three-argument form with a null parent and no attach, so the root gets no layout
   * params from a container.
   */
  @NonNull
  public static TdsFragmentChannelInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TdsFragmentChannelInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with the parent but attachToRoot false lets the inflater derive the root's layout
    // params from the parent while leaving attaching to the next step; when attachToParent is
    // true, parent must be non-null or addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.tds_fragment_channel_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Attaching happens before bind, so the lookups run on the same tree whether or not the root
    // was added.
    return bind(root);
  }

  /**
   * Looks up children in a fixed order, header divider first and powered-by text last, and stops
   * at the first null; that order decides which id the exception names when several are missing.
   * For example, if the close icon and the about text are both absent, the four earlier lookups
   * succeed, the close lookup breaks out, and only the close icon's id is reported.
   */
  @NonNull
  public static TdsFragmentChannelInfoBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so a missing view can be named in the exception.
    int id;
    // Every break leaves this block with id still holding the failed lookup's id; only a full pass
    // reaches the return inside it, so the code after the block runs only on failure.
    missingId: {
      id = R.id.tds_channel_info_header_divider;
      View tdsChannelInfoHeaderDivider = ViewBindings.findChildViewById(rootView, id);
      if (tdsChannelInfoHeaderDivider == null) {
        break missingId;
      }

      id = R.id.tds_channel_info_scroll_view;
      NestedScrollView tdsChannelInfoScrollView = ViewBindings.findChildViewById(rootView, id);
      if (tdsChannelInfoScrollView == null) {
        break missingId;
      }

      id = R.id.tds_iv_channel_info_avatar;
      ShapeableImageView tdsIvChannelInfoAvatar = ViewBindings.findChildViewById(rootView, id);
      if (tdsIvChannelInfoAvatar == null) {
        break missingId;
      }

      id = R.id.tds_iv_channel_info_channel_badge;
      ImageView tdsIvChannelInfoChannelBadge = ViewBindings.findChildViewById(rootView, id);
      if (tdsIvChannelInfoChannelBadge == null) {
        break missingId;
      }

      id = R.id.tds_iv_channel_info_close;
      ImageView tdsIvChannelInfoClose = ViewBindings.findChildViewById(rootView, id);
      if (tdsIvChannelInfoClose == null) {
        break missingId;
      }

      id = R.id.tds_rv_channel_info_functions;
      RecyclerView tdsRvChannelInfoFunctions = ViewBindings.findChildViewById(rootView, id);
      if (tdsRvChannelInfoFunctions == null) {
        break missingId;
      }

      id = R.id.tds_tv_channel_info_about;
      TextView tdsTvChannelInfoAbout = ViewBindings.findChildViewById(rootView, id);
      if (tdsTvChannelInfoAbout == null) {
        break missingId;
      }

      id = R.id.tds_tv_channel_info_channel_member_count;
      TextView tdsTvChannelInfoChannelMemberCount = ViewBindings.findChildViewById(rootView, id);
      if (tdsTvChannelInfoChannelMemberCount == null) {
        break missingId;
      }

      id = R.id.tds_tv_channel_info_channel_name;
      TextView tdsTvChannelInfoChannelName = ViewBindings.findChildViewById(rootView, id);
      if (tdsTvChannelInfoChannelName == null) {
        break missingId;
      }

      id = R.id.tds_tv_channel_info_description;
      TextView tdsTvChannelInfoDescription = ViewBindings.findChildViewById(rootView, id);
      if (tdsTvChannelInfoDescription == null) {
        break missingId;
      }

      id = R.id.tds_tv_channel_info_powered_by;
      TextView tdsTvChannelInfoPoweredBy = ViewBindings.findChildViewById(rootView, id);
      if (tdsTvChannelInfoPoweredBy == null) {
        break missingId;
      }

      // The cast comes after all lookups, so a root that is not a CoordinatorLayout shows up as a
      // ClassCastException only once every child has been found.
      return new TdsFragmentChannelInfoBinding((CoordinatorLayout) rootView,
          tdsChannelInfoHeaderDivider, tdsChannelInfoScrollView, tdsIvChannelInfoAvatar,
          tdsIvChannelInfoChannelBadge, tdsIvChannelInfoClose, tdsRvChannelInfoFunctions,
          tdsTvChannelInfoAbout, tdsTvChannelInfoChannelMemberCount, tdsTvChannelInfoChannelName,
          tdsTvChannelInfoDescription, tdsTvChannelInfoPoweredBy);
    }
    // getResourceName returns the package-qualified name in package:id/entry form, so a missing
    // close icon gives a message ending in :id/tds_iv_channel_info_close.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
