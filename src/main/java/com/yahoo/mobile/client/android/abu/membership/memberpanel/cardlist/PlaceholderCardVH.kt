/*
 * View holder for the placeholder card; it has no bind method and registers no listeners.
 */
package com.yahoo.mobile.client.android.abu.membership.memberpanel.cardlist

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class PlaceholderCardVH(view: View) : RecyclerView.ViewHolder(view)
