/*
 * Builds a list of announcements from a JSON string whose keys s1_grids through s6_grids each hold
 * another JSON string. For each grid, in enum order, the inner string is parsed, its g_to_b_banner
 * fields are read and the list value picks a text or image type. A grid is skipped when it is
 * missing, is empty, has an unknown type or fails to parse, and parse failures are logged. The
 * result keeps the grid order of the items that converted.
 */
package com.yahoo.mobile.client.android.tripledots.network.converter

import com.google.gson.JsonParser
import com.yahoo.mobile.client.android.tripledots.TDSLog
import com.yahoo.mobile.client.android.tripledots.model.BizConnectAnnouncement
import com.yahoo.mobile.client.android.tripledots.model.BizConnectAnnouncementResult
import com.yahoo.mobile.client.android.tripledots.model.gql.BizConnectAnnouncementData
import com.yahoo.mobile.client.android.tripledots.utils.getString

internal class GqlBizConnectAnnouncementConverter {

    companion object {
        private const val TAG = "GqlBizConnectAnnouncementConverter"
    }

    enum class RootKeys(val value: String) {
        S1_GRID("s1_grids"),
        S2_GRID("s2_grids"),
        S3_GRID("s3_grids"),
        S4_GRID("s4_grids"),
        S5_GRID("s5_grids"),
        S6_GRID("s6_grids"),
    }

    enum class FieldKeys(val value: String) {
        Field("fields")
    }

    enum class DataKeys(val value: String) {
        TEXT1("text_1"),
        TEXT2("text_2"),
        TEXT_URL("text_url"),
        IMAGE("img"),
        IMAGE_URL("img_url"),
        LIST("list")
    }

    private val jsonParser = JsonParser()

    /**
     * Returns null for a null or empty grid string, a missing banner or fields object, an empty
     * list value, or any list value other than "0" or "1".
     */
    private fun toBizConnectAnnouncementItem(data: String?): BizConnectAnnouncement? {
        if (data.isNullOrEmpty()) {
            return null
        }
        // runCatching is inline, so the return null statements inside it exit this whole function.
        // Exceptions are caught, logged with TDSLog and turned into null; for example, a grid
        // string that is not a JSON object.
        return runCatching {
            val jsonObject = JsonParser.parseString(data).asJsonObject
            // The ?. chain ends in null when the banner or fields key is absent. A key that is
            // present but holds a non-object value still throws, and that exception is caught
            // below.
            val fields = jsonObject.get("g_to_b_banner")?.asJsonObject
                ?.get(FieldKeys.Field.value)?.asJsonObject ?: return null

            val list = fields.getString(DataKeys.LIST.value, "")
            if (list.isNullOrEmpty()) {
                return null
            }

            // "0" selects TEXT and "1" selects IMAGE. Both types read all five fields below, so an
            // image item still carries any text values and a text item any image values.
            val type = when (list) {
                "0" -> BizConnectAnnouncement.Type.TEXT
                "1" -> BizConnectAnnouncement.Type.IMAGE
                else -> return null
            }

            val image = fields.getString(DataKeys.IMAGE.value)
            val imageUrl = fields.getString(DataKeys.IMAGE_URL.value)
            val text1 = fields.getString(DataKeys.TEXT1.value)
            val text2 = fields.getString(DataKeys.TEXT2.value)
            val textLinkUrl = fields.getString(DataKeys.TEXT_URL.value)

            BizConnectAnnouncement(type, text1, text2, textLinkUrl, image, imageUrl)
        }.onFailure {
            TDSLog.e(TAG, it)
        }.getOrNull()
    }

    /**
     * Example: a root where only s1_grids and s3_grids hold valid banners yields two items, with
     * s1 first. A null or empty jsonString yields an empty result.
     */
    fun toBizConnectAnnouncement(data: BizConnectAnnouncementData): BizConnectAnnouncementResult {
        val items = mutableListOf<BizConnectAnnouncement>()
        val jsonString = data.jsonString
        if (!jsonString.isNullOrEmpty()) {
            // Root parsing sits outside runCatching, so malformed root JSON or a non-object root
            // throws out of this method instead of giving an empty result.
            val jsonObject = JsonParser.parseString(jsonString).asJsonObject
            // Grids are visited in declaration order, s1 through s6, and that order becomes the
            // item order.
            for (enum in RootKeys.values()) {
                val item = toBizConnectAnnouncementItem(jsonObject.getString(enum.value))
                if (item != null) {
                    items.add(item)
                }
            }
        }
        return BizConnectAnnouncementResult(items)
    }

}
