/*
 * Supplies the rows of the multi-item news widget's list from items passed in the service intent.
 * onCreate reads the item list once from the intent's bundle. onDataSetChanged then loads one
 * rounded thumbnail per item and blocks until every load has reported back. After that, getViewAt
 * binds text, thumbnail and a click fill-in intent for each position. Thumbnails are looked up by
 * the item's title string, so the item list and the image map share that key.
 */
package com.yahoo.mobile.client.android.oldpilot.appwidget

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.util.Log
import android.widget.RemoteViews
import android.widget.RemoteViewsService

import com.quatador.mobile.analytics.SessionTrigger
import com.yahoo.mobile.client.android.abu.common.i13n.Yi13nParam
import com.yahoo.mobile.client.android.abu.common.i13n.insertSessionAttr
import com.yahoo.mobile.client.android.abu.imageloader.ImageLoader
import com.yahoo.mobile.client.android.abu.imageloader.LoadOptions
import com.yahoo.mobile.client.android.oldpilot.R
import com.yahoo.mobile.client.android.oldpilot.appwidget.uimodel.NtkAppWidgetItem

import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger

/*
 * This is the remoteViewsFactory class for MultiNtkWidgetViewService.
 */
class MultiNtkWidgetViewFactory(
    val context: Context,
    val intent: Intent
) : RemoteViewsService.RemoteViewsFactory {

    companion object {
        const val TAG = "MultiNtkWidgetViewFactory"
    }

    /**
     * Set only in onCreate. It stays null if the intent has no bundle or no list, and then
     * getCount returns 0.
     */
    private var dataList: List<NtkAppWidgetItem>? = null
    /**
     * Built whole by onDataSetChanged and keyed by title. Items with equal titles share one entry,
     * so the bitmap stored last is shown for all of them.
     */
    private var imageMap: Map<String, Bitmap>? = null

    override fun getCount(): Int {
        return dataList?.size ?: 0
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getLoadingView(): RemoteViews? {
        return RemoteViews(context.packageName, R.layout.view_multiple_ntk_app_widget_list_item_fallback)
    }

    override fun getViewAt(position: Int): RemoteViews {
        val view = RemoteViews(context.packageName, R.layout.view_multiple_ntk_app_widget_list_item)
        // An out-of-range position or a null list yields the bare item layout with nothing bound.
        // A missing bitmap, such as one whose load failed, leaves the thumbnail as the layout
        // defines it.
        dataList?.getOrNull(position)?.let { ntkItem ->
            imageMap?.let { map ->
                map[ntkItem.title.toString()]?.let { bitmap ->
                    view.setImageViewBitmap(R.id.multi_ntk_widget_list_thumbnail, bitmap)
                }
            }
            view.setTextViewText(R.id.multi_ntk_widget_list_source, ntkItem.provider)
            view.setTextViewText(R.id.multi_ntk_widget_list_title, ntkItem.title)
            // Only data and extras are set here. Android merges them into the list's
            // pending-intent template when the row is tapped, and the item URL becomes the intent
            // data.
            view.setOnClickFillInIntent(
                R.id.multi_ntk_widget_content,
                Intent().apply {
                    data = Uri.parse(ntkItem.url)
                    putExtra("widget_click", true)
                    putExtra("pl1", "news_multi_ntk")
                    putExtra(Yi13nParam.P_CT, "news_content_click")
                    putExtra(Yi13nParam.TITLE, ntkItem.title.toString())
                    putExtra(Yi13nParam.PSTAID, ntkItem.id)
                    insertSessionAttr(
                        this,
                        SessionTrigger.Type.WIDGET,
                        "widget_ntk"
                    )
                }
            )
        }
        return view
    }

    override fun getViewTypeCount(): Int {
        return 1
    }

    override fun hasStableIds(): Boolean {
        return true
    }

    override fun onCreate() {
        Log.d(TAG, "onCreate")
        intent.getBundleExtra("VIEW_SERVICE_BUNDLE")?.let { bundle ->
            dataList = bundle.getParcelableArrayList("VIEW_SERVICE_BUNDLE_NTK_ITEMS")
        }
    }

    override fun onDataSetChanged() {
        Log.d(TAG, "onDataSetChanged")

        // Since onDataSetChanged is blocking, we will wait for the image loading to finish in this block
        // and the image loading is done asynchronously.
        val newMap = ConcurrentHashMap<String, Bitmap>()
        // The counter starts at the item count, and each listener decrements it once on either
        // success or failure. With 3 items it reaches 0 after the third callback. With no items it
        // starts at 0 and the map stays empty.
        val itemSize = dataList?.size ?: 0
        val counter = AtomicInteger(itemSize)
        dataList?.forEach {
            ImageLoader
                .load(it.imageUrl)
                .override(192, 192)
                .centerCrop()
                .roundCorner(12)
                .bitmap(
                    context,
                    object : LoadOptions.OnResourceLoadListener {
                        override fun onResourceReady(resource: Bitmap?) {
                            // A null bitmap still counts as finished, so the wait can end without
                            // an entry for this item.
                            if (resource != null) {
                                newMap.put(it.title.toString(), resource)
                            }
                            counter.decrementAndGet()
                        }

                        override fun onResourceFail(exp: Exception) {
                            counter.decrementAndGet()
                            Log.d(
                                TAG,
                                "onDataSetChanged onResourceFail id=${it.id} title=${it.title} imageUrl=${it.imageUrl}"
                            )
                        }
                    }
                )
        }

        while (counter.get() > 0) { }

        // The finished map replaces the previous one in a single assignment rather than being
        // filled in place.
        imageMap = newMap
    }

    override fun onDestroy() {
    }
}
