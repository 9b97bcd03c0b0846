/*
 * Extends the empty count-based idling resource with nothing but a read-only resourceName
 * property.
 */
package com.yahoo.mobile.client.android.oldpilot.idlingresource

import com.yahoo.mobile.client.android.abu.common.idlingResource.EmptySimpleCountIdlingResource

class SuperIdlingResource(val resourceName: String):EmptySimpleCountIdlingResource()
