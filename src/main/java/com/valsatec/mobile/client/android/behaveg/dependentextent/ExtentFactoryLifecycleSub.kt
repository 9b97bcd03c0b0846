/*
 * Declares the callback a subscriber receives with a newly created extent and the publisher that
 * reported it.
 */
package com.valsatec.mobile.client.android.behaveg.dependentextent

import com.dratemex.mobile.client.android.InternalApi
import com.valsatec.behaviorgraph.Extent

@InternalApi
internal interface ExtentFactoryLifecycleSub : Any {
    fun createdExtent(extent: Extent<*>, pub: ExtentFactoryLifecyclePub)
}
