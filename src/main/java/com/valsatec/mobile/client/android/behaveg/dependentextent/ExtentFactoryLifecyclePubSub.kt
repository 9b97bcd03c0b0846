/*
 * Joins the subscriber and publisher roles in one generic type.
 */
package com.valsatec.mobile.client.android.behaveg.dependentextent

import com.dratemex.mobile.client.android.InternalApi

@InternalApi
internal interface ExtentFactoryLifecyclePubSub<SubclassType> : ExtentFactoryLifecycleSub, ExtentFactoryLifecyclePub
