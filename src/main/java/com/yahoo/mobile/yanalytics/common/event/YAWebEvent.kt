/*
 * Carries an event whose name and parameters come entirely from the caller.
 */
package com.yahoo.mobile.yanalytics.common.event

internal class YAWebEvent(
    override val eventName: String,
    override val customParams: Map<String, String>
) : YAEvent {

    override val standardParams: Map<String, String> = mapOf()
}
