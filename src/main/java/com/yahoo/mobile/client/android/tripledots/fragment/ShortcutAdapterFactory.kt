/*
 * Supplies a new C2cProfileShortcutAdapter on each call, usable wherever a no-argument function
 * returning that adapter is expected.
 */
package com.yahoo.mobile.client.android.tripledots.fragment

import com.yahoo.mobile.client.android.tripledots.adapter.C2cProfileShortcutAdapter

/** Factory for creating C2cProfileShortcutAdapter instances. */
internal object ShortcutAdapterFactory : () -> C2cProfileShortcutAdapter {
    override fun invoke(): C2cProfileShortcutAdapter = C2cProfileShortcutAdapter()
}
