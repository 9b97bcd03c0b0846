package com.quatador.mobile.ads.yahooaxidmanager

import android.os.Build
import com.quatador.mobile.ads.sponsoredmoments.BuildConfig
import com.quatador.mobile.ads.yahooaxidmanager.event.LoggableEvent
import com.quatador.mobile.ads.yahooaxidmanager.utils.SyncUtils
import com.quatador.mobile.ads.yahooaxidmanager.utils.SystemInfoProvider
import com.quatador.mobile.analytics.OathAnalytics
import io.opentelemetry.api.common.AttributeKey
import io.opentelemetry.api.common.Value
import io.opentelemetry.api.logs.Logger
import io.opentelemetry.api.logs.Severity
import io.opentelemetry.api.trace.propagation.W3CTraceContextPropagator
import io.opentelemetry.context.propagation.ContextPropagators
import io.opentelemetry.context.propagation.TextMapPropagator
import io.opentelemetry.exporter.otlp.http.logs.OtlpHttpLogRecordExporter
import io.opentelemetry.sdk.OpenTelemetrySdk
import io.opentelemetry.sdk.logs.LogRecordProcessor
import io.opentelemetry.sdk.logs.SdkLoggerProvider
import io.opentelemetry.sdk.logs.export.BatchLogRecordProcessor
import io.opentelemetry.sdk.logs.export.LogRecordExporter
import io.opentelemetry.sdk.metrics.SdkMeterProvider
import io.opentelemetry.sdk.resources.Resource
import java.util.concurrent.TimeUnit
import kotlin.random.Random

@Suppress("KDocUnresolvedReference")
/**
 * [com.quatador.mobile.ads.yahooaxidmanager.AxidManager] analytics
 *
 * Responsible for making event logging and consolidating these events with
 * other useful information (e.g. SDK version). Passes final event params
 * underlying event logger (e.g. Splunk)
 */
open class Analytics {
    enum class YahooAxidEvent(val eventName: String) {
        UPS_AXID_REQUEST("ups_axid_request"),
        UPS_REQUEST_FAILURE("ups_request_failure"),
        UPS_REQUEST_SUCCESS("ups_request_success"),
        UPS_COMPLIANCE_STATUS("ups_compliance_status"),
        SELMEMEX_ID_DECODING_ERROR("lr_id_decoding_error"),
    }

    companion object {
        const val OS_NAME = "os.name"
        const val OS_ANDROID = "Android"
        const val OS_VERSION = "os.version"
        const val DEVICE_ID = "device.id"
        const val DEVICE_MANUFACTURER = "device.manufacturer"
        const val DEVICE_MODEL_IDENTIFIER = "device.model.identifier"
        const val DEPLOYMENT_ENVIRONMENT = "deployment.environment"
        const val SERVICE_NAME = "service.name"
        const val SERVICE_YAM = "axidmanager"
        const val INSTRUMENTATION_SCOPE_NAME = "com.yahoo.smsdk.axidmanager.android"

        const val KEY_EVENT_NAME = "event.name"
        const val KEY_AXID_SDK_VERSION = "axidsdkVer"
        const val KEY_HTTP_CODE = "http_code"
        const val KEY_RESPONSE_CODE = "resp_code"
        const val KEY_GUID = "hashed_guid"
        const val KEY_LATENCY = "latency"
        const val KEY_STATUS = "status"
        const val KEY_REASON = "reason"
        const val KEY_AGE_UNDER_18 = "age_under_18"
        const val KEY_OPTED_OUT_CONSENTS = "opted_out_consents"
        const val KEY_AXID = "axid"
        const val KEY_CID = "connect_id"
        const val KEY_PAIR_ID = "pair_id"
        const val KEY_A3_COOKIE = "a3c"
        const val KEY_Y_COOKIE = "yc"
        const val KEY_T_COOKIE = "tc"
        const val KEY_CONSENT = "consent"
        const val KEY_GDPR = "gdpr"
        const val KEY_GPP_SID = "gppsid"
        const val KEY_GPP = "gpp"
        const val KEY_US_PRIVACY_STRING = "uspstr"
        const val KEY_TC_STRING = "tcstr"
        const val KEY_HEIDS = "heids"
        const val KEY_NON_ID = "non_id"
        const val KEY_RAMP_ID = "ramp_id"
        const val KEY_US_USER = "us_user"
        const val KEY_ENVELOPES = "env"
        const val KEY_ATSD = "atsd"
        const val KEY_LAT = "lat"
        const val KEY_SSP_IDS = "ssp_ids"
        const val KEY_NETWORK_GAM = "ntwk_gam"
        const val KEY_NETWORK_TABOOLA = "ntwk_tbla"
        const val KEY_NETWORK_YDSP = "ntwk_ydsp"
        const val KEY_NETWORK_DV360 = "ntwk_dv360"
        const val KEY_LANGUAGE = "lang"
        const val KEY_REGION = "region"
        const val KEY_APP_VERSION = "av"
        const val KEY_BUNDLE_ID = "bundleId"
        const val KEY_LIMITED_ADS = "lmt_ads"

        const val DEFAULT_SPLUNK_LOGGING_ENABLED = true
        const val DEFAULT_OTEL_LOGGING_ENABLED = false

        const val DEFAULT_OTEL_LOGGING_SAMPLE_RATE = 0.1

        const val DEFAULT_OTEL_LOGGING_ENDPOINT = "https://logs.example/otel/v1/logs"
    }

