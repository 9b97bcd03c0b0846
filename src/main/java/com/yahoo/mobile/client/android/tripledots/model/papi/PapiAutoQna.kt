/*
 * Holds one automatic question-and-answer entry for Gson mapping, with every field nullable.
 * qnaOwner is filled from either the qnaOwner or the userId JSON key, and richAnswer stays an
 * unparsed JsonArray.
 */
package com.yahoo.mobile.client.android.tripledots.model.papi

import com.google.gson.JsonArray
import com.google.gson.annotations.SerializedName

class PapiAutoQna (
        val answer: String? = null,
        val appId: String? = null,
        @SerializedName(value = "qnaOwner", alternate = ["userId"])
        val qnaOwner: String? = null,
        val askerId: String? = null,
        val createdTs: String? = null,
        val qnaId: String? = null,
        val question: String? = null,
        val rank: Float? = null,
        val richAnswer: JsonArray? = null
)
