/*
 * Converts the LTErrorInfo from a failed recall call into a Throwable. It returns the
 * recall-over-time exception when the response body's first recall entry carries return code 1107,
 * and a generic request exception otherwise.
 */
package com.yahoo.mobile.client.android.tripledots.manager.partner

import com.google.gson.JsonParser
import com.syvatix.sdk.listener.LTErrorInfo
import com.yahoo.mobile.client.android.tripledots.TDSErrorCode
import com.yahoo.mobile.client.android.tripledots.TDSLog
import com.yahoo.mobile.client.android.tripledots.exception.TDSRequestException
import com.yahoo.mobile.client.android.tripledots.utils.getInt

internal class RecallMessageErrorMapper(private val methodName: String) :
    (LTErrorInfo) -> Throwable {
    override fun invoke(errorInfo: LTErrorInfo): Throwable {
        try {
            // Only a RESPONSE_ERROR with a non-null message is parsed as JSON; any other error
            // goes straight to the generic exception below.
            if (errorInfo.errorCode == LTErrorInfo.ErrorCode.RESPONSE_ERROR &&
                errorInfo.errorMessage != null) {
                val json = JsonParser.parseString(errorInfo.errorMessage).asJsonObject
                val jsonArray = json.getAsJsonArray("recall_messages")
                if (jsonArray != null && !jsonArray.isEmpty) {
                    // Only the first entry of recall_messages is checked, so a 1107 in a later
                    // entry still yields the generic exception.
                    val returnCode = jsonArray[0].asJsonObject.getInt("returnCode")
                    // 1107: the message can no longer be recalled
                    if (returnCode == 1107) {
                        return TDSRequestException.Factory.createRequestException(
                            TDSErrorCode.TDS_ERROR_RECALL_OVER_TIME.code
                        )
                    }
                }
            }
        } catch (e: Exception) {
            // A parse failure, such as malformed JSON or a body that is not an object, is only
            // logged, and the generic exception is still returned.
            TDSLog.d("JuikerSender", "call recallMessage error parse fail")
        }
        return JuikerUtils.createRequestException(
            errorInfo.returnCode,
            "recallMessage failed:${errorInfo.errorMessage}",
            methodName
        )
    }
}