    val systemInfoprovider: SystemInfoProvider get() {
        return Global.instance.systemInfoProvider
    }
    /**
     *
     * Flag to enable the splunk logging
     */
    var splunkEnabled = DEFAULT_SPLUNK_LOGGING_ENABLED

    /**
     *
     * Flag to enable the sending of event to PBD via the OTel SDK.
     */
    var otelEnabled = DEFAULT_OTEL_LOGGING_ENABLED
    private var otelInitialized = false

    /**
     * The OTLP http endpoint where the logs should be sent.
     */
    var otelEndpoint: String = DEFAULT_OTEL_LOGGING_ENDPOINT

    var otelLogger: Logger? = null

    /**
     * Sample rate for events sent via the OTel SDK.
     */
    var otelSampleRate: Double = DEFAULT_OTEL_LOGGING_SAMPLE_RATE
    /**
     * The OTel sample bucket compared against the sample rate.
     */
    private var sampleBucket: Double = 0.0

    /**
     * Returns a random sample bucket in [0, 1).
     */
    open fun selectSampleBucket(): Double {
        // The bucket is in [0, 1). With the default rate of 0.1, a bucket below 0.1 means about
        // 10% of non-error events are sent.
        return Random.nextDouble(0.0, 1.0)
    }

    /**
     * Log an event with the given params and severity
     */
    open fun logEvent(event: LoggableEvent) {
        this.logEvent(event.name, event.params, event.severity)
    }

    /**
     * Log an event with the given name and params with [Severity]
     */
    open fun logEvent(name: String, params: HashMap<String, String?>, severity: Severity) {
        // Every event is stamped with the SDK version. This writes into the caller's map.
        params[KEY_AXID_SDK_VERSION] = "1.24.0"

        if (splunkEnabled) {
            // As for OTel, entries with null values are not sent.
            logSplunk(name, params.entries.mapNotNull { (k, v) -> v?.let { k to it } }.toMap())
        }

        if (otelEnabled) {
            // OTel and Splunk are independent, so one event can be sent to both or to neither.
            logPBDOTelEvent(name, params, severity)
        }
    }

