/*
 * Source-only marker for component id string parameters, dropped after compilation.
 */
package com.yahoo.mobile.client.android.abu.everyday.everydayplus.api

@Retention(AnnotationRetention.SOURCE)
annotation class ComponentID {

}
