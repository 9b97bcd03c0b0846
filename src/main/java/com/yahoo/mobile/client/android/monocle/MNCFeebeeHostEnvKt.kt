/*
 * Maps each MNCUtherHostEnv to the same-named MNCFeebeeHostEnv; the when is an expression with no
 * else, so a new source value needs its own branch.
 */
package com.yahoo.mobile.client.android.monocle

import com.yahoo.mobile.client.android.monocle.util.exhaustive

internal fun MNCUtherHostEnv.toFeebeeEnv(): MNCFeebeeHostEnv {
    return when (this) {
        MNCUtherHostEnv.Production -> MNCFeebeeHostEnv.Production
        MNCUtherHostEnv.PP -> MNCFeebeeHostEnv.PP
        MNCUtherHostEnv.Staging -> MNCFeebeeHostEnv.Staging
    }.exhaustive
}
