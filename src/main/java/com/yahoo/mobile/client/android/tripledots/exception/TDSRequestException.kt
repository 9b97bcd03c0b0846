/*
 * Turns a failed request's throwable into a TDSRequestException whose sealed Type separates
 * server, network, parse, cancellation, partner and unknown failures, optionally carrying
 * telemetry parameters. Factory.create picks a branch by the throwable's class. For an HTTP error
 * it parses the body as a REST error list, falls back to a GraphQL error when the request host
 * matches the configured GQL host, and hands the result to createRequestException. That method
 * picks a subclass from the first error's code. Partner failures skip create and go through
 * createPartnerRequestException, which builds its telemetry with toJuikerTelemetryParams.
 */
package com.yahoo.mobile.client.android.tripledots.exception

import android.net.Uri
import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.yahoo.mobile.client.android.libs.planeswalker.tracking.PWTelemetryParams
import com.yahoo.mobile.client.android.tripledots.TDSEnvironment
import com.yahoo.mobile.client.android.tripledots.TDSErrorCode
import com.yahoo.mobile.client.android.tripledots.TDSLog
import com.yahoo.mobile.client.android.tripledots.model.TDSError
import com.yahoo.mobile.client.android.tripledots.model.TDSErrors
import com.yahoo.mobile.client.android.tripledots.model.firstError
import com.yahoo.mobile.client.android.tripledots.model.getStackTraceString
import com.yahoo.mobile.client.android.tripledots.model.gql.GqlDataModel
import com.yahoo.mobile.client.android.tripledots.model.isEmpty
import java.io.IOException
import java.io.PrintWriter
import java.io.StringWriter
import java.util.concurrent.CancellationException
import org.json.JSONException
import retrofit2.HttpException

/**
 * Catch runtime exceptions, and produce typed data to distinguish between server/network/unknown.
 */
