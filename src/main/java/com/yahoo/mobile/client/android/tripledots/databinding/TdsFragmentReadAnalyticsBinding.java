/*
 * Holds typed references to the views of the read analytics layout, whose root is a
 * ConstraintLayout. The inflate methods build the tree and hand it to bind, and bind finds each
 * required child by id, failing with the name of the first missing id. Three children are included
 * sub-layouts. For each one, bind finds the container view and passes it to
 * TdsViewReadAnalyticsInfoBinding.bind, so those fields expose a nested binding rather than a
 * plain view. Nothing here catches exceptions, so a failure in a nested bind leaves this bind
 * unchanged.
 */
package com.yahoo.mobile.client.android.tripledots.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.yahoo.mobile.client.android.tripledots.R;

public final class TdsFragmentReadAnalyticsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View tdsDivider;

  @NonNull
  public final Guideline tdsEndGuideline;

  @NonNull
  public final ImageView tdsIvFragmentHeaderClose;

  @NonNull
  public final MaterialButton tdsReadAnalyticsBtn;

  @NonNull
  public final ConstraintLayout tdsReadAnalyticsTitleContainer;

  /**
   * A nested binding for the read count sub-layout, reached through its own fields rather than as
   * a view.
   */
  @NonNull
  public final TdsViewReadAnalyticsInfoBinding tdsReadCount;

  @NonNull
  public final TdsViewReadAnalyticsInfoBinding tdsReadPercentage;

  @NonNull
  public final TdsViewReadAnalyticsInfoBinding tdsSendCount;

  @NonNull
  public final Guideline tdsStartGuideline;

  private TdsFragmentReadAnalyticsBinding(@NonNull ConstraintLayout rootView,
      @NonNull View tdsDivider, @NonNull Guideline tdsEndGuideline,
      @NonNull ImageView tdsIvFragmentHeaderClose, @NonNull MaterialButton tdsReadAnalyticsBtn,
      @NonNull ConstraintLayout tdsReadAnalyticsTitleContainer,
      @NonNull TdsViewReadAnalyticsInfoBinding tdsReadCount,
      @NonNull TdsViewReadAnalyticsInfoBinding tdsReadPercentage,
      @NonNull TdsViewReadAnalyticsInfoBinding tdsSendCount,
      @NonNull Guideline tdsStartGuideline) {
    this.rootView = rootView;
    this.tdsDivider = tdsDivider;
    this.tdsEndGuideline = tdsEndGuideline;
    this.tdsIvFragmentHeaderClose = tdsIvFragmentHeaderClose;
    this.tdsReadAnalyticsBtn = tdsReadAnalyticsBtn;
    this.tdsReadAnalyticsTitleContainer = tdsReadAnalyticsTitleContainer;
    this.tdsReadCount = tdsReadCount;
    this.tdsReadPercentage = tdsReadPercentage;
    this.tdsSendCount = tdsSendCount;
    this.tdsStartGuideline = tdsStartGuideline;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TdsFragmentReadAnalyticsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TdsFragmentReadAnalyticsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false here so that the returned view is the layout root, not the parent;
    // attaching is left to the explicit addView.
    View root = inflater.inflate(R.layout.tds_fragment_read_analytics, parent, false);
    if (attachToParent) {
      // Passing attachToParent as true requires a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TdsFragmentReadAnalyticsBinding bind(@NonNull View rootView) {
    // Any missing child breaks out with its id, which is then reported.
    int id;
    missingId: {
      id = R.id.tds_divider;
      View tdsDivider = ViewBindings.findChildViewById(rootView, id);
      if (tdsDivider == null) {
        break missingId;
      }

      id = R.id.tds_end_guideline;
      Guideline tdsEndGuideline = ViewBindings.findChildViewById(rootView, id);
      if (tdsEndGuideline == null) {
        break missingId;
      }

      id = R.id.tds_iv_fragment_header_close;
      ImageView tdsIvFragmentHeaderClose = ViewBindings.findChildViewById(rootView, id);
      if (tdsIvFragmentHeaderClose == null) {
        break missingId;
      }

      id = R.id.tds_read_analytics_btn;
      MaterialButton tdsReadAnalyticsBtn = ViewBindings.findChildViewById(rootView, id);
      if (tdsReadAnalyticsBtn == null) {
        break missingId;
      }

      id = R.id.tds_read_analytics_title_container;
      ConstraintLayout tdsReadAnalyticsTitleContainer = ViewBindings.findChildViewById(rootView, id);
      if (tdsReadAnalyticsTitleContainer == null) {
        break missingId;
      }

      id = R.id.tds_read_count;
      // Looked up as a plain View because only its presence is checked here; typed access comes
      // from the nested bind that follows.
      View tdsReadCount = ViewBindings.findChildViewById(rootView, id);
      if (tdsReadCount == null) {
        break missingId;
      }
      // The nested bind runs right after its container is found. Any exception it raises leaves
      // this method before the remaining ids, such as tds_start_guideline, are checked.
      TdsViewReadAnalyticsInfoBinding binding_tdsReadCount = TdsViewReadAnalyticsInfoBinding.bind(tdsReadCount);

      id = R.id.tds_read_percentage;
      View tdsReadPercentage = ViewBindings.findChildViewById(rootView, id);
      if (tdsReadPercentage == null) {
        break missingId;
      }
      TdsViewReadAnalyticsInfoBinding binding_tdsReadPercentage = TdsViewReadAnalyticsInfoBinding.bind(tdsReadPercentage);

      id = R.id.tds_send_count;
      View tdsSendCount = ViewBindings.findChildViewById(rootView, id);
      if (tdsSendCount == null) {
        break missingId;
      }
      // The same pattern as the read count applies here: container lookup first, then a nested
      // bind on that container.
      TdsViewReadAnalyticsInfoBinding binding_tdsSendCount = TdsViewReadAnalyticsInfoBinding.bind(tdsSendCount);

      id = R.id.tds_start_guideline;
      Guideline tdsStartGuideline = ViewBindings.findChildViewById(rootView, id);
      if (tdsStartGuideline == null) {
        break missingId;
      }

      // Reached only after all nine lookups succeed. The cast throws ClassCastException if the
      // view given to bind is not a ConstraintLayout.
      return new TdsFragmentReadAnalyticsBinding((ConstraintLayout) rootView, tdsDivider,
          tdsEndGuideline, tdsIvFragmentHeaderClose, tdsReadAnalyticsBtn,
          tdsReadAnalyticsTitleContainer, binding_tdsReadCount, binding_tdsReadPercentage,
          binding_tdsSendCount, tdsStartGuideline);
    }
    // id still holds the lookup that failed; for example, a missing send count container reports
    // tds_send_count.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
