/*
 * Holds one automatic question-and-answer entry that can be parcelled and mapped by Gson. isValid
 * requires an answer or rich answer, plus timestamp, id, owner and question, and logs an error
 * when the check fails.
 */
package com.yahoo.mobile.client.android.tripledots.model

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.yahoo.mobile.client.android.tripledots.TDSLog
import kotlinx.parcelize.Parcelize

@Parcelize
data class TDSAutoQna(
    var answer: String? = null,
    var appId: String? = null,
    @SerializedName(alternate = ["userId"], value = "qnaOwner")
    var qnaOwner: String? = null,
    var askerId: String? = null,
    var createdTs: String? = null,
    var qnaId: String? = null,
    var question: String? = null,
    var rank: Float? = null,
    var richAnswer: List<TDSRichContent>,
) : Parcelable {

    /**
     * Recomputed on every read; for example, a null answer with a non-empty richAnswer still
     * passes if the other four fields are set.
     */
    val isValid: Boolean
        get() = ((answer != null || richAnswer.isNotEmpty()) &&
                createdTs != null &&
                qnaId != null &&
                qnaOwner != null &&
                question != null).also { result ->
            if (!result) {
                TDSLog.e(TAG, "isValid(): $result")
            }
        }

    companion object {
        private const val TAG = "TDSAutoQna"
    }
}
