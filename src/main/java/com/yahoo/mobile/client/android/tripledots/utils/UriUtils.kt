/*
 * Returns the Uri's File, or null when toFile() throws, for example on a non-file scheme.
 */
package com.yahoo.mobile.client.android.tripledots.utils

import android.net.Uri
import androidx.core.net.toFile
import java.io.File

fun Uri.toFileOrNull(): File? = runCatching { toFile() }.getOrNull()
