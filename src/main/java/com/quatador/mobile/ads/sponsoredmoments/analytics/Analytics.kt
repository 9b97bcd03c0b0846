/*
 * Routes the SDK's ad telemetry to one of three sinks: an OpenTelemetry logger, a direct
 * OathAnalytics event, or OathAnalytics telemetry. Two enums name the events, and PrebidEvents
 * also carries a severity that decides sampling on the OTel path. The OTel path is unavailable
 * until setupOtelLogger builds the logger and stores the config. Until then, prebid events take
 * the OathAnalytics paths, and latency events wait in a queue that processDeferredEvents later
 * drains. Sampling compares one random roll per instance with the configured rate, so an instance
 * keeps either all or none of its sampled INFO events.
 */
package com.quatador.mobile.ads.sponsoredmoments.analytics

import android.os.Build
import android.util.Log

import com.quatador.mobile.ads.sponsoredmoments.SMAdYConfig
import com.quatador.mobile.ads.sponsoredmoments.SystemInfoProvider
import com.quatador.mobile.ads.sponsoredmoments.TimeProvider
import com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.taboola.utils.TaboolaUtils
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
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.TimeUnit

import kotlin.random.Random

class Analytics(
    smAdYConfig: SMAdYConfig,
    systemInfoProvider: SystemInfoProvider,
    timeProvider: TimeProvider
) {
    /**
     * Event names for the OathAnalytics telemetry overload below, which always passes
     * ignoreSampling as true.
     */
    enum class EventNames(val eventName: String) {
        EMPTY_APP_SITE_FOR_INSTRUMENTATION("empty_app_site_for_instrumentation"),
        EMPTY_SPACE_ID_FOR_INSTRUMENTATION("empty_space_id_for_instrumentation"),
        GAM_AD_AXID_EMPTY_EVENT_AFTER_TIMEOUT("gam_ad_axid_empty_event_after_timeout"),
        GAM_AD_CALL_REQUEST("gam_ad_call_request"),
        GAM_AD_CALL_RESPONSE_STATUS("gam_ad_call_response_status"),
        GAM_AD_CLICKED_EVENT("gam_ad_clicked_event"),
        GAM_AD_CLOSE_EVENT("gam_ad_close_event"),
        GAM_AD_CUSTOM_PARAMETER_ADDED_FAILED("gam_ad_custom_parameter_added_failed"),
        GAM_AD_IMPRESSION_EVENT("gam_ad_impression_event"),
        GAM_AD_LOAD_EVENT("gam_ad_load_event"),
        GAM_AD_META_EXCEPTION("gam_ad_meta_exception"),
        GAM_PLACEHOLDER_EVENT("gam_placeholder_event"),
        GAM_SDK_INIT_STATUS("gam_sdk_init_status"),
        PREBID_FAILURE("prebid_failure"),
        PREBID_FETCH_DEMAND("prebid_fetch_demand"),
        PREBID_FETCH_STATUS("prebid_fetch_status"),
        PREBID_INIT_STATUS("prebid_init_status"),
        PREBID_RENDER_SUCCESS("prebid_render_success"),
        PREBID_WINNER_SUCCESS("prebid_winner_success"),
        SPONSORED_MOMENTS_AD_INFO_ICON_TAPPED("sponsored_moments_ad_info_icon_tapped"),
        SPONSORED_MOMENTS_AD_MISSING_IN_AD_VIEW_REQUEST("sponsored_moments_ad_missing_in_ad_view_request"),
        SPONSORED_MOMENTS_AD_UNIT_QUEUE_PARSING_FAILED("sponsored_moments_ad_unit_queue_parsing_failed"),
        SPONSORED_MOMENTS_TABOOLA_AD_IMPRESSION_FAILED("sponsored_moments_taboola_ad_impression_failed"),
        TABOOLA_AD_CLICK_EVENT("taboola_ad_click_event"),
        TABOOLA_AD_FEEDBACK_BUTTON_CLICK("taboola_ad_feedback_button_click"),
        TABOOLA_AD_FEEDBACK_NEGATIVE_ACTION_CLICK("taboola_ad_feedback_negative_action_click"),
        TABOOLA_AD_FEEDBACK_WHY_THIS_AD_ACTION_CLICK("taboola_ad_feedback_why_this_ad_action_click"),
        TABOOLA_API_AXID_BLOCK_BY_USER_CONSENT("taboola_api_axid_block_by_user_consent"),
        TABOOLA_AXID_EMPTY_EVENT("taboola_axid_empty_event"),
        TABOOLA_AXID_EMPTY_EVENT_AFTER_TIMEOUT("taboola_axid_empty_event_after_timeout"),
        TABOOLA_AXID_NOT_EMPTY_EVENT("taboola_axid_not_empty_event"),
        TABOOLA_FIRST_STREAM_AD_RESPONSE_TIME("taboola_first_stream_ad_response_time"),
        TABOOLA_INIT_FAILED_FORCE_INIT_FAILED("taboola_init_failed_force_init_failed"),
        TABOOLA_INIT_FAILED_FORCE_INIT_SUCCESS("taboola_init_failed_force_init_success"),
        TABOOLA_NATIVE_AD_ON_CLICK_ERROR("taboola_native_ad_on_click_error"),
        TABOOLA_NATIVE_BEACON_FIRED("taboola_native_beacon_fired"),
        TABOOLA_NATIVE_SINGLE_AD_REQUEST_FAILED("taboola_native_single_ad_request_failed"),
        TABOOLA_NATIVE_SINGLE_AD_RESPONSE_TIME("taboola_native_single_ad_response_time"),
        TABOOLA_NATIVE_STREAM_AD_REQUEST_FAILED("taboola_native_stream_ad_request_failed"),
        TABOOLA_SINGLE_AD_REQUEST_FAILED("taboola_single_ad_request_failed"),
        TABOOLA_SINGLE_AD_RESPONSE_TIME("taboola_single_ad_response_time"),
        TABOOLA_STREAM_AD_REQUEST_FAILED("taboola_stream_ad_request_failed"),
        TABOOLA_TOTAL_STREAM_AD_RESPONSE_TIME("taboola_total_stream_ad_response_time"),
        YAHOO_AD_MANAGER_AXID_INIT("yahoo_ad_manager_axid_init"),
        YAHOO_AD_MANAGER_AXID_INITIALIZATION_FAILED("yahoo_ad_manager_axid_initialization_failed")
    }

    /**
     * Severity defaults to INFO. On the OTel path, WARN entries are sent regardless of the sample
     * rate, while INFO entries depend on samplingRoll.
     */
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
     * Drawn once per instance from [0, 1) and never redrawn. With a sample rate of 0.1, a roll of
     * 0.05 sends every INFO event from this instance, and a roll of 0.5 sends only WARN events.
     */
    private val samplingRoll = Random.nextDouble(0.0, 1.0)
    /**
     * Same as the three-argument overload, with ignoreSampling fixed to true.
     */
    fun logTelemetryEvent(eventName: PrebidEvents, extraParams: Map<String, String>?) {
        logTelemetryEvent(eventName, extraParams, true)
    }
    fun logTelemetryEvent(eventName: PrebidEvents, extraParams: Map<String, String>?, ignoreSampling: Boolean) {
        // Any exception from OathAnalytics is logged and swallowed, so a telemetry failure never
        // reaches the caller.
        try {
            OathAnalytics.logTelemetryEvent(eventName.eventName, extraParams, ignoreSampling)
        } catch (e: Exception) {
            Log.e("Prebid analytics", "Log telemetry event failed: $e")
        }
    }

    /**
     * Attribute values are stringified before sending.
     */
    fun logTelemetryEvent(eventName: EventNames, attributes: Map<String, Any?> = emptyMap()) {
        try {
            // Any?.toString() turns a null value into "null" and Booleans into "true" or "false".
            // Every value therefore reaches OathAnalytics as a string.
            OathAnalytics.logTelemetryEvent(eventName.eventName, attributes.mapValues { it.value.toString() }, true)
        } catch (e: Exception) {
            Log.e("SM analytics", "Log telemetry event failed: $e")
        }
    }

    /**
     * Picks exactly one sink per call. OTel wins whenever the config is set and OTel logging is
     * enabled. Otherwise directPBDLogging chooses the direct event. Otherwise the event goes to
     * telemetry. ignoreSampling and skipSampling affect only that last branch.
     */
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
        // Declared var because the skipSampling branch replaces this map with a new one. Both SDK
        // version entries are present on every path.
        var eventParams = hashMapOf(
            "smsdkVer" to "12.10.8",
            "prebidsdkVer" to "2.2.1"
        )
        // Optional arguments that are null are left out of the map rather than sent as empty
        // values.
        adUnitString?.let { eventParams["adUnitString"] = it }
        time?.let { eventParams["time"] = it }
        resultCode?.let { eventParams["resultCode"] = it }
        resultMsg?.let { eventParams["resultMsg"] = it }
        auctionId?.let { eventParams["auctionId"] = it }

        // setupOtelLogger sets smAdYConfig after otelLogger, so an initialized config here
        // implies the logger is ready. Until setup runs, events fall through to the OathAnalytics
        // paths below.
        if (::smAdYConfig.isInitialized && smAdYConfig.oTelLoggingEnabled) {
            // WARN events are always sent; others only when within the sample rate
            if (samplingRoll < smAdYConfig.oTelLoggingSampleRate || eventName.severity == Severity.WARN) {
                // Built fresh for each event: the caller's params first, then the fixed keys. A
                // later put with the same key would overwrite an earlier one. The map holds at
                // most 100 attributes, and string values are limited to 1024 characters.
                val attributesMap =
                    io.opentelemetry.sdk.internal.AttributesMap.create(100, 1024).apply {
                        eventParams.forEach { (key, value) ->
                            this.put(AttributeKey.stringKey(key), value)
                        }
                        // The event name travels as an attribute, because the record carries no
                        // separate name field here.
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
                        // Stored as a double attribute, so the record shows which rate was in
                        // force when it was kept.
                        this.put(
                            AttributeKey.doubleKey("sampleRate"), smAdYConfig.oTelLoggingSampleRate
                        )
                        this.put(
                            AttributeKey.stringKey("spaceId"), SMAdManager.getInstance().spaceId
                        )
                        this.put(AttributeKey.stringKey("site"), SMAdManager.getInstance().appSite)
                    }

                // The timestamp is taken at emit time. The record goes to the batch processor set
                // up in setupOtelLogger, which exports in batches rather than per call.
                otelLogger.logRecordBuilder().setAllAttributes(attributesMap)
                    .setSeverity(eventName.severity)
                    .setTimestamp(System.currentTimeMillis(), TimeUnit.MILLISECONDS).emit()
            }
        }
        else if (directPBDLogging) {
            // Sent without sampling arguments. The custom host name and eventParams travel inside
            // the EventParamMap.
            OathAnalytics.logDirectEvent(eventName.eventName,
                EventParamMap.withDefaults()
                    .hostName("pbd.example/mobile/logs")
                    .customParams(
                        eventParams))
        } else {
            // The new map starts with the skip flag, and then the event params are copied into it.
            // Because no event param uses that key, the flag survives the copy.
            if (skipSampling) {
                val skipSamplingParams = hashMapOf("udc_skip_sampling" to "true")
                skipSamplingParams.putAll(eventParams)
                eventParams = skipSamplingParams
            }
            // Goes through the PrebidEvents overload, so failures here are also caught and only
            // logged.
            logTelemetryEvent(eventName, eventParams, ignoreSampling)
        }
    }

    /**
     * Reports a Taboola native ad's beacons of one type (impression or click): whether the ad has
     * pixel beacons of that type and whether all of its beacons fired.
     */
    fun logTaboolaNativeBeaconFiredEvent(
        adUnitString: String,
        pixelType: TaboolaUtils.TaboolaPixelType,
        hasPixelBeacons: Boolean,
        fired: Boolean
    ) {
        // The two Booleans become "true"/"false" strings through the toString step in
        // logTelemetryEvent.
        logTelemetryEvent(
            EventNames.TABOOLA_NATIVE_BEACON_FIRED,
            hashMapOf(
                "adUnitString" to adUnitString,
                "pixelType" to pixelType.pixelType,
                "hasPixelBeacons" to hasPixelBeacons,
                "fired" to fired
            )
        )
    }

    /** Sends a GAM ad's latency (its stages, as offsets, see AdLatencyMetric.toString) as one OTel event. */
    fun logAdLatencyOTelEvent(adLatencyMetric: AdLatencyMetric?, adUnitString: String) {
        // A null metric is dropped entirely and is neither sent nor deferred.
        adLatencyMetric ?: return
        logLatencyOTelEvent("ad_latency", hashMapOf("adUnitString" to adUnitString, "latency" to adLatencyMetric.toString()))
    }

    /** Sends a Taboola ad's latency as one OTel event. */
    fun logTaboolaAdLatencyOtelEvent(taboolaAdLatencyMetric: TaboolaAdLatencyMetric?) {
        taboolaAdLatencyMetric ?: return
        logLatencyOTelEvent(
            "taboola_ad_latency",
            hashMapOf("adUnitString" to taboolaAdLatencyMetric.ad_unit_string, "latency" to taboolaAdLatencyMetric.toString())
        )
    }

    /** Latency events logged before the OTel logger is set up; processDeferredEvents sends them. */
    private val deferredEvents = ConcurrentLinkedQueue<Pair<String, Map<String, String>>>()

    /** Sends the latency events that were logged before the OTel logger was set up. */
    fun processDeferredEvents() {
        // Before setup nothing is drained, and queued events stay in the queue until a later call.
        if (!::smAdYConfig.isInitialized) {
            return
        }
        while (true) {
            // poll returns null once the queue is empty, which ends the loop. Each drained event
            // still passes the enabled and sampling checks in logLatencyOTelEvent and can be
            // dropped there.
            val (eventName, eventParams) = deferredEvents.poll() ?: break
            logLatencyOTelEvent(eventName, eventParams)
        }
    }

    /** Latency events go only to the OTel logger, sampled like the prebid INFO events. */
    private fun logLatencyOTelEvent(eventName: String, eventParams: Map<String, String>) {
        // The config is assigned last in setupOtelLogger, so a missing config means the logger may
        // not exist yet. In that case the event is queued instead of failing on the lateinit
        // logger.
        if (!::smAdYConfig.isInitialized) {
            deferredEvents.add(eventName to eventParams)
            return
        }
        // Unlike logPreBidEvent, there is no WARN bypass here. With a rate of 0.2 and a roll of
        // 0.3, every latency event is dropped, including ones drained from the deferred queue.
        if (!smAdYConfig.oTelLoggingEnabled || samplingRoll >= smAdYConfig.oTelLoggingSampleRate) {
            return
        }
        // Carries fewer fixed attributes than the prebid path: no locale or sampleRate entries.
        val attributesMap = io.opentelemetry.sdk.internal.AttributesMap.create(100, 1024).apply {
            eventParams.forEach { (key, value) -> this.put(AttributeKey.stringKey(key), value) }
            this.put(AttributeKey.stringKey("event.name"), eventName)
            this.put(AttributeKey.stringKey("bundleId"), SMAdManager.getInstance().bundleId)
            this.put(AttributeKey.stringKey("av"), SMAdManager.getInstance().appVersion)
            this.put(AttributeKey.stringKey("spaceId"), SMAdManager.getInstance().spaceId)
            this.put(AttributeKey.stringKey("site"), SMAdManager.getInstance().appSite)
        }
        // Latency records are always INFO severity.
        otelLogger.logRecordBuilder().setAllAttributes(attributesMap)
            .setSeverity(Severity.INFO)
            .setTimestamp(System.currentTimeMillis(), TimeUnit.MILLISECONDS).emit()
    }

    /**
     * Builds the OTel pipeline from the given config. Events deferred before this call stay queued
     * until processDeferredEvents runs afterwards.
     */
    fun setupOtelLogger(smAdYConfig: SMAdYConfig) {
        // Resource attributes go on every record from this logger: the library defaults plus the
        // service name, environment, and device and OS details read from Build.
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
        // Records are exported over OTLP/HTTP to the endpoint taken from the config. The batch
        // processor buffers them and sends them off the calling thread.
        val processor = BatchLogRecordProcessor.builder(
            OtlpHttpLogRecordExporter.builder()
                .setEndpoint(smAdYConfig.oTelLoggingEndpoint)
                .build()
        ).build()
        // The logger name and instrumentation version identify the scope of every record this SDK
        // emits.
        otelLogger = SdkLoggerProvider.builder().setResource(resources)
            .addLogRecordProcessor(processor)
            .build().loggerBuilder("com.yahoo.smsdk.android")
            .setInstrumentationVersion("12.10.8").build()
        // This assignment is the readiness signal read by logPreBidEvent, processDeferredEvents
        // and logLatencyOTelEvent. If it came before otelLogger was set, another thread could
        // reach the uninitialized logger and throw UninitializedPropertyAccessException.
        this.smAdYConfig = smAdYConfig
    }
}
