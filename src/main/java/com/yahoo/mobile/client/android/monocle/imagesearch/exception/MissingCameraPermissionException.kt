package com.yahoo.mobile.client.android.monocle.imagesearch.exception

/** If [android.Manifest.permission.CAMERA] is missing. */
class MissingCameraPermissionException(message: String? = null) : IllegalStateException(message)
