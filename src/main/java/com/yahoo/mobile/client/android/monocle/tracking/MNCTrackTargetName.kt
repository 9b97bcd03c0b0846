/*
 * Target names for tracking. Each string is used as its i13n value and keeps its own casing, such
 * as attributeDD, which differs from the enum name.
 */
package com.yahoo.mobile.client.android.monocle.tracking

/**
 * Supported target name by dd module
 *
 */
enum class MNCTrackTargetName(val i13nValue: String) {
    IntentDd("intentdd"),
    SearchBox("searchbox"),
    Setting("setting"),
    AttributeDd("attributeDD"),
    KeywordDd("keywordDD"),
    SimilarPanel("similarPanel")
}
