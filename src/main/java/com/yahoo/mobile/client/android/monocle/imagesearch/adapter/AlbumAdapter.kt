/*
 * Shows album photos in a RecyclerView. The adapter is itself the mutable photo list, because it
 * hands all list operations to a DefaultDataSet. The item count is the list size. Each new holder
 * gets the shared configuration applied. Binding passes each photo both to the generic data hook
 * and to the holder's own image load.
 */
package com.yahoo.mobile.client.android.monocle.imagesearch.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.libs.planeswalker.listing.AdapterConfiguration
import com.yahoo.mobile.client.android.libs.planeswalker.listing.ConfigurableAdapter
import com.yahoo.mobile.client.android.libs.planeswalker.listing.DefaultConfigurableAdapter
import com.yahoo.mobile.client.android.libs.planeswalker.listing.DefaultDataSet
import com.yahoo.mobile.client.android.libs.planeswalker.listing.setData
import com.yahoo.mobile.client.android.monocle.imagesearch.adapter.holder.AlbumPhotoViewHolder
import com.yahoo.mobile.client.android.monocle.imagesearch.model.AlbumPhoto

class AlbumAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>(),
        ConfigurableAdapter, MutableList<AlbumPhoto> by DefaultDataSet() {

    /**
     * Reads the configuration from the private DefaultConfigurableAdapter on each access.
     */
    override val configuration: AdapterConfiguration
        get() = configurableAdapter.configuration

    override fun getItemCount(): Int = size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return AlbumPhotoViewHolder(parent).also {
            configuration.applyTo(it)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        get(position).also { photo ->

            // Set all implementation of the DataProvider
            holder.setData(position, photo)

            // Other holder types receive only the generic data set above.
            if (holder is AlbumPhotoViewHolder) {
                holder.bindTo(photo)
            }
        }
    }

    /**
     * This is declared after the getter that reads it, which still works because the getter only
     * reads it at call time.
     */
    private val configurableAdapter = DefaultConfigurableAdapter()
}
