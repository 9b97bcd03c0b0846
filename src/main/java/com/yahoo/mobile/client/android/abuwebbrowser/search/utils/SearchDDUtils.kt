/*
 * Helps show rows of the search drop-down: handleIcon shows a remote icon or, when the URL is
 * empty or loading fails, a text icon built by applyDefaultTextIcon. That text icon gets a tinted
 * background whose color getDefaultIconBackground derives from the row URL, so a given URL keeps
 * one color. Other helpers read a token color from the search config and log a view event for a
 * shown row.
 */
package com.yahoo.mobile.client.android.abuwebbrowser.search.utils

import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.ColorRes
import com.yahoo.mobile.client.android.abu.core.i13n.Yi13nParam
import com.yahoo.mobile.client.android.abu.core.i13n.Yi13nUtil
import com.yahoo.mobile.client.android.abu.core.utils.SpaceIdUtils
import com.yahoo.mobile.client.android.abu.core.view.adapter.AssistRecyclerAdapter
import com.yahoo.mobile.client.android.abu.imageloader.ImageLoader
import com.yahoo.mobile.client.android.abu.imageloader.LoadOptions
import com.yahoo.mobile.client.android.abuwebbrowser.AbuWebBrowserConfiguration
import com.yahoo.mobile.client.android.abuwebbrowser.R
import java.util.zip.CRC32
import java.util.HashMap

object SearchDDUtils {

    @JvmStatic
    fun applyDefaultTextIcon(
        assistItem: AssistRecyclerAdapter.AssistItem,
        tvIconText: TextView
    ) {
        val context = tvIconText.context
        // mutate gives this view its own drawable state, so setColor does not tint other views
        // that use the same resource.
        val drawable2 = context.getDrawable(R.drawable.browser_bg_bookmark_default)?.mutate() as GradientDrawable
        val bgColor = context.resources.getColor(getDefaultIconBackground(assistItem))
        drawable2.setColor(bgColor)
        tvIconText.background = drawable2
        // Shows the first character of the title, or nothing for an empty title.
        tvIconText.text = assistItem.itemTitle.take(1)
    }

    /**
     * Returns the configured token color for the given status.
     */
    @kotlin.jvm.JvmStatic
    fun getSearchDDTokeColor(status: String): String? {
        // Null when the search config or its token color set is absent.
        return AbuWebBrowserConfiguration.searchConfig?.searchDDTokenColors?.optString(status)
    }

    @kotlin.jvm.JvmStatic
    fun handleIcon(
        assistItem: AssistRecyclerAdapter.AssistItem,
        ivIcon: ImageView,
        tvIconText: TextView
    ) {
        // ivIcon is made INVISIBLE rather than GONE, so it keeps its space while the text icon
        // shows; on load failure the same swap to the text icon happens.
        if (TextUtils.isEmpty(assistItem.iconUrl)) {
            ivIcon.visibility = View.INVISIBLE
            tvIconText.visibility = View.VISIBLE
            applyDefaultTextIcon(assistItem, tvIconText)
        } else {
            ivIcon.visibility = View.VISIBLE
            tvIconText.visibility = View.GONE
            ImageLoader.load(assistItem.iconUrl).listener(object :
                LoadOptions.OnViewLoadListener {
                override fun onSuccess(resource: Drawable?) {
                }

                override fun onFailed(xp: Exception): Boolean {
                    ivIcon.visibility = View.INVISIBLE
                    tvIconText.visibility = View.VISIBLE
                    applyDefaultTextIcon(assistItem, tvIconText)
                    return false
                }
            }).centerCrop().into(ivIcon)
        }
    }

    @kotlin.jvm.JvmStatic
    fun logSearchDdDisplay(assistItem: AssistRecyclerAdapter.AssistItem, constraint: String) {
        // Maps the row's intention, type, title and URL, plus the typed text, to tracking params
        // for the home search view event.
        val configParams: HashMap<String, String> = HashMap<String, String>()
        configParams[Yi13nParam.CONTENT_TYPE] = assistItem.ddIntention
        configParams[Yi13nParam.CONTENT_NAME] = assistItem.ddType

        configParams[Yi13nParam.TARGET_NAME] = assistItem.itemTitle
        configParams[Yi13nParam.KEYWORD] = constraint

        configParams[Yi13nParam.PSTAID] = assistItem.url
        Yi13nUtil.logEvent(
            Yi13nParam.EVENT_HOME_SEARCH_ASSISTDD_VIEW,
            SpaceIdUtils.getSpaceId("spaceIdHomeSearch"),
            configParams
        )
    }

    @ColorRes
    fun getDefaultIconBackground(assistItem: AssistRecyclerAdapter.AssistItem): Int {
        val url = assistItem.url
        val crc32 = CRC32()
        // CRC32.update(Int) uses only the low eight bits of its argument, so only the last byte of
        // the URL's hashCode picks the color; the same URL always gets the same color.
        crc32.update(url.hashCode())

        // The checksum is non-negative, so the remainder is 0 to 4 and else only takes 4, which
        // gives gray.
        return when ((crc32.value % 5).toInt()) {
            0 -> R.color.browser_search_dd_yellow_bg
            1 -> R.color.browser_search_dd_purple_bg
            2 -> R.color.browser_search_dd_blue_bg
            3 -> R.color.browser_search_dd_pink_bg
            else -> R.color.browser_search_dd_gray_bg
        }
    }
}
