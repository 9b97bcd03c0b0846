/*
 * Reads fuel price fields under the cpc and fpcc keys, plus the wording, change and update
 * details, from the inherited result JSON once during construction into read-only properties. Most
 * fields use optString, while tsUpdate and updateTime use optStringNullable. When change equals
 * "Unchanged", changeValue is replaced by a fixed constant, and changeTime is derived from
 * changeInfo by setChangeTime. isValidData requires both changeInfo and changeValue to be
 * non-empty. Equality covers every field except wording and tsUpdate.
 */
package com.yahoo.mobile.client.android.abu.everyday.everydayplus.model

import android.text.TextUtils
import com.yahoo.mobile.client.android.abu.common.utils.optStringNullable
import org.json.JSONObject

class OilCard(rawId: String, jsonPayload: JSONObject) : EverydayCard(rawId, jsonPayload) {
    val cpc92: String
    val cpc95: String
    val cpc98: String
    val cpcDiesel: String
    val fpcc92: String
    val fpcc95: String
    val fpcc98: String
    val fpccDiesel: String
    val wording: String
    val tsUpdate: String?
    val updateTime: String?
    val changeInfo: String
    val change: String
    val changeValue: String
    /**
     * Starts as null from this initializer, which runs before the init block below, and stays null
     * only when setChangeTime receives null.
     */
    var changeTime: String? = null
        private set

    // Uses the first comma-separated part of changeInfo, ignoring trailing empty parts.
    private fun setChangeTime(changeInfo: String?) {
        if (changeInfo == null) {
            return
        }
        val timeArray: List<String> = changeInfo.split(",")
        // Scans from the end for the last non-empty part. The sublist up to that part always
        // starts at index 0, so the result is the first part. For example, "a,b,," splits to [a,
        // b, "", ""], stops at index 1, and sets "a".
        for (index in timeArray.indices.reversed()) {
            if (timeArray[index].isNotEmpty()) {
                val subArray = timeArray.subList(0, index + 1)
                if (subArray.isNotEmpty()) {
                    changeTime = subArray[0]
                }
                return
            }
        }
        // Reached only when every part is empty, as with ",," or "", in which case the whole input
        // is kept as is.
        changeTime = changeInfo
    }

    /**
     * Two cards that differ only in wording or tsUpdate compare equal, and hashCode uses the same
     * field set, so equal cards hash alike.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as OilCard

        if (cpc92 != other.cpc92) return false
        if (cpc95 != other.cpc95) return false
        if (cpc98 != other.cpc98) return false
        if (cpcDiesel != other.cpcDiesel) return false
        if (fpcc92 != other.fpcc92) return false
        if (fpcc95 != other.fpcc95) return false
        if (fpcc98 != other.fpcc98) return false
        if (fpccDiesel != other.fpccDiesel) return false
        if (changeInfo != other.changeInfo) return false
        if (updateTime != other.updateTime) return false
        if (change != other.change) return false
        if (changeValue != other.changeValue) return false
        if (changeTime != other.changeTime) return false

        return true
    }

    override fun hashCode(): Int {
        var result = cpc92.hashCode()
        result = 31 * result + cpc95.hashCode()
        result = 31 * result + cpc98.hashCode()
        result = 31 * result + cpcDiesel.hashCode()
        result = 31 * result + fpcc92.hashCode()
        result = 31 * result + fpcc95.hashCode()
        result = 31 * result + fpcc98.hashCode()
        result = 31 * result + fpccDiesel.hashCode()
        result = 31 * result + changeInfo.hashCode()
        result = 31 * result + (updateTime?.hashCode() ?: 0)
        result = 31 * result + (change?.hashCode() ?: 0)
        result = 31 * result + changeValue.hashCode()
        result = 31 * result + (changeTime?.hashCode() ?: 0)
        return result
    }
    /**
     * When change is "Unchanged", changeValue is the non-empty constant, so validity then depends
     * on changeInfo alone.
     */
    override fun isValidData(): Boolean {
        return !TextUtils.isEmpty(changeInfo) && !TextUtils.isEmpty(changeValue)
    }

    companion object {
        private const val UNCHANGED: String = "Unchanged"
        private const val UNCHANGED_VALUE = "不調整"
        private const val CPC_92 = "cpc92"
        private const val CPC_95 = "cpc95"
        private const val CPC_98 = "cpc98"
        private const val CPC_DIESEL = "cpcDiesel"
        private const val FPCC_92 = "fpcc92"
        private const val FPCC_95 = "fpcc95"
        private const val FPCC_98 = "fpcc98"
        private const val FPCC_DIESEL = "fpccDiesel"
        private const val KEY_WORDING = "wording"
        private const val UPDATE_TIME = "updateTime"
        private const val CHANGE_INFO = "changeInfo"
        private const val CHANGE = "change"
        private const val CHANGE_VALUE = "changeValue"
    }

    /**
     * Kotlin requires every val declared above to be assigned here. Because this block follows the
     * property initializers, the changeTime assignment made by setChangeTime is not overwritten.
     */
    init {
        val json = result
        cpc92 = json.optString(CPC_92)
        cpc95 = json.optString(CPC_95)
        cpc98 = json.optString(CPC_98)
        cpcDiesel = json.optString(CPC_DIESEL)
        fpcc92 = json.optString(FPCC_92)
        fpcc95 = json.optString(FPCC_95)
        fpcc98 = json.optString(FPCC_98)
        fpccDiesel = json.optString(FPCC_DIESEL)
        wording = json.optString(KEY_WORDING)
        tsUpdate = json.optStringNullable("tsUpdate")
        updateTime = json.optStringNullable(UPDATE_TIME)
        changeInfo = json.optString(CHANGE_INFO)
        change = json.optString(CHANGE)
        // For example, a change of "Unchanged" sets changeValue to UNCHANGED_VALUE whatever the
        // JSON holds, while any other change value, including an empty one, reads the changeValue
        // key.
        changeValue = if (UNCHANGED == change) UNCHANGED_VALUE else json.optString(CHANGE_VALUE)
        // Passes changeInfo as read through optStringNullable rather than the non-null changeInfo
        // property, so that setChangeTime's null branch can be reached.
        setChangeTime(json.optStringNullable(CHANGE_INFO))
    }
}
