/*
 * Frequency names are sent with name and parsed back with exact valueOf matching.
 */
package com.valsatec.android.podcast.follow.model

enum class NotificationFrequency {
  NEVER,
  ALWAYS,
  SOMETIMES,
  UNKNOWN
}
