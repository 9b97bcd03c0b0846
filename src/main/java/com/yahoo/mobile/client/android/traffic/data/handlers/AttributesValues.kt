package com.yahoo.mobile.client.android.traffic.data.handlers

import org.xml.sax.Attributes

/**
 * Reads of a SAX element's attributes: the named attribute's value, or defaultValue when the
 * attribute is absent or does not parse.
 */
fun getStringValue(attributes: Attributes?, name: String, defaultValue: String): String =
    attributes?.getValue(name) ?: defaultValue

fun getIntegerValue(attributes: Attributes?, name: String, defaultValue: Int): Int =
    attributes?.getValue(name)?.trim()?.toIntOrNull() ?: defaultValue

fun getDoubleValue(attributes: Attributes?, name: String, defaultValue: Double): Double =
    attributes?.getValue(name)?.trim()?.toDoubleOrNull() ?: defaultValue

/**
 * "true" or "1" reads as true, any other present value as false.
 */
fun getBooleanValue(attributes: Attributes?, name: String, defaultValue: Boolean): Boolean =
    attributes?.getValue(name)?.trim()?.let { it.equals("true", ignoreCase = true) || it == "1" } ?: defaultValue

/**
 * A latitude or longitude in degrees; 0.0 when absent.
 */
fun getCoordinates(attributes: Attributes?, name: String): Double = getDoubleValue(attributes, name, 0.0)
