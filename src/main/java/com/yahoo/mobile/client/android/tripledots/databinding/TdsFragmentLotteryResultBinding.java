/*
 * Binds the lottery result layout. inflate builds the tree from
 * R.layout.tds_fragment_lottery_result and passes its root to bind. bind finds the empty view,
 * close icon, loading stub, winner list, header title and header by ID and wraps them in an
 * instance. The six lookups run in order, and the first null one ends bind with a
 * NullPointerException naming that ID.
 */
package com.yahoo.mobile.client.android.tripledots.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.yahoo.mobile.client.android.tripledots.R;
import com.yahoo.mobile.client.android.tripledots.ui.EmptyView;

public final class TdsFragmentLotteryResultBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EmptyView tdsEmptyView;

  @NonNull
  public final ImageView tdsIvFragmentLotteryResultHeaderClose;

  @NonNull
  public final ViewStub tdsLotteryResultLoadingStub;

  @NonNull
  public final RecyclerView tdsRvFragmentLotteryResultWinnerList;

  @NonNull
  public final TextView tdsTvFragmentLotteryResultHeaderTitle;

  /**
   * A ConstraintLayout nested under the root and found by ID like the other views, unlike the
   * root, which is reached through getRoot.
   */
  @NonNull
  public final ConstraintLayout tdsVgFragmentLotteryResultHeader;

  private TdsFragmentLotteryResultBinding(@NonNull ConstraintLayout rootView,
      @NonNull EmptyView tdsEmptyView, @NonNull ImageView tdsIvFragmentLotteryResultHeaderClose,
      @NonNull ViewStub tdsLotteryResultLoadingStub,
      @NonNull RecyclerView tdsRvFragmentLotteryResultWinnerList,
      @NonNull TextView tdsTvFragmentLotteryResultHeaderTitle,
      @NonNull ConstraintLayout tdsVgFragmentLotteryResultHeader) {
    this.rootView = rootView;
    this.tdsEmptyView = tdsEmptyView;
    this.tdsIvFragmentLotteryResultHeaderClose = tdsIvFragmentLotteryResultHeaderClose;
    this.tdsLotteryResultLoadingStub = tdsLotteryResultLoadingStub;
    this.tdsRvFragmentLotteryResultWinnerList = tdsRvFragmentLotteryResultWinnerList;
    this.tdsTvFragmentLotteryResultHeaderTitle = tdsTvFragmentLotteryResultHeaderTitle;
    this.tdsVgFragmentLotteryResultHeader = tdsVgFragmentLotteryResultHeader;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TdsFragmentLotteryResultBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TdsFragmentLotteryResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed for layout parameters only; attaching happens below, so inflate returns
    // the layout's own root, which is what bind expects.
    View root = inflater.inflate(R.layout.tds_fragment_lottery_result, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true, since addView is called on it.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TdsFragmentLotteryResultBinding bind(@NonNull View rootView) {
    // Set before every lookup so the error path can report which ID failed.
    int id;
    missingId: {
      id = R.id.tds_empty_view;
      EmptyView tdsEmptyView = ViewBindings.findChildViewById(rootView, id);
      if (tdsEmptyView == null) {
        break missingId;
      }

      id = R.id.tds_iv_fragment_lottery_result_header_close;
      ImageView tdsIvFragmentLotteryResultHeaderClose = ViewBindings.findChildViewById(rootView, id);
      if (tdsIvFragmentLotteryResultHeaderClose == null) {
        break missingId;
      }

      id = R.id.tds_lottery_result_loading_stub;
      ViewStub tdsLotteryResultLoadingStub = ViewBindings.findChildViewById(rootView, id);
      if (tdsLotteryResultLoadingStub == null) {
        break missingId;
      }

      id = R.id.tds_rv_fragment_lottery_result_winner_list;
      RecyclerView tdsRvFragmentLotteryResultWinnerList = ViewBindings.findChildViewById(rootView, id);
      if (tdsRvFragmentLotteryResultWinnerList == null) {
        break missingId;
      }

      id = R.id.tds_tv_fragment_lottery_result_header_title;
      TextView tdsTvFragmentLotteryResultHeaderTitle = ViewBindings.findChildViewById(rootView, id);
      if (tdsTvFragmentLotteryResultHeaderTitle == null) {
        break missingId;
      }

      id = R.id.tds_vg_fragment_lottery_result_header;
      ConstraintLayout tdsVgFragmentLotteryResultHeader = ViewBindings.findChildViewById(rootView, id);
      if (tdsVgFragmentLotteryResultHeader == null) {
        break missingId;
      }

      // Reached only when all six views were found; the root itself is cast, so a root of another
      // type fails with a ClassCastException.
      return new TdsFragmentLotteryResultBinding((ConstraintLayout) rootView, tdsEmptyView,
          tdsIvFragmentLotteryResultHeaderClose, tdsLotteryResultLoadingStub,
          tdsRvFragmentLotteryResultWinnerList, tdsTvFragmentLotteryResultHeaderTitle,
          tdsVgFragmentLotteryResultHeader);
    }
    // Turns the numeric ID into its resource name; for example, a missing winner list yields a
    // message ending in tds_rv_fragment_lottery_result_winner_list.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
