package com.quatador.mobile.ads.sponsoredmoments.analytics

import android.os.Build
import android.util.Log

import com.quatador.mobile.ads.sponsoredmoments.config.SMAdYConfig
import com.quatador.mobile.ads.sponsoredmoments.manager.SMAdManager
import com.quatador.mobile.analytics.EventParamMap
import com.quatador.mobile.analytics.OathAnalytics

import io.opentelemetry.api.common.AttributeKey
import io.opentelemetry.api.logs.Logger
import io.opentelemetry.api.logs.Severity
import io.opentelemetry.exporter.otlp.http.logs.OtlpHttpLogRecordExporter
import io.opentelemetry.sdk.logs.SdkLoggerProvider
import io.opentelemetry.sdk.logs.export.BatchLogRecordProcessor
import io.opentelemetry.sdk.resources.Resource

import java.util.Locale
import java.util.concurrent.TimeUnit

import kotlin.random.Random

internal object Analytics {
    enum class PrebidEvents(val eventName: String, val severity: Severity = Severity.INFO) {
        PREBID_INIT("prebid_mobile_init"),
        PREBID_FAIL("prebid_mobile_init_fail", Severity.WARN),
        PREBID_INIT_TIME("prebid_mobile_init_time"),
        PREBID_FETCH_DEMAND("prebid_mobile_fetch_demand"),
        PREBID_FETCH_RESPONSE("prebid_mobile_fetch_response"),
        PREBID_FETCH_RESPONSE_FAIL("prebid_mobile_fetch_response_fail", Severity.WARN),
        PREBID_FETCH_RESPONSE_TIME("prebid_mobile_fetch_response_time"),
        PREBID_RENDER_SUCCESS("prebid_mobile_render_success"),
        PREBID_WINNER_SUCCESS("prebid_mobile_winner_success"),
        PREBID_FAILURE("prebid_mobile_prebid_failure", Severity.WARN)
    }

    private lateinit var otelLogger: Logger
    private lateinit var smAdYConfig: SMAdYConfig
    /**
     * Rolled once per process, so every sampled event in a session shares the same decision: with
     * a rate of 0.25, about a quarter of sessions send all INFO events and the rest send none.
     */
    private val samplingRoll = Random.nextDouble(0.0, 1.0)
    fun logTelemetryEvent(eventName: PrebidEvents, extraParams: Map<String, String>?) {
        // Telemetry sent through this overload ignores sampling.
        logTelemetryEvent(eventName, extraParams, true)
    }
    /**
     * Failures are logged and swallowed, so analytics never throws into ad loading.
     */
    fun logTelemetryEvent(eventName: PrebidEvents, extraParams: Map<String, String>?, ignoreSampling: Boolean) {
        try {
            OathAnalytics.logTelemetryEvent(eventName.eventName, extraParams, ignoreSampling)
        } catch (e: Exception) {
            Log.e("Prebid analytics", "Log telemetry event failed: $e")
        }
    }

