package com.yahoo.mobile.client.android.monocle.imagesearch.exception

/** User has canceled the task. */
class UserCancelException(message: String? = null) : IllegalStateException(message)