    fun initializeOTel() {
        // Runs under a lock on this instance, and otelInitialized is rechecked inside it.
        // Concurrent first calls from logPBDOTelEvent therefore build only one SDK.
        SyncUtils.synchronizedWrapper(this) {
            if (!otelInitialized) {
                otelLogger = OpenTelemetrySdk
                    .builder()
                    .setLoggerProvider(
                        SdkLoggerProvider.builder()
                            .setResource(
                                Resource.getDefault().toBuilder()
                                    .put(
                                        AttributeKey.stringKey(DEVICE_MANUFACTURER),
                                        systemInfoprovider.deviceManufacturer()
                                    )
                                    .put(
                                        AttributeKey.stringKey(DEVICE_MODEL_IDENTIFIER),
                                        systemInfoprovider.deviceModelIdentifier()
                                    )
                                    .put(
                                        AttributeKey.stringKey(OS_VERSION),
                                        systemInfoprovider.androidVersionString()
                                    )
                                    .put(AttributeKey.stringKey(OS_NAME), OS_ANDROID)
                                    .put(
                                        AttributeKey.stringKey(DEVICE_ID),
                                        Global.instance.appBundleIdentifier.orEmpty()
                                    )
                                    .put(
                                        AttributeKey.stringKey(DEPLOYMENT_ENVIRONMENT),
                                        BuildConfig.BUILD_TYPE.lowercase()
                                    )
                                    .put(AttributeKey.stringKey(SERVICE_NAME), SERVICE_YAM)
                                    .build()
                            )
                            .addLogRecordProcessor(
                                logRecordProcessor(logRecordExporter(otelEndpoint))
                            )
                            .build()
                    )
                    .setMeterProvider(SdkMeterProvider.builder().build())
                    .setPropagators(
                        ContextPropagators
                            .create(
                                TextMapPropagator
                                    .composite(
                                        W3CTraceContextPropagator.getInstance()
                                    )
                            )
                    ).build()
                    .getLogsBridge()
                    .loggerBuilder(INSTRUMENTATION_SCOPE_NAME)
                    .setInstrumentationVersion(BuildConfig.AXID_SDK_VERSION)
                    .build()

                sampleBucket = selectSampleBucket()

                // Protect against multiple invocations
                otelInitialized = true
            }
            return@synchronizedWrapper
        }
    }

    /**
     * Passes an event to the OpenTelemetry Android SDK.
     * @param name: The name of the event to record.
     * @param extraParams: Optional representation of the data that should be stored on the event.
     *     The event name, KEY_BUNDLE_ID, KEY_APP_VERSION, KEY_LANGUAGE and KEY_REGION are always added.
     * @param severity: The severity of the log event.
     */
    open fun logPBDOTelEvent(name: String, extraParams: Map<String, String?>?, severity: Severity) {
        // OTel events are sent only on API 26 (O) or later. On older devices they are dropped
        // silently, while Splunk logging is unaffected.
        if (systemInfoprovider.androidVersionInt() >= Build.VERSION_CODES.O) {
            // Initialize the OTel SDK lazily on first use.
            if (!otelInitialized) {
                // The endpoint and processor are read at this first call, so otelEndpoint must be
                // set before the first OTel event to take effect.
                initializeOTel()
            }

            // Do the rest only if we have a bucket with a lower value than the sample rate or only
            // if we are dealing with error logs that must always go to OTel.
            if (sampleBucket < otelSampleRate || severity == Severity.ERROR) {
                // A null map is treated as no extra params. Entries with null values are skipped
                // rather than sent.
                val paramMap = extraParams ?: emptyMap()
                val params: MutableMap<String, Value<*>> =
                    paramMap.mapNotNull { (k, v) -> v?.let { k to Value.of(v) } }.toMap().toMutableMap()

                // The event name and the four base keys are set after the caller's params, so they
                // overwrite caller entries that use the same names.
                params[KEY_EVENT_NAME] = Value.of(name)
                // Send out the base non-null key values we have no matter what:
                params[KEY_BUNDLE_ID] = Value.of(Global.instance.appBundleIdentifier ?: "")
                params[KEY_APP_VERSION] = Value.of(Global.instance.appBundleVersion ?: "")

                params[KEY_LANGUAGE] = Value.of(Global.instance.currentLocale.language)
                params[KEY_REGION] = Value.of(Global.instance.currentLocale.country)

                // If the logger was never built, the event is dropped without error.
                otelLogger
                        ?.logRecordBuilder()
                        ?.setSeverity(severity)
                        ?.setTimestamp(Global.instance.now(), TimeUnit.MILLISECONDS)
                        ?.setBody(Value.of(params.toMap()))
                        ?.emit()
            }
        }
    }

    /**
     * Left open so the exporter and processor can be replaced, for example in tests.
     */
    open fun logRecordExporter(endpoint: String): LogRecordExporter {
        return OtlpHttpLogRecordExporter
            .builder()
            .setEndpoint(endpoint)
            .build()
    }

    open fun logRecordProcessor(logExporter: LogRecordExporter): LogRecordProcessor {
        // Batches records and exports them in the background instead of one request per event.
        return BatchLogRecordProcessor.builder(logExporter).build()
    }

    open fun logSplunk(name: String, params: Map<String, String>) {
        try {
            // Exceptions from the analytics library are swallowed so logging never breaks the
            // caller.
            OathAnalytics.logTelemetryEvent(name, params, true)
        } catch (e: Exception) {
            // Failures here are ignored.
        }
    }
}