    fun logPreBidEvent(
        eventName: PrebidEvents,
        ignoreSampling: Boolean,
        skipSampling: Boolean,
        directPBDLogging: Boolean,
        adUnitString: String? = null,
        time: String? = null,
        resultCode: String? = null,
        resultMsg: String? = null,
        auctionId: String? = null
    ) {
        var eventParams = hashMapOf(
            "smsdkVer" to "12.10.8",
            "prebidsdkVer" to "2.2.1"
        )
        adUnitString?.let { eventParams["adUnitString"] = it }
        time?.let { eventParams["time"] = it }
        resultCode?.let { eventParams["resultCode"] = it }
        resultMsg?.let { eventParams["resultMsg"] = it }
        auctionId?.let { eventParams["auctionId"] = it }

        // setupOtelLogger sets smAdYConfig before otelLogger, so an initialized config here
        // implies the logger is ready. Until setup runs, events fall through to the OathAnalytics
        // paths below.
        if (::smAdYConfig.isInitialized && smAdYConfig.oTelLoggingEnabled) {
            // WARN events are always sent; others only when within the sample rate
            if (samplingRoll < smAdYConfig.oTelLoggingSampleRate || eventName.severity == Severity.WARN) {
                // Each event carries at most 100 attributes, with string values capped at 1024
                // characters. This event adds about fourteen, so the limit is not reached.
                val attributesMap =
                    io.opentelemetry.sdk.internal.AttributesMap.create(100, 1024).apply {
                        eventParams.forEach { (key, value) ->
                            this.put(AttributeKey.stringKey(key), value)
                        }
                        // Put after the caller-supplied params, so these fixed keys overwrite any
                        // param that uses the same name.
                        this.put(AttributeKey.stringKey("event.name"), eventName.eventName)
                        this.put(
                            AttributeKey.stringKey("bundleId"), SMAdManager.getInstance().bundleId
                        )
                        this.put(
                            AttributeKey.stringKey("av"), SMAdManager.getInstance().appVersion
                        )
                        this.put(
                            AttributeKey.stringKey("lang"), Locale.getDefault().language
                        )
                        this.put(
                            AttributeKey.stringKey("region"), Locale.getDefault().country
                        )
                        this.put(
                            AttributeKey.doubleKey("sampleRate"), smAdYConfig.oTelLoggingSampleRate
                        )
                        this.put(
                            AttributeKey.stringKey("spaceId"), SMAdManager.getInstance().spaceId
                        )
                        this.put(AttributeKey.stringKey("site"), SMAdManager.getInstance().appSite)
                    }

                // The timestamp is the emit time, not the time the event happened. Records are
                // sent in batches by the processor built in setupOtelLogger.
                otelLogger.logRecordBuilder().setAllAttributes(attributesMap)
                    .setSeverity(eventName.severity)
                    .setTimestamp(System.currentTimeMillis(), TimeUnit.MILLISECONDS).emit()
            }
        }
        else if (directPBDLogging) {
            // Sent directly, so the ignoreSampling and skipSampling flags have no effect on this
            // path.
            OathAnalytics.logDirectEvent(eventName.eventName,
                EventParamMap.withDefaults()
                    .hostName("pbd.example/mobile/logs")
                    .customParams(
                        eventParams))
        } else {
            // The flag goes into a fresh map first and the event params are added after it, so an
            // event param named udc_skip_sampling would replace the flag's value.
            if (skipSampling) {
                val skipSamplingParams = hashMapOf("udc_skip_sampling" to "true")
                skipSamplingParams.putAll(eventParams)
                eventParams = skipSamplingParams
            }
            logTelemetryEvent(eventName, eventParams, ignoreSampling)
        }
    }

    /**
     * Call once with the config before logging. Calling again replaces the config and builds a new
     * logger provider without shutting down the previous one.
     */
    fun setupOtelLogger(smAdYConfig: SMAdYConfig) {
        this.smAdYConfig = smAdYConfig

        // The default resource comes first, so the keys put after it, including service.name,
        // override its values.
        val resources = Resource.builder()
            .putAll(Resource.getDefault())
            .put("service.name", "smsdk")
            .put("device.manufacturer", Build.MANUFACTURER)
            .put("os.name", "Android")
            .put("os.version", Build.VERSION.RELEASE)
            .put("deployment.environment", "prod")
            .put("device.id", Build.ID)
            .put("device.model.identifier", Build.MODEL)
            .build()
        val processor = BatchLogRecordProcessor.builder(
            OtlpHttpLogRecordExporter.builder()
                .setEndpoint(smAdYConfig.oTelLoggingEndpoint)
                .build()
        ).build()
        otelLogger = SdkLoggerProvider.builder().setResource(resources)
            .addLogRecordProcessor(processor)
            .build().loggerBuilder("com.yahoo.smsdk.android")
            .setInstrumentationVersion("12.10.8").build()
    }
}
