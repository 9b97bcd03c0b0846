/*
 * Lets listeners subscribe to, and unsubscribe from, an extent's removal notices.
 */
package com.valsatec.mobile.client.android.behaveg.dependentextent

import com.dratemex.mobile.client.android.InternalApi

@InternalApi
interface DependentExtent<SubclassType> {
    fun addSub(sub: DependentExtentLifecycleListener<SubclassType>)
    fun removeSub(sub: DependentExtentLifecycleListener<SubclassType>)
}
