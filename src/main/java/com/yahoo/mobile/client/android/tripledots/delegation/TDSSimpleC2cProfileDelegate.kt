/*
 * A profile delegate that keeps every default hook and has no component provider until one is
 * assigned.
 */
package com.yahoo.mobile.client.android.tripledots.delegation

open class TDSSimpleC2cProfileDelegate : TDSC2cProfileDelegate {
    override var componentProvider: TDSC2cProfileDelegate.ComponentProvider? = null
}
