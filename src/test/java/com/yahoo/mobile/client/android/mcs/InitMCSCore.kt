package com.yahoo.mobile.client.android.mcs

import android.app.Application
import com.yahoo.mobile.client.android.mcs.delegate.MCSEventTracker
import com.yahoo.mobile.client.android.mcs.delegate.MCSImageLoader
import java.lang.reflect.Proxy

private inline fun <reified T> inert(): T =
    Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, _, _ -> null } as T

/** Starts MCSCore as the app does, with an event tracker and an image loader that do nothing. */
fun initMCSCore(app: Application) = MCSCore.Builder(app)
    .property(MCSCore.Property.SUPER_APP)
    .apiEnvironment(MCSCore.ApiEnvironment.values().first())
    .webEnvironment(MCSCore.WebEnvironment.values().first())
    .eventTracker(inert<MCSEventTracker>())
    .imageLoader(inert<MCSImageLoader>())
    .init()
