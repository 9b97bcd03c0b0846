/*
 * A CancellationException subtype, visible only within this module, that carries no message.
 */
package com.yahoo.mobile.client.android.monocle.exception

import java.util.concurrent.CancellationException

internal class CancellationWithNewKeywordException : CancellationException()
