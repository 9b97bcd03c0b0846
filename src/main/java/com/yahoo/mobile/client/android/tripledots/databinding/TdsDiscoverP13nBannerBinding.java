/*
 * Binds the tds_discover_p13n_banner layout, whose CardView root contains a settings button, an
 * image, and title and description texts. Inflation passes the root to bind. bind resolves the
 * four ids in order and constructs the binding only when each one was found; otherwise it throws a
 * NullPointerException naming the first absent id.
 */
package com.yahoo.mobile.client.android.tripledots.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.yahoo.mobile.client.android.tripledots.R;

public final class TdsDiscoverP13nBannerBinding implements ViewBinding {
  /**
   * Private and typed as CardView; getRoot exposes it, and bind supplies it through a cast.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final MaterialButton tdsBtnDiscoverP13nBannerSettings;

  @NonNull
  public final AppCompatImageView tdsIvDiscoverP13nBannerImage;

  @NonNull
  public final TextView tdsTvDiscoverP13nBannerDescription;

  @NonNull
  public final TextView tdsTvDiscoverP13nBannerTitle;

  private TdsDiscoverP13nBannerBinding(@NonNull CardView rootView,
      @NonNull MaterialButton tdsBtnDiscoverP13nBannerSettings,
      @NonNull AppCompatImageView tdsIvDiscoverP13nBannerImage,
      @NonNull TextView tdsTvDiscoverP13nBannerDescription,
      @NonNull TextView tdsTvDiscoverP13nBannerTitle) {
    this.rootView = rootView;
    this.tdsBtnDiscoverP13nBannerSettings = tdsBtnDiscoverP13nBannerSettings;
    this.tdsIvDiscoverP13nBannerImage = tdsIvDiscoverP13nBannerImage;
    this.tdsTvDiscoverP13nBannerDescription = tdsTvDiscoverP13nBannerDescription;
    this.tdsTvDiscoverP13nBannerTitle = tdsTvDiscoverP13nBannerTitle;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static TdsDiscoverP13nBannerBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and no attaching; the caller must add getRoot to a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TdsDiscoverP13nBannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attaching off, so LayoutInflater returns the CardView root instead of the
    // parent.
    View root = inflater.inflate(R.layout.tds_discover_p13n_banner, parent, false);
    if (attachToParent) {
      // attachToParent set to true with a null parent fails here, before bind runs.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TdsDiscoverP13nBannerBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    // Each failed lookup breaks out of this block, skipping construction, with id naming the view
    // that was not found.
    missingId: {
      id = R.id.tds_btn_discover_p13n_banner_settings;
      MaterialButton tdsBtnDiscoverP13nBannerSettings = ViewBindings.findChildViewById(rootView, id);
      if (tdsBtnDiscoverP13nBannerSettings == null) {
        break missingId;
      }

      id = R.id.tds_iv_discover_p13n_banner_image;
      // Declared as AppCompatImageView, so an element of a different class under this id fails
      // with ClassCastException rather than returning null.
      AppCompatImageView tdsIvDiscoverP13nBannerImage = ViewBindings.findChildViewById(rootView, id);
      if (tdsIvDiscoverP13nBannerImage == null) {
        break missingId;
      }

      id = R.id.tds_tv_discover_p13n_banner_description;
      TextView tdsTvDiscoverP13nBannerDescription = ViewBindings.findChildViewById(rootView, id);
      if (tdsTvDiscoverP13nBannerDescription == null) {
        break missingId;
      }

      id = R.id.tds_tv_discover_p13n_banner_title;
      TextView tdsTvDiscoverP13nBannerTitle = ViewBindings.findChildViewById(rootView, id);
      if (tdsTvDiscoverP13nBannerTitle == null) {
        break missingId;
      }

      // Runs only after all four lookups succeeded. The cast needs the root to be a CardView.
      return new TdsDiscoverP13nBannerBinding((CardView) rootView,
          tdsBtnDiscoverP13nBannerSettings, tdsIvDiscoverP13nBannerImage,
          tdsTvDiscoverP13nBannerDescription, tdsTvDiscoverP13nBannerTitle);
    }
    // Example: if the button is missing, the first lookup breaks and the message ends in
    // id/tds_btn_discover_p13n_banner_settings, even if the other three are also absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
