/*
 * Describes an analytics event whose params merge both maps, with standard values overriding
 * custom ones on shared keys.
 */
package com.yahoo.mobile.yanalytics.common.event

interface YAEvent {
    val eventName: String
    val customParams: Map<String, String>
    val standardParams: Map<String, String>
    val params: Map<String, String> get() =  customParams + standardParams
}
