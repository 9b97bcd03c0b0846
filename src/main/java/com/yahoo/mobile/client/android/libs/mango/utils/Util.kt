package com.yahoo.mobile.client.android.libs.mango.utils

import android.app.Activity
import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.graphics.Rect
import android.net.Uri
import android.os.Bundle
import android.util.LongSparseArray
import android.util.SparseArray
import android.util.SparseIntArray
import android.view.TouchDelegate
import android.view.View
import android.view.ViewGroup
import androidx.annotation.DimenRes
import java.util.Queue
import org.json.JSONArray
import org.json.JSONObject

/**
 * Provides utility methods for [String]s, arrays, collections, URIs and other common android
 * objects.
 */
@Suppress("MagicNumber")
object Util {

    private const val TAG = "Util"

    /**
     * Returns a boolean indicating whether or not the specified [CharSequence] is either empty
     * or null.
     */
    fun isEmpty(text: CharSequence?): Boolean {
        return text == null || text.isEmpty()
    }

    /**
     * Returns a boolean indicating whether or not the specified [ByteArray] is either empty
     * or null.
     */
    fun isEmpty(data: ByteArray?): Boolean {
        return data == null || data.isEmpty()
    }

    /**
     * Returns a boolean indicating whether or not the specified [BooleanArray] is either empty
     * or null.
     */
    fun isEmpty(data: BooleanArray?): Boolean {
        return data == null || data.isEmpty()
    }

    /**
     * Returns a boolean indicating whether or not the specified [LongArray] is either empty
     * or null.
     */
    fun isEmpty(data: LongArray?): Boolean {
        return data == null || data.isEmpty()
    }

    /**
     * Returns a boolean indicating whether or not the specified [IntArray] is either empty
     * or null.
     */
    fun isEmpty(data: IntArray?): Boolean {
        return data == null || data.isEmpty()
    }

    /**
     * Returns a boolean indicating whether or not the specified [Uri] is either empty or null.
     */
    fun isEmpty(uri: Uri?): Boolean {
        return uri == null || uri == Uri.EMPTY
    }

    /**
     * Returns a boolean indicating whether or not the specified [List] is either empty or null.
     */
    fun isEmpty(list: List<*>?): Boolean {
        return list == null || list.isEmpty()
    }

    /**
     * Returns a boolean indicating whether or not the specified [Collection] is either empty or
     * null.
     */
    fun isEmpty(coll: Collection<*>?): Boolean {
        return coll == null || coll.isEmpty()
    }

    /**
     * Returns a boolean indicating whether or not the specified [Map] is either empty or null.
     */
    fun isEmpty(map: Map<*, *>?): Boolean {
        return map == null || map.isEmpty()
    }

    /**
     * Returns a boolean indicating whether or not the specified [Queue] is either empty or null.
     */
    fun isEmpty(queue: Queue<*>?): Boolean {
        return queue == null || queue.isEmpty()
    }

    /**
     * Returns a boolean indicating whether or not the specified [Array] is either empty or null.
     */
    fun isEmpty(array: Array<*>?): Boolean {
        return array == null || array.isEmpty()
    }

    /**
     * Returns a boolean indicating whether or not the specified [SparseArray] is non-null and
     * empty.
     */
    fun isEmpty(array: SparseArray<*>?): Boolean {
        // Unlike the list, map and array overloads, a null SparseArray yields false here; only a
        // non-null instance with no entries counts as empty.
        return array != null && array.size() == 0
    }

    /**
     * Returns a boolean indicating whether or not the specified [SparseIntArray] is non-null and
     * empty.
     */
    fun isEmpty(sparseIntArray: SparseIntArray?): Boolean {
        // A null SparseIntArray yields false, so callers that also need to reject null must check
        // it separately.
        return sparseIntArray != null && sparseIntArray.size() == 0
    }

    /**
     * Returns a boolean indicating whether or not the specified [Bundle] is either empty or null.
     */
    fun isEmpty(bundle: Bundle?): Boolean {
        // Bundle follows the null-is-empty rule, unlike the ContentValues, Cursor and JSON
        // overloads below.
        return if (bundle != null) bundle.isEmpty else true
    }

    /**
     * Returns a boolean indicating whether or not the specified [ContentValues] is non-null and
     * empty.
     */
    fun isEmpty(contentValues: ContentValues?): Boolean {
        // A null ContentValues yields false; only a non-null instance with zero keys is reported
        // empty.
        return contentValues != null && contentValues.size() == 0
    }

    /**
     * Returns a boolean indicating whether or not the specified [Cursor] is non-null and empty.
     */
    fun isEmpty(cursor: Cursor?): Boolean {
        // Relies on Cursor.count, which may run the query on a lazily filled cursor; a null cursor
        // yields false.
        return cursor != null && cursor.count == 0
    }

