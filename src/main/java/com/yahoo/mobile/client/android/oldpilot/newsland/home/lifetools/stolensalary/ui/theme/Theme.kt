/*
 * Wraps content in MaterialTheme and passes it only the content, so Material's default colours,
 * typography and shapes apply.
 */
package com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.stolensalary.ui.theme

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable

@Composable
fun SalaryStealerTheme(
    darkTheme: Boolean = isSystemInDarkTheme(),
    content: @Composable () -> Unit
) {
    // 沿用預設主題，不進行任何修改
    MaterialTheme(
        content = content
    )
}
