/*
 * Builds a card model from the inherited `result` JSON, reading every key once while the object is
 * constructed. Non-null fields turn a null lookup into empty text. changeValue is derived from
 * change, and changeTime is derived from changeInfo by the init block, which runs after all the
 * property initializers above it. isValidData checks only the change fields. equals and hashCode
 * cover the same thirteen fields.
 */
package com.yahoo.mobile.client.android.home.everydayplus.model

import android.text.TextUtils

import com.yahoo.mobile.client.android.home.everydayplus.JSONUtil

import org.json.JSONException
import org.json.JSONObject

class OilCard @Throws(JSONException::class) constructor(rawId: String, jsonPayload: JSONObject) : EverydayCard(rawId, jsonPayload) {
    companion object {
        private const val KEY_WORDING = "wording"
        private const val UPDATE_TIME = "updateTime"

        private const val CPC_95 = "cpc95"
        private const val CPC_98 = "cpc98"
        private const val CPC_92 = "cpc92"
        private const val CPC_DIESEL = "cpcDiesel"

        private const val FPCC_95 = "fpcc95"
        private const val FPCC_98 = "fpcc98"
        private const val FPCC_92 = "fpcc92"
        private const val FPCC_DIESEL = "fpccDiesel"

        private const val CHANGE_INFO = "changeInfo"
        private const val CHANGE = "change"
        private const val CHANGE_VALUE = "changeValue"

        private const val UNCHANGED = "Unchanged"
        private const val UNCHANGED_VALUE = "\u4E0D\u8ABF\u6574"
    }

    /**
     * Nullable lookups become empty text, so the non-null fields below never hold null; tsUpdate
     * and updateTime keep null instead.
     */
    val wording: String = JSONUtil.getString(result, KEY_WORDING) ?: ""
    val tsUpdate: String? = JSONUtil.getString(result, "tsUpdate")
    val updateTime: String? = JSONUtil.getString(result, UPDATE_TIME)

    val cpc95: String = JSONUtil.getString(result, CPC_95) ?: ""
    val cpc98: String = JSONUtil.getString(result, CPC_98) ?: ""
    val cpc92: String = JSONUtil.getString(result, CPC_92) ?: ""
    val cpcDiesel: String = JSONUtil.getString(result, CPC_DIESEL) ?: ""

    val fpcc95: String = JSONUtil.getString(result, FPCC_95) ?: ""
    val fpcc98: String = JSONUtil.getString(result, FPCC_98) ?: ""
    val fpcc92: String = JSONUtil.getString(result, FPCC_92) ?: ""
    val fpccDiesel: String = JSONUtil.getString(result, FPCC_DIESEL) ?: ""

    val changeInfo: String = JSONUtil.getString(result, CHANGE_INFO) ?: ""
    val change: String = JSONUtil.getString(result, CHANGE) ?: ""
    /**
     * Starts as null and is set by the init block below. That block must stay after this
     * declaration, because initializers run in source order and this one would otherwise reset the
     * value to null.
     */
    var changeTime: String? = null
        private set
    /**
     * When change is exactly "Unchanged", the fixed UNCHANGED_VALUE text replaces any changeValue
     * in the JSON. Any other change, including empty, reads changeValue and falls back to empty
     * text.
     */
    val changeValue: String = if (change == UNCHANGED) UNCHANGED_VALUE else JSONUtil.getString(result, CHANGE_VALUE) ?: ""

    /**
     * Valid only when both changeInfo and changeValue are non-empty. With change "Unchanged",
     * changeValue is the non-empty constant, so only changeInfo decides.
     */
    override fun isValidData(): Boolean {
        return !(TextUtils.isEmpty(changeInfo) || TextUtils.isEmpty(changeValue))
    }

    // Keeps the part before the first comma; falls back to the whole text when every part is empty.
    private fun setChangeTime(changeInfo: String?) {
        if (changeInfo == null) return

        // Splits on every comma. For example, "10:00,up,0.2" gives ["10:00","up","0.2"]; the last
        // part is non-empty, so changeTime becomes "10:00".
        val split = changeInfo.split(String().plus(","))

        // Walks back from the last part to find the last non-empty one. Trailing empty parts, as
        // in "10:00,,", are skipped, and the result is still "10:00".
        for (i in split.size downTo 1) {
            val element = split[i - 1]
            if (element.isEmpty()) {
                continue
            }

            changeTime = split.subList(0, i).toTypedArray().getOrElse(0) { changeInfo }
            return
        }
        // Reached only when every part is empty, for example "" or ",", so changeTime is set to
        // the input text unchanged.
        changeTime = emptyArray<String>().getOrElse(0) { changeInfo }
    }

    init {
        setChangeTime(this@OilCard.changeInfo)
    }

    /**
     * Compares the price, change and time fields. wording and tsUpdate are not compared, so cards
     * that differ only there are equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || javaClass != other.javaClass) return false

        val oilCard = other as OilCard
        if (cpc92 != oilCard.cpc92) return false
        if (cpc95 != oilCard.cpc95) return false
        if (cpc98 != oilCard.cpc98) return false
        if (cpcDiesel != oilCard.cpcDiesel) return false
        if (fpcc92 != oilCard.fpcc92) return false
        if (fpcc95 != oilCard.fpcc95) return false
        if (fpcc98 != oilCard.fpcc98) return false
        if (fpccDiesel != oilCard.fpccDiesel) return false
        if (changeInfo != oilCard.changeInfo) return false
        if (updateTime != oilCard.updateTime) return false
        if (change != oilCard.change) return false
        if (changeValue != oilCard.changeValue) return false
        return changeTime == oilCard.changeTime
    }

    /**
     * Combines the same fields as equals with the 31-multiplier pattern, so equal cards hash
     * alike; a null field counts as 0.
     */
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
        result = 31 * result + change.hashCode()
        result = 31 * result + changeValue.hashCode()
        result = 31 * result + (changeTime?.hashCode() ?: 0)
        return result
    }
}
