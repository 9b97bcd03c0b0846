/*
 * Declares a separate FileProvider subclass that adds no behavior.
 */
package com.yahoo.mobile.client.android.abu.common.share

import androidx.compose.runtime.internal.StabilityInferred
import androidx.core.content.FileProvider

@StabilityInferred(parameters = 0)
class ShareImageFileProvider: FileProvider()
