/*
 * Binds the root ConstraintLayout of the tds_item_search_result_card layout to a RecyclerView and
 * two text views. bind finds the three children by id, in that order, and throws with the name of
 * the first one that is missing. inflate creates the tree and then binds its root. The binding
 * only holds references; nothing here sets up the list's adapter or layout manager, so callers
 * must do that on the exposed RecyclerView.
 */
package com.yahoo.mobile.client.android.tripledots.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.yahoo.mobile.client.android.tripledots.R;

public final class TdsItemSearchResultCardBinding implements ViewBinding {
  @NonNull private final ConstraintLayout rootView;

  @NonNull public final RecyclerView tdsSearchResultCardRecyclerview;

  @NonNull public final TextView tdsSearchResultCardShowMore;

  @NonNull public final TextView tdsSearchResultCardType;

  private TdsItemSearchResultCardBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView tdsSearchResultCardRecyclerview,
      @NonNull TextView tdsSearchResultCardShowMore, @NonNull TextView tdsSearchResultCardType) {
    this.rootView = rootView;
    this.tdsSearchResultCardRecyclerview = tdsSearchResultCardRecyclerview;
    this.tdsSearchResultCardShowMore = tdsSearchResultCardShowMore;
    this.tdsSearchResultCardType = tdsSearchResultCardType;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TdsItemSearchResultCardBinding bind(@NonNull View view) {
    int id;
    // Every lookup inside this labeled block either succeeds or breaks out. After a break, id
    // names the failing view. For example, a card whose list is present but whose show-more text
    // is missing reports tds_search_result_card_show_more.
    missingId:
      {
        id = R.id.tds_search_result_card_recyclerview;
        RecyclerView tdsSearchResultCardRecyclerview = ViewBindings.findChildViewById(view, id);
        if (tdsSearchResultCardRecyclerview == null) {
          break missingId;
        }

        id = R.id.tds_search_result_card_show_more;
        TextView tdsSearchResultCardShowMore = ViewBindings.findChildViewById(view, id);
        if (tdsSearchResultCardShowMore == null) {
          break missingId;
        }

        id = R.id.tds_search_result_card_type;
        TextView tdsSearchResultCardType = ViewBindings.findChildViewById(view, id);
        if (tdsSearchResultCardType == null) {
          break missingId;
        }

        // Reached only when all three lookups returned non-null views; the cast requires the root
        // passed in to be a ConstraintLayout.
        return new TdsItemSearchResultCardBinding((ConstraintLayout) view,
            tdsSearchResultCardRecyclerview, tdsSearchResultCardShowMore, tdsSearchResultCardType);
      }
    String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static TdsItemSearchResultCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TdsItemSearchResultCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.tds_item_search_result_card, parent, false);
    // The view is added only when attachToParent is true. The parent was already handed to the
    // inflater earlier, but only for building layout params, not for attaching.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
