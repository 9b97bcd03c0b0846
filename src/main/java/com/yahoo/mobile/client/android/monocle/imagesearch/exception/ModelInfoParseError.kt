package com.yahoo.mobile.client.android.monocle.imagesearch.exception

/** When the model info failed to be parsed. */
class ModelInfoParseError(message: String? = null) : IllegalStateException(message)
