/*
 * Feeds the collection ad's items into a grid, one cell per ad unit, each showing a headline and a
 * rounded, center-cropped thumbnail loaded with Glide, both looked up by position. Each cell also
 * gets a PostTapClickListener bound to this adapter and its position.
 */
package com.quatador.mobile.ads.sponsoredmoments.ui.component

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.quatador.mobile.ads.sponsoredmoments.R
import com.quatador.mobile.ads.sponsoredmoments.models.CollectionsMomentsAd
import com.quatador.mobile.ads.sponsoredmoments.utils.MiscUtils

class CollectionsPostTapAdapter(val context: Context, val collectionAd: CollectionsMomentsAd) :
    BaseAdapter() {
    override fun getCount(): Int {
        return collectionAd.getAdUnitCount()
    }

    /**
     * Always 0; item data is read from collectionAd by position instead.
     */
    override fun getItem(position: Int): Any {
        return 0
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View? {
        // Recycled cells are reused; the thumbnail, title and click listener are all set again
        // below, so a reused cell is rebound to the new position.
        val view = convertView?:LayoutInflater.from(context).inflate(R.layout.collection_posttap_item, parent, false)
        val thumbView = view.findViewById<ImageView>(R.id.iv_collection_posttap_item_thumb)
        // Read as pixels from the eight_dp dimension, so the corner radius scales with screen
        // density.
        val cornerRadius = context.resources.getDimensionPixelSize(R.dimen.eight_dp)
        Glide.with(context)
            .load(collectionAd.getCollectionItemThumbnail(position))
            .apply(MiscUtils.getRequestOptions())
            .transform(CenterCrop(), RoundedCorners(cornerRadius))
            .into(thumbView)
        view.findViewById<TextView>(R.id.tv_collection_posttap_item_title).text = collectionAd.getCollectionAdHeadline(position)
        view.setOnClickListener(PostTapClickListener(this, position))
        return view
    }

}
