/*
 * Maps an automatic Q&A list response into TDSAutoQnas. toAutoQnaList wraps the mapped list, and
 * toAutoQna copies each entry field by field. Each entry's rich answer array is turned, element by
 * element, into TDSRichContent. A missing list stays null rather than becoming empty.
 */
package com.yahoo.mobile.client.android.tripledots.network.converter

import com.google.gson.JsonArray
import com.yahoo.mobile.client.android.tripledots.model.TDSAutoQna
import com.yahoo.mobile.client.android.tripledots.model.TDSAutoQnas
import com.yahoo.mobile.client.android.tripledots.model.TDSRichContent
import com.yahoo.mobile.client.android.tripledots.model.papi.PapiAutoQna
import com.yahoo.mobile.client.android.tripledots.model.papi.PapiAutoQnaList

class PapiAutoQnaConverter {

    private fun parseRichAnswer(richAnswer: JsonArray?): List<TDSRichContent> {
        // A null array gives an empty list. Each element must be a JSON object, because Gson's
        // asJsonObject throws IllegalStateException for any other element kind.
        return richAnswer?.map { value ->
            TDSRichContent.convertRichContent(value.asJsonObject)
        } ?: emptyList()
    }

    private fun PapiAutoQna.toAutoQna(): TDSAutoQna =
        TDSAutoQna(
            answer,
            appId,
            qnaOwner,
            askerId,
            createdTs,
            qnaId,
            question,
            rank,
            parseRichAnswer(richAnswer)
        )

    private fun PapiAutoQnaList.convertQnaList(): List<TDSAutoQna>? =
        qnaList?.map { it.toAutoQna() }

    fun toAutoQnaList(autoQnaList: PapiAutoQnaList): TDSAutoQnas =
        TDSAutoQnas(autoQnaList.convertQnaList())
}
