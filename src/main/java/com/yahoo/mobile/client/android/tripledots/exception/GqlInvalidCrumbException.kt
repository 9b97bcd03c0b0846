/*
 * An IOException subtype with no message, so handlers of I/O failures also catch it.
 */
package com.yahoo.mobile.client.android.tripledots.exception

import java.io.IOException

class GqlInvalidCrumbException : IOException()
