/*
 * Keeps two composable lambdas as fixed values of one object, and each of them only draws
 * PreviewContent when it is invoked.
 */
package com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.stolensalary.salary

import androidx.compose.runtime.Composable

internal object ComposableSingletonsSalaryStealerViewKt {

    val `lambda$-922911814`: @Composable () -> Unit = {
        PreviewContent()
    }

    val `lambda$2043076278`: @Composable () -> Unit = {
        PreviewContent()
    }
}
