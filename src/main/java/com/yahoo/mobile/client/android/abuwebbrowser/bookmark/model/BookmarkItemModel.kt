/*
 * Holds one bookmark or shortcut entry and exposes it to the bookmark view holders through
 * BookmarkItemViewHolder.Model. When a row is bound, the view holders read name, iconTitle and
 * iconUrl, and they call onClicked when the row is tapped. A click goes to the registered
 * OnClickedListener if one is set; otherwise the entry opens its deeplink or url itself. In both
 * cases, createdBy then decides which analytics event, if any, is logged.
 */
package com.yahoo.mobile.client.android.abuwebbrowser.bookmark.model

import android.content.Intent
import android.net.Uri
import android.view.View

import com.yahoo.mobile.client.android.abu.core.i13n.Yi13nParam
import com.yahoo.mobile.client.android.abu.core.i13n.Yi13nUtil
import com.yahoo.mobile.client.android.abu.core.utils.SpaceIdUtils
import com.yahoo.mobile.client.android.abuwebbrowser.AbuBrowserActivity
import com.yahoo.mobile.client.android.abuwebbrowser.bookmark.viewholder.BookmarkItemViewHolder
import com.yahoo.mobile.client.share.logging.Log

open class BookmarkItemModel(
        private var displayName: String = "",
        val imgSrc: String = "",
        var url: String = "",
        val deeplink: String = "",
        var order: Long = 0,
        val createdBy: Int = CREATED_BY_WHATEVER
        ) : BookmarkItemViewHolder.Model {

    var listener: OnClickedListener? = null
    /**
     * Set by setName and never cleared here, so it records that the name was edited at least once.
     */
    var nameChanged: Boolean = false

    override val name: String
        get() {
            return displayName
        }

    fun setName(name: String) {
        nameChanged = true
        displayName = name
    }

    override val data: String
        get() {
            return url
        }

    override val iconTitle: String
        get() {
            return if (displayName.length > 0) {
                displayName[0].toString()
            } else {
                data[0].toString()
            }
        }

    override val type: Int
        get() = BookmarkItemViewHolder.TYPE_SHORTCUT

    override val icon: Int
        get() = 0

    override val iconUrl: String
        get() = imgSrc

    /**
     * A non-empty deeplink is tried first as an ACTION_VIEW intent. If starting it throws, the url
     * opens in AbuBrowserActivity instead; when url is also empty, nothing opens.
     */
    private fun launch(view: View) {
        if (deeplink.isEmpty()) {
            AbuBrowserActivity.launch(view.context, url)
        } else {
            try {
                val launchApp = Intent(Intent.ACTION_VIEW)
                launchApp.data = Uri.parse(deeplink)
                view.context.startActivity(launchApp)
            } catch (e: Exception) {
                Log.d(TAG, e.message)
                if (url.isNotEmpty()) {
                    AbuBrowserActivity.launch(view.context, url)
                }
            }
        }
    }

    override fun onClicked(view: View) {
        // A listener replaces only the built-in navigation, not the analytics below, which run
        // either way.
        if (null != listener) {
            listener?.onClick(view, deeplink, url)
        } else {
            launch(view)
        }

        // Search-created and default shortcuts log the url, and edited trending shortcuts log the
        // display name; every other createdBy value logs nothing.
        if (createdBy == CREATED_BY_SEARCH || createdBy == CREATED_BY_SHORTCUT_DEFAULT) {
            val msg = HashMap<String, String>()
            msg[Yi13nParam.PSTAID] = url
            val eventType = Yi13nParam.EVENT_HOME_SEARCH_OFFTENUSE_CLICK
            val spaceId = SpaceIdUtils.getSpaceId("spaceIdHomeSearch")
            Yi13nUtil.logEvent(eventType, spaceId, msg)
        } else if (createdBy == CREATED_BY_SHORTCUT_EDIT_TRENDING) {
            val msg = HashMap<String, String>()
            msg[Yi13nParam.TITLE] = displayName
            val eventType = Yi13nParam.EVENT_HOME_BOOKMARK_ADD_CLICK
            val spaceId = SpaceIdUtils.getSpaceId("spaceIdHomeBookmark")
            Yi13nUtil.logEvent(eventType, spaceId, msg)
        }
    }

    fun setOnclickListener(listener: OnClickedListener) {
        this.listener = listener
    }

    interface OnClickedListener {
        fun onClick(view: View, deeplink:String, url: String)
    }

    companion object {

        @JvmStatic
        val TAG = "ShortcutItemModel"

        @JvmField
        val CREATED_BY_WHATEVER = 0

        @JvmField
        val CREATED_BY_BOOKMARK_ADD = 1
        @JvmField
        val CREATED_BY_SEARCH = 2
        @JvmField
        val CREATED_BY_SHORTCUT_DEFAULT = 3

        @JvmField
        val CREATED_BY_SHORTCUT_TRENDING = 4
        @JvmField
        val CREATED_BY_SHORTCUT_EDIT_DEFAULT = 5

        @JvmField
        val CREATED_BY_SHORTCUT_EDIT_TRENDING = 6
    }


}
