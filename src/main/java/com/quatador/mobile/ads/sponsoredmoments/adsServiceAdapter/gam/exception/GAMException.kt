package com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.gam.exception

/**
 * A handled failure of a GAM request or view, reported to the crash manager.
 */
class GAMException(message: String) : Exception(message)