open class TDSRequestException(
    val type: Type,
    val telemetryParams: PWTelemetryParams? = null,
) : RuntimeException() {

    sealed class Type {
        /**
         * Code used for tracking; it stays null for every type except the two error-response
         * types, which override it.
         */
        open val trackCode: String? = null

        override fun toString(): String {
            // Gives the bare object name, so NetworkUnavailable prints as "NetworkUnavailable".
            return javaClass.simpleName
        }

        object NetworkUnavailable : Type()
        object ServiceUnavailable : Type()
        object Unknown : Type()
        object Cancellation : Type()
        object JSONParsingError : Type()

        data class ErrorResponse(val errors: TDSErrors) : Type() {
            /**
             * Taken from the first error, so it is null when there is no first error or it has no
             * code.
             */
            override val trackCode: String? = errors.firstError?.code

            override fun toString(): String {
                // Overrides the data-class toString, so an error with code "E1" prints as
                // "ErrorResponse E1" rather than listing every field.
                return "${super.toString()} ${errors.firstError?.code}"
            }
        }

        data class PartnerErrorResponse(
            val source: String,
            val errorCode: String,
            val description: String,
        ) : Type() {
            override val trackCode: String = errorCode
            override fun toString(): String {
                // For example, source "tag" and code "42" print as "PartnerErrorResponse[tag] 42".
                return "${super.toString()}[$source] $errorCode"
            }
        }
    }

    object Factory {

        /**
         * Each throwable is mapped to exactly one exception, and the matching branch also logs it.
         * Only CancellationException is logged at info level.
         */
        fun create(error: Throwable): TDSRequestException {
            return when (error) {
                is HttpException -> {
                    TDSLog.e("HttpException", error.getStackTraceString())

                    // The error body is read once here and reused by both parsers below. A missing
                    // response or body becomes an empty string.
                    val responseBody = error.response()?.errorBody()?.string().orEmpty()
                    // Direct Server Error(Rest)
                    val restErrors = try {
                        // Gson returns null for an empty body, so an HTTP error with no body ends
                        // up as ServiceUnavailable in createRequestException.
                        Gson().fromJson(responseBody, TDSErrors::class.java)
                    } catch (e: JsonParseException) {
                        null
                    }

                    // GraphQL Server Error should parse GqlDataModel
                    val gqlError = if (isRequestFromGQL(error)) {
                        try {
                            Gson().fromJson(responseBody, GqlDataModel::class.java)
                                ?.errors
                                ?.getOrNull(0)
                        } catch (e: JsonParseException) {
                            null
                        }
                    } else {
                        null
                    }

                    // In case of GraphQL parsing is successful but restErrors parsing is failed
                    val errors = if ((restErrors == null || restErrors.isEmpty()) && gqlError != null) {
                        TDSErrors(
                            errors = listOf(
                                TDSError(
                                    code = gqlError.extensions?.code,
                                    message = gqlError.extensions?.message
                                )
                            )
                        )
                    } else {
                        restErrors
                    }

                    // The telemetry fields are filled only when the raw response exists; otherwise
                    // an empty PWTelemetryParams is passed on.
                    var telemetryParams = PWTelemetryParams().apply {
                        error.response()?.raw()?.let {
                            severity = "error"
                            type = "api"
                            httpstatus = it.code.toString()
                            url = it.request.url.toString()
                            mtd = it.request.method
                            // Code and message come from the same merged errors that decide the
                            // exception subclass.
                            errorcode = errors?.firstError?.code
                            message = errors?.firstError?.message
                        }
                    }

                    createRequestException(errors = errors, telemetryParams = telemetryParams)
                }

                is IOException -> {
                    TDSLog.e("IOException", error.getStackTraceString())

                    createNetworkUnavailableException()
                }

                is JsonParseException, is JSONException -> {
                    TDSLog.e("JsonParseException", error.getStackTraceString())
                    val telemetryParams = PWTelemetryParams().apply {
                        severity = "error"
                        type = "parse"
                        errorcode = TDSErrorCode.TDS_VALIDATION_ERROR_INVALID_JSON.code
                        // The full stack trace of the parse error is used as the telemetry
                        // message.
                        message = StringWriter().also {
                            error.printStackTrace(PrintWriter(it))
                        }.toString()
                    }
                    createJSONParseException(telemetryParams)
                }

                is CancellationException -> {
                    // Logged at info level, not as an error.
                    TDSLog.i("CancellationException", error.getStackTraceString())
                    createCancellationException()
                }

                else -> {
                    TDSLog.e("RequestException", error.getStackTraceString())
                    createUnknownException()
                }
            }
        }

        /**
         * Compares only hosts, so any path on the GQL host counts as a GraphQL request.
         */
        private fun isRequestFromGQL(error: HttpException): Boolean {
            val gqlHost = TDSEnvironment.config.apiEnv.gqlHost
            val httpHost = Uri.parse(gqlHost)?.host
            val errorUrlHost = error.response()?.raw()?.request?.url?.host

            return httpHost == errorUrlHost
        }

        fun createNetworkUnavailableException(): TDSRequestException {
            return TDSRequestException(type = Type.NetworkUnavailable)
        }

        fun createUnknownException(): TDSRequestException {
            return TDSRequestException(type = Type.Unknown)
        }

        private fun createCancellationException(): TDSRequestException {
            return TDSRequestException(type = Type.Cancellation)
        }

        /**
         * The tag becomes the source of PartnerErrorResponse. methodName affects only the
         * telemetry message.
         */
        fun createPartnerRequestException(
            tag: String,
            errorCode: String,
            description: String,
            methodName: String = "",
        ): TDSRequestException {
            val telemetryParams = toJuikerTelemetryParams(errorCode, description, methodName)
            return when (errorCode) {
                // These four codes produce TDSPartnerIllegalStateException instead of a plain
                // request exception. Every other code is wrapped in PartnerErrorResponse.
                TDSErrorCode.JUIKER_UNTHORIZED_EXCEPTION.code,
                TDSErrorCode.JUIKER_INVALID_AUTHORIZATION_EXCEPTION.code,
                TDSErrorCode.JUIKER_NO_AUTHORIZATION_EXCEPTION.code,
                TDSErrorCode.JUIKER_SERVER_NO_RESPONSE_EXCEPTION.code,
                -> TDSPartnerIllegalStateException(tag, errorCode, description, telemetryParams)

                else ->
                    TDSRequestException(
                        type = Type.PartnerErrorResponse(tag, errorCode, description),
                        telemetryParams = telemetryParams,
                    )
            }
        }

        /**
         * A null errors list becomes ServiceUnavailable without telemetry, even if telemetryParams
         * were passed in.
         */
        fun createRequestException(
            errors: TDSErrors?,
            telemetryParams: PWTelemetryParams? = null,
        ): TDSRequestException {
            if (errors == null) {
                return TDSRequestException(Type.ServiceUnavailable)
            }

            // Only the first error's code decides the subclass. When there is no first error, or
            // its code matches none of the cases, the else branch returns ErrorResponse.
            return when (errors.firstError?.errorCode) {
                TDSErrorCode.MISSING_WSSID, TDSErrorCode.WSSID_CHECK_FAIL, TDSErrorCode.COOKIE_INVALID ->
                    TDSCookieInvalidRequestException(errors, telemetryParams)
                TDSErrorCode.JWT_INVALID_TOKEN ->
                    InvalidJwtTokenException(errors, telemetryParams)
                else ->
                    TDSRequestException(Type.ErrorResponse(errors), telemetryParams)
            }
        }

        /**
         * Wraps a single code and message in a one-element TDSErrors, so it follows the same
         * code-to-subclass mapping.
         */
        fun createRequestException(
            code: String,
            message: String? = null,
            telemetryParams: PWTelemetryParams? = null,
        ): TDSRequestException {
            return createRequestException(
                errors = TDSErrors(listOf(TDSError(code = code, message = message))),
                telemetryParams = telemetryParams,
            )
        }

        fun createJSONParseException(
            telemetryParams: PWTelemetryParams? = null,
        ): TDSRequestException {
            return TDSRequestException(Type.JSONParsingError,telemetryParams)
        }
    }

    override fun toString(): String {
        // TAG is "Factory", so an error response prints as "[Factory] ErrorResponse E1".
        return "[$TAG] $type"
    }

    companion object {
        private val TAG = Factory::class.java.simpleName

        /**
         * Builds a label such as "Method: a.b.Foo.bar".
         */
        fun getPartnerClassMethodName(clz: Class<*>, methodName: String) = "Method: ${clz.canonicalName}.$methodName"

        /**
         * Builds the telemetry used by createPartnerRequestException for every partner error code.
         */
        fun toJuikerTelemetryParams(
            errorCode: String,
            description: String,
            methodName: String,
        ): PWTelemetryParams =
            PWTelemetryParams().apply {
                type = "juiker"
                severity = "error"
                this.errorcode = errorCode
                // With the default empty methodName, the message becomes "[] description".
                message = "[$methodName] $description"
            }
    }
}
