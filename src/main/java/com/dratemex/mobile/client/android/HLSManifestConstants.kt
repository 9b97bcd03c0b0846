/*
 * Defines internal string constants: HLS playlist tag prefixes and URN identifiers for ad data,
 * shared across this module.
 */
package com.dratemex.mobile.client.android

/**
 * Ends with the colon, so the timestamp text follows directly.
 */
internal const val EXT_X_PROGRAM_DATE_TIME_PREFIX = "#EXT-X-PROGRAM-DATE-TIME:"
internal const val EXT_X_DATERANGE_ID = "#EXT-X-DATERANGE:ID"

internal const val URN_UPLYNK_AD_DATA_OMSDK = "urn:uplynk:ad-data:omsdk"
internal const val URN_UPLYNK_AD_DATA_CUSTOMER_EVENTS = "urn:uplynk:ad-data:customer_events"
internal const val URN_TRANSMIT_AD_DATA_OMSDK = "urn:transmit:ad-data:omsdk"
internal const val URN_YXS_AD_DATA_MIDROLL_V1 = "urn:yxs:ad-data:midroll:v1"