    /**
     * Returns a boolean indicating whether or not the specified [JSONObject] is non-null and
     * empty.
     */
    fun isEmpty(jsonObject: JSONObject?): Boolean {
        // A null JSONObject yields false; only an object with zero names is empty.
        return jsonObject != null && jsonObject.length() == 0
    }

    /**
     * Returns a boolean indicating whether or not the specified [JSONArray] is non-null and
     * empty.
     */
    fun isEmpty(jsonArray: JSONArray?): Boolean {
        return jsonArray != null && jsonArray.length() == 0
    }

    /**
     * Returns a boolean indicating whether or not the specified [ViewGroup] is non-null and has
     * no children.
     */
    fun isEmpty(viewGroup: ViewGroup?): Boolean {
        // A null ViewGroup yields false; only a non-null group with no children is empty.
        return viewGroup != null && viewGroup.childCount == 0
    }

    /**
     * Returns a boolean indicating whether or not the specified [LongSparseArray] is non-null and
     * empty.
     */
    fun isEmpty(longSparseArray: LongSparseArray<*>?): Boolean {
        return longSparseArray != null && longSparseArray.size() == 0
    }

    /**
     * Returns a boolean indicating whether or not the specified [String] is empty, null, or the
     * string literal "null".
     */
    @JvmStatic
    fun isEmpty(text: String?): Boolean {
        return if (text != null) {
            // Trims every char at or below the space code, so control characters such as tab and
            // newline count as blank too; "  NULL \n" trims to "NULL" and is treated as empty.
            val trimmed = text.trim { it <= ' ' }.toString()
            // Case-insensitive, so "null", "Null" and "NULL" all count as empty.
            trimmed.isEmpty() || trimmed.equals("null", true)
        } else {
            true
        }
    }

    /**
     * Convert specified view offsets from Density Independent Pixels (DP) to pixels (PX).
     */
    @JvmStatic
    fun convertDipsToPixels(dips: Double, appContext: Context?): Double {
        // Returns -1.0 as a sentinel when no display metrics are reachable; callers must check for
        // a negative result before using it as a size. Example: 16 dips at density 2.0 gives 32.0
        // px.
        return if (appContext != null && appContext.resources != null && appContext.resources.displayMetrics != null) {
            dips * appContext.resources.displayMetrics.density
        } else -1.0
    }

    /**
     * Returns a runnable that expands the hit area of [delegate] and sets it as a touch delegate
     * on [parent].
     *
     * @param ctx target context
     * @param parent parent view that we will added the larger touch area to
     * @param delegate the view that will be affected
     * @param topPaddingId dimen that specifies how much to expand the hit area on the top side
     * @param bottomPaddingId dimen that specifies how much to expand the hit area on the bottom side
     * @param leftPaddingId dimen that specifies how much to expand the hit area on the left side
     * @param rightPaddingId dimen that specifies how much to expand the hit area on the right side
     */
    @JvmStatic
    fun getTouchDelegateAction(ctx: Context, parent: View, delegate: View, @DimenRes topPaddingId: Int,
            @DimenRes bottomPaddingId: Int, @DimenRes leftPaddingId: Int, @DimenRes rightPaddingId: Int): Runnable {
        // Work is deferred into a Runnable, typically posted to the parent, because getHitRect
        // gives a usable rect only after layout.
        return Runnable {
            val rect = Rect()
            delegate.getHitRect(rect)

            val topPadding = ctx.resources.getDimensionPixelSize(topPaddingId).toDouble()
            val bottomPadding = ctx.resources.getDimensionPixelSize(bottomPaddingId).toDouble()
            val leftPadding = ctx.resources.getDimensionPixelSize(leftPaddingId).toDouble()
            val rightPadding = ctx.resources.getDimensionPixelSize(rightPaddingId).toDouble()

            // Negative dimens are clamped to zero, so the hit area can only grow, never shrink.
            // Example: hit rect top 100 with 12 px top padding becomes 88.
            rect.top -= Math.max(0.0, topPadding).toInt()
            rect.bottom += Math.max(0.0, bottomPadding).toInt()
            rect.left -= Math.max(0.0, leftPadding).toInt()
            rect.right += Math.max(0.0, rightPadding).toInt()

            // Replaces any touch delegate already on the parent; a parent holds only one, so only
            // one child per parent can be expanded this way.
            parent.touchDelegate = TouchDelegate(rect, delegate)
        }
    }

    /**
     * Returns a boolean indicating whether or not the specified [String] is empty, null, or
     * composed only of white space.
     */
    @JvmStatic
    fun isEmptyOrWhiteSpace(text: String?): Boolean {
        return if (text != null) {
            val trimmed = text.trim { it <= ' ' }.toString()
            trimmed.isEmpty()
        } else {
            true
        }
    }

    /**
     * Check if the activity is null **or** is finishing.
     */
    @JvmStatic
    fun isFinishing(activity: Activity?): Boolean {
        return activity == null || activity.isFinishing
    }
}
