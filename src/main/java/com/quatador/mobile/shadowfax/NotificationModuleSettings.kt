package com.quatador.mobile.shadowfax

import android.net.Uri

/**
 * Module settings: the Shadowfax endpoint a notification module sends its requests to.
 */
class NotificationModuleSettings(var endpoint: Uri)
