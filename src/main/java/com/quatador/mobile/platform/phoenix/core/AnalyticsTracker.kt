/*
 * Forwards each analytics call of the Phoenix screens to PhoenixAnalytics with its arguments
 * unchanged, and keeps no state of its own. Some pairs of methods reach the same PhoenixAnalytics
 * function under two names: logEvent and logEventWithParams, logMessageEvent and
 * logEventWithMessage, and logErrorCode and logErrorEvent.
 */
package com.quatador.mobile.platform.phoenix.core

/**
 * The analytics calls of the Phoenix screens; each one is handed to [PhoenixAnalytics].
 */
object AnalyticsTracker {

    /**
     * Returns the object itself, so Java callers can use getInstance().logEvent(...) as well as
     * the static calls.
     */
    @JvmStatic
    fun getInstance(): AnalyticsTracker = this

    @JvmStatic
    fun originParams(eventName: String?): Map<*, *> = PhoenixAnalytics.origin(eventName)

    @JvmStatic
    fun localeParams(): Map<*, *> = PhoenixAnalytics.localeParams()

    @JvmStatic
    fun logEvent(pName: String, customParamsDict: Map<*, *>?) = PhoenixAnalytics.logEventWithParams(pName, customParamsDict)

    @JvmStatic
    fun logEventWithParams(pName: String, customParamsDict: Map<*, *>?) = PhoenixAnalytics.logEventWithParams(pName, customParamsDict)

    @JvmStatic
    fun logSampledEvent(pName: String, customParamsDict: Map<*, *>?) = PhoenixAnalytics.logSampledEvent(pName, customParamsDict)

    @JvmStatic
    fun logMessageEvent(pName: String, errorMessage: String?) = PhoenixAnalytics.logMessageEvent(pName, errorMessage)

    @JvmStatic
    fun logEventWithMessage(pName: String, errorMessage: String?) = PhoenixAnalytics.logMessageEvent(pName, errorMessage)

    @JvmStatic
    fun logErrorCode(errorCode: Int, pName: String, errorMessage: String?) = PhoenixAnalytics.logErrorCode(errorCode, pName, errorMessage)

    /**
     * Takes its arguments in the same order as logErrorCode (code, name, message) and makes the
     * same call.
     */
    @JvmStatic
    fun logErrorEvent(errorCode: Int, pName: String, errorMessage: String?) = PhoenixAnalytics.logErrorCode(errorCode, pName, errorMessage)

    /**
     * The order differs from logErrorCode: name, then message, then code, then the extra
     * parameters.
     */
    @JvmStatic
    fun logErrorWithParams(pName: String, errorMessage: String?, errorCode: Int, customParamsDict: Map<*, *>?) =
        PhoenixAnalytics.logErrorWithParams(pName, errorMessage, errorCode, customParamsDict)

    object ThemeMapper {
        // Only maps the input to an event name through PhoenixAnalytics.ThemeMapper and logs
        // nothing.
        @JvmStatic
        fun themeEventName(input: String): String = PhoenixAnalytics.ThemeMapper.themeEventName(input)
    }
}
