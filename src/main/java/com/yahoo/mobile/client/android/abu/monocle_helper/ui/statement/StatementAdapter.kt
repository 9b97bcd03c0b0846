/*
 * Shows at most one row, the feebee statement, and lets callers toggle it with showStatement. URL
 * taps inside the row are passed to onFeebeeClick.
 */
package com.yahoo.mobile.client.android.abu.monocle_helper.ui.statement

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.abu.monocle_helper.R
import com.yahoo.mobile.client.android.monocle.pricecomparison.view.MNCPoweredByFeebeeView

internal class StatementAdapter(
  private val themedContext: Context,
  private val onFeebeeClick: (String) -> Unit,
  private var showStatement: Boolean
) : RecyclerView.Adapter<StatementAdapter.ViewHolder>() {
  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
    // viewType is the layout resource id returned by getItemViewType, so it is inflated directly.
    val view = LayoutInflater.from(themedContext).inflate(viewType, parent, false)
    return ViewHolder(view, onFeebeeClick)
  }

  /**
   * Nothing varies by position, and the click listener is set in the holder.
   */
  override fun onBindViewHolder(holder: ViewHolder, position: Int) {
  }

  override fun getItemCount() = if (showStatement) 1 else 0

  override fun getItemViewType(position: Int) = R.layout.monocle_helper_item_statement

  fun showStatement(show: Boolean) {
    // Notifies only on a real change, so an insert or remove at 0 matches getItemCount moving
    // between 0 and 1.
    if (show != showStatement) {
      showStatement = show
      if (showStatement) {
        notifyItemInserted(0)
      } else {
        notifyItemRemoved(0)
      }
    }
  }

  class ViewHolder(
    itemView: View,
    private val onFeebeeClick: (String) -> Unit
  ) : RecyclerView.ViewHolder(itemView) {
    /**
     * The layout root must be an MNCPoweredByFeebeeView, or this cast throws.
     */
    private val feebeeView = itemView as MNCPoweredByFeebeeView

    init {
      feebeeView.setOnUrlClickListener(object : MNCPoweredByFeebeeView.OnUrlClickListener {
        override fun onUrlClicked(url: String) {
          onFeebeeClick(url)
        }
      })
    }
  }
}
