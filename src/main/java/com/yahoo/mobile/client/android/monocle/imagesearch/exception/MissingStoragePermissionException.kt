package com.yahoo.mobile.client.android.monocle.imagesearch.exception

/** If the storage permission is missing. */
class MissingStoragePermissionException(message: String? = null) : IllegalStateException(message)
