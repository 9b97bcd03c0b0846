/*
 * Gives typed access to the tds_fragment_interest_picker layout: a ConstraintLayout root with
 * seven Chips, two MaterialButtons, a LottieAnimationView and two TextViews. Inflating through
 * either overload, or binding an existing tree, ends in bind. bind resolves all twelve children by
 * id in a fixed order and returns an instance only when none is missing. Otherwise it throws,
 * naming the first absent id. The fields are final and non-null, so a held instance always points
 * at the same twelve views.
 */
package com.yahoo.mobile.client.android.tripledots.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.chip.Chip;
import com.yahoo.mobile.client.android.tripledots.R;

public final class TdsFragmentInterestPickerBinding implements ViewBinding {
  /**
   * Private root, returned by getRoot as a ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The seven Chip fields from here down are separate references. The binding does not group them
   * or track which are checked.
   */
  @NonNull
  public final Chip tdsInterestChip3c;

  @NonNull
  public final Chip tdsInterestChipCharity;

  @NonNull
  public final Chip tdsInterestChipFamily;

  @NonNull
  public final Chip tdsInterestChipFashion;

  @NonNull
  public final Chip tdsInterestChipFood;

  @NonNull
  public final Chip tdsInterestChipLife;

  @NonNull
  public final Chip tdsInterestChipSport;

  /**
   * Done and Skip below share the MaterialButton type, and only their ids tell them apart.
   */
  @NonNull
  public final MaterialButton tdsInterestDone;

  /**
   * The binding only stores this LottieAnimationView; nothing here loads or starts an animation.
   */
  @NonNull
  public final LottieAnimationView tdsInterestLottie;

  @NonNull
  public final MaterialButton tdsInterestSkip;

  @NonNull
  public final TextView tdsInterestSubtitle;

  @NonNull
  public final TextView tdsInterestTitle;

  /**
   * The thirteen parameters must stay in field order. Seven Chips, two MaterialButtons and two
   * TextViews sit side by side, so swapping two of the same type would still compile but would
   * silently attach a field to the wrong view.
   */
  private TdsFragmentInterestPickerBinding(@NonNull ConstraintLayout rootView,
      @NonNull Chip tdsInterestChip3c, @NonNull Chip tdsInterestChipCharity,
      @NonNull Chip tdsInterestChipFamily, @NonNull Chip tdsInterestChipFashion,
      @NonNull Chip tdsInterestChipFood, @NonNull Chip tdsInterestChipLife,
      @NonNull Chip tdsInterestChipSport, @NonNull MaterialButton tdsInterestDone,
      @NonNull LottieAnimationView tdsInterestLottie, @NonNull MaterialButton tdsInterestSkip,
      @NonNull TextView tdsInterestSubtitle, @NonNull TextView tdsInterestTitle) {
    this.rootView = rootView;
    this.tdsInterestChip3c = tdsInterestChip3c;
    this.tdsInterestChipCharity = tdsInterestChipCharity;
    this.tdsInterestChipFamily = tdsInterestChipFamily;
    this.tdsInterestChipFashion = tdsInterestChipFashion;
    this.tdsInterestChipFood = tdsInterestChipFood;
    this.tdsInterestChipLife = tdsInterestChipLife;
    this.tdsInterestChipSport = tdsInterestChipSport;
    this.tdsInterestDone = tdsInterestDone;
    this.tdsInterestLottie = tdsInterestLottie;
    this.tdsInterestSkip = tdsInterestSkip;
    this.tdsInterestSubtitle = tdsInterestSubtitle;
    this.tdsInterestTitle = tdsInterestTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TdsFragmentInterestPickerBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's layout attributes have nothing to resolve against.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TdsFragmentInterestPickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that the inflated root, not the parent, is returned; the parent
    // only supplies LayoutParams. Attaching happens by hand below and needs a non-null parent.
    View root = inflater.inflate(R.layout.tds_fragment_interest_picker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TdsFragmentInterestPickerBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // The twelve lookups run top to bottom and each null breaks out with id still set. For
    // example, if tds_interest_lottie is missing, the first eight lookups succeed, the break fires
    // with that id, and skip, subtitle and title are never looked up.
    missingId: {
      id = R.id.tds_interest_chip_3c;
      // findChildViewById returns a generic type, so a view with this id that is not a Chip throws
      // ClassCastException at this assignment rather than returning null.
      Chip tdsInterestChip3c = ViewBindings.findChildViewById(rootView, id);
      if (tdsInterestChip3c == null) {
        break missingId;
      }

      id = R.id.tds_interest_chip_charity;
      Chip tdsInterestChipCharity = ViewBindings.findChildViewById(rootView, id);
      if (tdsInterestChipCharity == null) {
        break missingId;
      }

      id = R.id.tds_interest_chip_family;
      Chip tdsInterestChipFamily = ViewBindings.findChildViewById(rootView, id);
      if (tdsInterestChipFamily == null) {
        break missingId;
      }

      id = R.id.tds_interest_chip_fashion;
      Chip tdsInterestChipFashion = ViewBindings.findChildViewById(rootView, id);
      if (tdsInterestChipFashion == null) {
        break missingId;
      }

      id = R.id.tds_interest_chip_food;
      Chip tdsInterestChipFood = ViewBindings.findChildViewById(rootView, id);
      if (tdsInterestChipFood == null) {
        break missingId;
      }

      id = R.id.tds_interest_chip_life;
      Chip tdsInterestChipLife = ViewBindings.findChildViewById(rootView, id);
      if (tdsInterestChipLife == null) {
        break missingId;
      }

      id = R.id.tds_interest_chip_sport;
      Chip tdsInterestChipSport = ViewBindings.findChildViewById(rootView, id);
      if (tdsInterestChipSport == null) {
        break missingId;
      }

      id = R.id.tds_interest_done;
      MaterialButton tdsInterestDone = ViewBindings.findChildViewById(rootView, id);
      if (tdsInterestDone == null) {
        break missingId;
      }

      id = R.id.tds_interest_lottie;
      LottieAnimationView tdsInterestLottie = ViewBindings.findChildViewById(rootView, id);
      if (tdsInterestLottie == null) {
        break missingId;
      }

      id = R.id.tds_interest_skip;
      MaterialButton tdsInterestSkip = ViewBindings.findChildViewById(rootView, id);
      if (tdsInterestSkip == null) {
        break missingId;
      }

      id = R.id.tds_interest_subtitle;
      TextView tdsInterestSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tdsInterestSubtitle == null) {
        break missingId;
      }

      id = R.id.tds_interest_title;
      TextView tdsInterestTitle = ViewBindings.findChildViewById(rootView, id);
      if (tdsInterestTitle == null) {
        break missingId;
      }

      // Argument order must match the constructor exactly for the same reason given there. The
      // cast requires a ConstraintLayout root.
      return new TdsFragmentInterestPickerBinding((ConstraintLayout) rootView, tdsInterestChip3c,
          tdsInterestChipCharity, tdsInterestChipFamily, tdsInterestChipFashion,
          tdsInterestChipFood, tdsInterestChipLife, tdsInterestChipSport, tdsInterestDone,
          tdsInterestLottie, tdsInterestSkip, tdsInterestSubtitle, tdsInterestTitle);
    }
    // Runs only after a break. The id is resolved to its package:type/entry name, which is placed
    // in a NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
