/*
 * Buffers impression items as comma-joined strings and sends them as one analytics event through
 * Yi13nUtil.logEvent, tagged with the instance's spaceId. setLog adds an item and flushes on its
 * own once ten have built up. triggerLog sends whatever is buffered and then clears the position,
 * content, entity and source lists. requestId and eventName are not cleared and stay until set
 * again.
 */
package com.yahoo.mobile.client.android.abu.common.i13n

import androidx.annotation.VisibleForTesting
import androidx.compose.runtime.internal.StabilityInferred
import com.yahoo.mobile.client.share.logging.Log

@StabilityInferred(parameters = 0)
class ImpressionUtil(val spaceId: Long?) {
    /**
     * Counts the items buffered since the last flush; setLog uses it to decide whether a comma is
     * needed before the next value.
     */
    private var itemCount: Int = 0
    /**
     * Only resetLoggedIndex touches this here; callers read and write it to track their own
     * progress.
     */
    var loggedIndex: Int = LOGGED_INDEX_DEFAULT

    private var positionList: String = ""
    private var contentList: String = ""
    private var entityList: String = ""
    private var sourceList: String = ""
    /**
     * resetLog leaves this alone, so one request id tags every later batch until setRequestId is
     * called again.
     */
    private var requestId: String = ""

    private var eventName = IMPRESSION_EVENT_NAME

    companion object {
        private const val TAG = "ImpressionUtil"
        private const val MAX_LOG_ITEM_NUMBER = 10
        const val LOGGED_INDEX_DEFAULT = -1

        private var propertyId: Long? = null

        const val KEY_REQUEST_ID = "requestId"

        private const val IMPRESSION_EVENT_NAME = "sdimp-trendr";

        @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
        const val KEY_POSITION_LIST = "_pLst"

        @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
        const val KEY_CONTENT_LIST = "conLst"

        @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
        const val KEY_ENTITY_LIST = "entLst"

        @JvmStatic fun setPropertyId(propertyId: Long) {
            ImpressionUtil.propertyId = propertyId
        }

        @JvmStatic fun addImpressionParams(params: HashMap<String, String>): HashMap<String, String> {
            return params
        }
    }

    /**
     * An empty buffer sends no event, so calling triggerLog twice in a row logs only once.
     */
    private fun logImpressionEvent() {
        if (itemCount > 0) {
            Log.d(TAG, "=== logImpressionEvent ===")
            Log.d(TAG, "position: $positionList")
            Log.d(TAG, "content: $contentList")
            Log.d(TAG, "entity: $entityList")
            Log.d(TAG, "source: $sourceList")
            Log.d(TAG, "requestId: $requestId")
            val params = HashMap<String, String>()
            params[KEY_CONTENT_LIST] = contentList
            params[KEY_ENTITY_LIST] = entityList
            params[KEY_POSITION_LIST] = positionList
            params["source"] = sourceList
            params["_req"] = requestId
            Yi13nUtil.logEvent(eventName, spaceId, addImpressionParams(params))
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

    fun setEventName(name: String) {
        eventName = name
    }

    fun setRequestId(requestId: String) {
        this.requestId = requestId
    }

    /**
     * Null ids become the text "null" in the joined string, through Kotlin's nullable String plus.
     * For example, positions 3 then 5 with content ids "a" and null give "3,5" and "a,null".
     */
    fun setLog(reportPosition: Int, contentId: String?, entityId: String?, source: String?) {
        if (itemCount > 0) {
            positionList = positionList.plus(",").plus(reportPosition)
            contentList = contentList.plus(",").plus(contentId)
            entityList = entityList.plus(",").plus(entityId)
            sourceList = sourceList.plus(",").plus(source)
        } else {
            // resetLog has just emptied the lists, so prepending to "" simply stores the first
            // value without a separator.
            positionList = reportPosition.toString().plus(positionList)
            contentList = contentId.plus(contentList)
            entityList = entityId.plus(entityList)
            sourceList = source.plus(sourceList)
        }
        itemCount += 1
        // Ten items trigger a flush, so one event carries at most ten entries per list.
        if (itemCount >= MAX_LOG_ITEM_NUMBER) {
            triggerLog()
        }
    }

    fun triggerLog() {
        logImpressionEvent()
        resetLog()
    }
}
