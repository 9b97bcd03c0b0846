/*
 * A data class exception holding a nullable TDSError, so equality and hashCode compare that error.
 */
package com.yahoo.mobile.client.android.tripledots.exception

import com.yahoo.mobile.client.android.tripledots.model.TDSError

data class TDSInvalidRegisterIdException(val error: TDSError?) : IllegalStateException()
