/*
 * Enum of the two sinks an event's destination can select.
 */
package com.quatador.mobile.ads.yahooaxidmanager.event

enum class Destination {
    MAW, SPLUNK
}
