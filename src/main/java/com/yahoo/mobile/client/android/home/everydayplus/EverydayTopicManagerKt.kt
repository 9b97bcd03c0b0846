/*
 * Topic id prefixes and the fixed weather topic id used by the everyday topic manager.
 */
@file:JvmName("EverydayTopicManagerKt")

package com.yahoo.mobile.client.android.home.everydayplus

const val TOPIC_PREFIX_TW_AIR_QUALITY = "twsuper_air_quality_"
const val TOPIC_PREFIX_TW_WEATHER_SEVERE = "twsuper_weather_severe_"
const val TOPIC_TW_WEATHER = "twsuper_weather_v2"
