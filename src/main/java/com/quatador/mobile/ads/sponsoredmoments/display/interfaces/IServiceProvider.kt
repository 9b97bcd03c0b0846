/*
 * Declares a single trigger for starting a service request.
 */
package com.quatador.mobile.ads.sponsoredmoments.display.interfaces

interface IServiceProvider {
    fun makeServiceRequest()
}
