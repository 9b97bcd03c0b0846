/*
 * Batches impression records for a list of items and sends each batch as one analytics event. Each
 * setLog call appends a position, content id, entity id and source to four comma-joined strings.
 * The batch is sent through Yi13nUtil.logEvent with the current event name, space id and request
 * id, then cleared. This happens after ten items, or earlier when triggerLog is called. The
 * request id, event name and loggedIndex survive a reset.
 */
package com.yahoo.mobile.client.android.abu.core.i13n

import androidx.annotation.VisibleForTesting
import com.yahoo.mobile.client.share.logging.Log

class ImpressionUtil(val spaceId: Long?) {

    companion object {

        @JvmStatic
        fun setPropertyId(propertyId: Long) {
            this.propertyId = propertyId
        }

        @JvmStatic
        fun addImpressionParams(params: HashMap<String, String>): HashMap<String, String> = params

        /**
         * Batch size at which setLog sends and clears the batch on its own.
         */
        private const val MAX_LOG_ITEM_NUMBER = 10
        private const val IMPRESSION_EVENT_NAME = "sdimp-trendr"
        private const val TAG = "ImpressionUtil"
        private var propertyId: Long? = null
        const val LOGGED_INDEX_DEFAULT = -1
        @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
        const val KEY_POSITION_LIST = "_pLst"
        @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
        const val KEY_CONTENT_LIST = "conLst"
        @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
        const val KEY_ENTITY_LIST = "entLst"
        const val KEY_REQUEST_ID = "requestId"
        const val NATIVE_ADS_VALUE = "Nativeads_"
    }

    private var itemCount = 0
    private var positionList = ""
    private var contentList = ""
    private var entityList = ""
    private var sourceList = ""
    private var requestId = ""

    /**
     * Starts at -1 and is left alone by resetLog; only resetLoggedIndex restores it.
     */
    var loggedIndex = LOGGED_INDEX_DEFAULT
    private var eventName = IMPRESSION_EVENT_NAME

    fun setEventName(name: String) {
        this.eventName = name
    }

    fun setLog(reportPosition: Int,
               contentId: String?,
               entityId: String?,
               source: String?) {
        val delimiter = ","
        // The first item has no leading delimiter, so positions 3 then 4 give "3" and then "3,4".
        // A null id is appended as the text null, which keeps the four lists the same length.
        if (itemCount > 0) {
            positionList += delimiter + reportPosition.toString()

            contentList += delimiter + contentId

            entityList += delimiter + entityId

            sourceList += delimiter + source
        } else {
            positionList += reportPosition.toString()

            contentList += contentId

            entityList += entityId

            sourceList += source
        }
        itemCount++
        if (itemCount >= MAX_LOG_ITEM_NUMBER) {
            triggerLog()
        }

    }

    fun setRequestId(requestId: String) {
        this.requestId = requestId
    }

    fun triggerLog() {
        logImpressionEvent()
        // The log must come first, because the reset empties the strings it sends.
        resetLog()
    }

    private fun logImpressionEvent() {
        // An empty batch sends nothing, so calling triggerLog twice in a row logs only once.
        if (itemCount > 0) {
            Log.d(TAG, "=== logImpressionEvent ===")
            Log.d(TAG, "position: $positionList")
            Log.d(TAG, "content: $contentList")
            Log.d(TAG, "entity: $entityList")
            Log.d(TAG, "source: $sourceList")
            Log.d(TAG, "requestId: $requestId")
            HashMap<String, String>().apply {
                put(KEY_CONTENT_LIST, contentList)
                put(KEY_ENTITY_LIST, entityList)
                put(KEY_POSITION_LIST, positionList)
                put("source", sourceList)
                // resetLog does not clear requestId, so later batches resend it until setRequestId
                // changes it.
                put("_req", requestId)
            }.run {
                Yi13nUtil.logEvent(eventName, spaceId, addImpressionParams(this))
            }
        }
    }

    private fun resetLog() {
        itemCount = 0
        positionList = ""
        contentList = ""
        entityList = ""
        sourceList = ""
    }

    fun resetLoggedIndex() {
        loggedIndex = LOGGED_INDEX_DEFAULT
    }

}
