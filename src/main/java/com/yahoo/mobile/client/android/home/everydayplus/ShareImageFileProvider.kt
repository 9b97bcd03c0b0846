/*
 * A FileProvider subclass that adds no behaviour of its own.
 */
package com.yahoo.mobile.client.android.home.everydayplus

import androidx.core.content.FileProvider

class ShareImageFileProvider: FileProvider(){

}
