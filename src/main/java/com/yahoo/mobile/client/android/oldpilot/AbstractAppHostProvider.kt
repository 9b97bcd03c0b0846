/*
 * Abstract base whose subclasses must supply the live SDK host string.
 */
package com.yahoo.mobile.client.android.oldpilot

abstract class AbstractAppHostProvider {
    abstract val liveSdkHost: String
}
