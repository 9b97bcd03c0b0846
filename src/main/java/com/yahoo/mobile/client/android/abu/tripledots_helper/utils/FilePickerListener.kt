/*
 * Receives a FilePicker's outcome: the chosen Uri, or a close with nothing picked.
 */
package com.yahoo.mobile.client.android.abu.tripledots_helper.utils

import android.net.Uri

interface FilePickerListener {
    fun onFileClicked(uri: Uri)
    fun onClosed()
}
