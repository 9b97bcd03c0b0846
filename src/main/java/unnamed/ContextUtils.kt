/*
 * Returns a context whose configuration copies the given one but forces the night bits of uiMode
 * on or off, keeping every other uiMode bit unchanged.
 */
package unnamed

import android.content.Context
import android.content.res.Configuration

fun createNightModeContext(context: Context, isNightMode: Boolean): Context {
    val newUiMode = if (isNightMode)
        Configuration.UI_MODE_NIGHT_YES
    else
        Configuration.UI_MODE_NIGHT_NO
    val newConf = Configuration(context.resources.configuration)
    newConf.uiMode = newUiMode or (newConf.uiMode and Configuration.UI_MODE_NIGHT_MASK.inv())
    return context.createConfigurationContext(newConf)
}
