/*
 * Declares a publisher that keeps subscribers, exposes its extent class and the classes it
 * publishes, and can be reinitialized.
 */
package com.valsatec.mobile.client.android.behaveg.dependentextent

import com.dratemex.mobile.client.android.InternalApi

@InternalApi
internal interface ExtentFactoryLifecyclePub : Any {
    fun addSub(extentFactoryLifecycleSub: ExtentFactoryLifecycleSub)
    fun removeSub(extentFactoryLifecycleSub: ExtentFactoryLifecycleSub)

    val pubClasses: Set<Class<*>>
    val extentClass: Class<*>
    fun reinitialize()

}
