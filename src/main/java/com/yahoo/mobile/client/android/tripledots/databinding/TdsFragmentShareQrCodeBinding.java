/*
 * Collects the nine views of the share QR code layout under a CoordinatorLayout root into final
 * fields: badge, icons, close button, header divider, texts and the code image. The inflate
 * overloads read tds_fragment_share_qr_code and delegate to bind. bind looks each view up in a
 * fixed order and either builds the binding with all nine or throws naming the first absent id.
 * Nothing is looked up again after construction, so views replaced later in the layout are not
 * reflected in these fields.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.yahoo.mobile.client.android.tripledots.R;

public final class TdsFragmentShareQrCodeBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final ImageView tdsIvQrCodeChannelBadge;

  @NonNull
  public final ImageView tdsIvQrCodeDownloadIcon;

  @NonNull
  public final TextView tdsIvQrCodeDownloadText;

  @NonNull
  public final ShapeableImageView tdsIvQrCodeIcon;

  @NonNull
  public final ImageView tdsIvShareQrCode;

  @NonNull
  public final ImageView tdsIvShareQrCodeClose;

  @NonNull
  public final View tdsShareQrCodeHeaderDivider;

  @NonNull
  public final TextView tdsTvQrCodeChannelName;

  @NonNull
  public final TextView tdsTvQrCodeDescription;

  private TdsFragmentShareQrCodeBinding(@NonNull CoordinatorLayout rootView,
      @NonNull ImageView tdsIvQrCodeChannelBadge, @NonNull ImageView tdsIvQrCodeDownloadIcon,
      @NonNull TextView tdsIvQrCodeDownloadText, @NonNull ShapeableImageView tdsIvQrCodeIcon,
      @NonNull ImageView tdsIvShareQrCode, @NonNull ImageView tdsIvShareQrCodeClose,
      @NonNull View tdsShareQrCodeHeaderDivider, @NonNull TextView tdsTvQrCodeChannelName,
      @NonNull TextView tdsTvQrCodeDescription) {
    this.rootView = rootView;
    this.tdsIvQrCodeChannelBadge = tdsIvQrCodeChannelBadge;
    this.tdsIvQrCodeDownloadIcon = tdsIvQrCodeDownloadIcon;
    this.tdsIvQrCodeDownloadText = tdsIvQrCodeDownloadText;
    this.tdsIvQrCodeIcon = tdsIvQrCodeIcon;
    this.tdsIvShareQrCode = tdsIvShareQrCode;
    this.tdsIvShareQrCodeClose = tdsIvShareQrCodeClose;
    this.tdsShareQrCodeHeaderDivider = tdsShareQrCodeHeaderDivider;
    this.tdsTvQrCodeChannelName = tdsTvQrCodeChannelName;
    this.tdsTvQrCodeDescription = tdsTvQrCodeDescription;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TdsFragmentShareQrCodeBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflating with no parent and no attach, so root layout params from the XML are
    // not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TdsFragmentShareQrCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.tds_fragment_share_qr_code, parent, false);
    // inflate was told not to attach, so adding here is the single attach; a null parent with
    // attachToParent true fails at this call.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TdsFragmentShareQrCodeBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run in field order and a break skips the rest, so if both the close button and the
    // description are missing, only tds_iv_share_qr_code_close is reported.
    missingId: {
      id = R.id.tds_iv_qr_code_channel_badge;
      ImageView tdsIvQrCodeChannelBadge = ViewBindings.findChildViewById(rootView, id);
      if (tdsIvQrCodeChannelBadge == null) {
        break missingId;
      }

      id = R.id.tds_iv_qr_code_download_icon;
      ImageView tdsIvQrCodeDownloadIcon = ViewBindings.findChildViewById(rootView, id);
      if (tdsIvQrCodeDownloadIcon == null) {
        break missingId;
      }

      id = R.id.tds_iv_qr_code_download_text;
      TextView tdsIvQrCodeDownloadText = ViewBindings.findChildViewById(rootView, id);
      if (tdsIvQrCodeDownloadText == null) {
        break missingId;
      }

      id = R.id.tds_iv_qr_code_icon;
      // findChildViewById is generic, so the declared type is an unchecked cast: a view with this
      // id that is not a ShapeableImageView throws ClassCastException here rather than returning
      // null.
      ShapeableImageView tdsIvQrCodeIcon = ViewBindings.findChildViewById(rootView, id);
      if (tdsIvQrCodeIcon == null) {
        break missingId;
      }

      id = R.id.tds_iv_share_qr_code;
      ImageView tdsIvShareQrCode = ViewBindings.findChildViewById(rootView, id);
      if (tdsIvShareQrCode == null) {
        break missingId;
      }

      id = R.id.tds_iv_share_qr_code_close;
      ImageView tdsIvShareQrCodeClose = ViewBindings.findChildViewById(rootView, id);
      if (tdsIvShareQrCodeClose == null) {
        break missingId;
      }

      id = R.id.tds_share_qr_code_header_divider;
      View tdsShareQrCodeHeaderDivider = ViewBindings.findChildViewById(rootView, id);
      if (tdsShareQrCodeHeaderDivider == null) {
        break missingId;
      }

      id = R.id.tds_tv_qr_code_channel_name;
      TextView tdsTvQrCodeChannelName = ViewBindings.findChildViewById(rootView, id);
      if (tdsTvQrCodeChannelName == null) {
        break missingId;
      }

      id = R.id.tds_tv_qr_code_description;
      TextView tdsTvQrCodeDescription = ViewBindings.findChildViewById(rootView, id);
      if (tdsTvQrCodeDescription == null) {
        break missingId;
      }

      // The root must be a CoordinatorLayout or this cast throws ClassCastException.
      return new TdsFragmentShareQrCodeBinding((CoordinatorLayout) rootView, tdsIvQrCodeChannelBadge,
          tdsIvQrCodeDownloadIcon, tdsIvQrCodeDownloadText, tdsIvQrCodeIcon, tdsIvShareQrCode,
          tdsIvShareQrCodeClose, tdsShareQrCodeHeaderDivider, tdsTvQrCodeChannelName,
          tdsTvQrCodeDescription);
    }
    // id still holds the last id tried, which is the missing one, so the message names it in
    // package:id/name form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
