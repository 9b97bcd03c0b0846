/*
 * Supplies the rows of a collection widget's list. onCreate reads the items from the intent's
 * bundle, and onDataSetChanged loads a 96x96 thumbnail for each item, then waits until every load
 * has reported back. getViewAt then builds each row from the item and its cached bitmap, and
 * attaches a fill-in intent carrying the item URL and tracking extras. Items and bitmaps are
 * matched only by the title string, so items with equal titles share whichever bitmap was stored
 * last.
 */
package com.yahoo.mobile.client.android.oldpilot.appwidget.ntk

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.widget.RemoteViews
import android.widget.RemoteViewsService

import androidx.compose.runtime.internal.StabilityInferred

import com.bumptech.glide.load.DecodeFormat
import com.quatador.mobile.analytics.SessionTrigger
import com.yahoo.mobile.client.android.abu.common.i13n.Yi13nParam
import com.yahoo.mobile.client.android.abu.common.i13n.insertSessionAttr
import com.yahoo.mobile.client.android.abu.common.utils.logBitmapInfo
import com.yahoo.mobile.client.android.abu.imageloader.ImageLoader
import com.yahoo.mobile.client.android.abu.imageloader.LoadOptions
import com.yahoo.mobile.client.android.oldpilot.R
import com.yahoo.mobile.client.android.oldpilot.appwidget.ntk.uimodel.NtkAppWidgetItem

import java.util.HashMap
import java.util.concurrent.atomic.AtomicInteger

@StabilityInferred(parameters = 0)
class MultiNtkWidgetViewFactory(
    val context: Context,
    val intent: Intent
) : RemoteViewsService.RemoteViewsFactory {
    /**
     * Stays null until onCreate finds the bundle; every reader treats null as an empty list.
     */
    private var dataList: List<NtkAppWidgetItem>? = null
    /**
     * Replaced whole at the end of onDataSetChanged; while it is still null, rows render without a
     * thumbnail.
     */
    private var imageMap: Map<String, Bitmap>? = null // key is title.toString()

    override fun onCreate() {
        // If the bundle or the list extra is missing, dataList stays null and getCount returns 0.
        val viewServiceBundle = intent.getBundleExtra("VIEW_SERVICE_BUNDLE")
        viewServiceBundle?.let {
            dataList = it.getParcelableArrayList("VIEW_SERVICE_BUNDLE_NTK_ITEMS")
        }
    }

    override fun onDestroy() {
    }

    override fun getCount(): Int {
        return dataList?.size ?: 0
    }

    override fun getViewAt(position: Int): RemoteViews {
        val rv = RemoteViews(context.packageName, R.layout.view_multiple_ntk_app_widget_list_item)
        // getOrNull yields null for an out-of-range position, so an empty row layout is returned
        // instead of throwing.
        val data = dataList?.getOrNull(position)
        data?.let {
            val bitmap = imageMap?.get(it.title.toString())
            bitmap?.let { bitmap -> rv.setImageViewBitmap(R.id.multi_ntk_widget_list_thumbnail, bitmap) }
            rv.setTextViewText(R.id.multi_ntk_widget_list_source, it.provider)
            rv.setTextViewText(R.id.multi_ntk_widget_list_title, it.title)

            // The platform merges this fill-in intent into the collection's pending intent
            // template when the row is tapped.
            val fillIntent = Intent()
            fillIntent.data = Uri.parse(it.url)
            fillIntent.putExtra("widget_click", true)
            fillIntent.putExtra("pl1", "news_multi_ntk")
            fillIntent.putExtra(Yi13nParam.P_CT, NtkAppWidget.I13N_PCT_CONTENT_CLICK)
            fillIntent.putExtra(Yi13nParam.TITLE, it.title.toString())
            fillIntent.putExtra(Yi13nParam.PSTAID, it.id)
            fillIntent.insertSessionAttr(SessionTrigger.Type.WIDGET, "widget_ntk")
            rv.setOnClickFillInIntent(R.id.multi_ntk_widget_content, fillIntent)
        }
        return rv
    }

    override fun getLoadingView(): RemoteViews? {
        return RemoteViews(context.packageName, R.layout.view_multiple_ntk_app_widget_list_item_fallback)
    }

    override fun getViewTypeCount(): Int {
        return 1
    }

    /**
     * Ids are row positions, so an item that moves to another index gets a different id.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun hasStableIds(): Boolean {
        return true
    }
    
    override fun onDataSetChanged() {
        // Download image with blocking download
        val imagesMap = HashMap<String, Bitmap>()
        // The counter starts at the item count and each callback lowers it once, on success or
        // failure; with 3 items the wait below ends after 3 callbacks, and with none it is skipped
        // and imageMap becomes empty.
        val itemSize = AtomicInteger(dataList?.size ?: 0)
        dataList?.forEach {item ->
            ImageLoader
                .load(item.imageUrl)
                .override(96, 96)
                .format(DecodeFormat.PREFER_RGB_565)
                .centerCrop()
                .roundCorner(6)
                .bitmap(context, object : LoadOptions.OnResourceLoadListener {
                    override fun onResourceReady(resource: Bitmap?) {
                        if (resource != null) {
                            // Locked so callbacks arriving concurrently do not write to the
                            // HashMap at the same time.
                            synchronized(imagesMap) { imagesMap[item.title.toString()] = resource }
                            resource.logBitmapInfo("MultiNtkWidgetViewFactory", item.title.toString())
                        }
                        // Counted even when the bitmap is null, so a null result cannot hold the
                        // wait open.
                        itemSize.decrementAndGet()
                    }

                    override fun onResourceFail(exp: Exception) {
                        itemSize.decrementAndGet()
                    }
                })
        }

        // Block
        while (itemSize.get() > 0) {}
        // Published only after the wait, so getViewAt reads a map whose loads have all finished.
        imageMap = imagesMap 
    }

    companion object {
        const val TAG = "MultiNtkWidgetViewFactory"
    }
}
