/*
 * Holds one album photo cell. It inflates the item layout, registers its image view as clickable
 * through the event hub, and loads the photo from its local file path when bound.
 */
package com.yahoo.mobile.client.android.monocle.imagesearch.adapter.holder

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.libs.planeswalker.listing.eventHub
import com.yahoo.mobile.client.android.libs.planeswalker.listing.inflateItemView
import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.imagesearch.model.AlbumPhoto
import com.yahoo.mobile.client.android.monocle.view.MNCUriImageView

class AlbumPhotoViewHolder(parent: ViewGroup) : RecyclerView.ViewHolder(
        parent.inflateItemView(R.layout.ymnc_item_imagesearch_album_photo)) {

    /**
     * Looked up once, on first use, which happens during init.
     */
    private val imageView: MNCUriImageView by lazy {
        itemView.findViewById<MNCUriImageView>(R.id.ymnc_imagesearch_album_photo)
    }

    init {
        eventHub {
            setClickableViews(imageView)
        }
    }

    fun bindTo(photo: AlbumPhoto) {
        imageView.loadImage(photo.localFilePath)
    }

}
