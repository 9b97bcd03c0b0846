/*
 * Chooses one fixed single-argument function by the index given at construction and applies it to
 * the argument on each invoke. Indices 1 to 4 ignore the argument and return constants.
 */
package androidx.compose.foundation

import android.content.Context
import android.view.TextureView
import androidx.compose.ui.text.style.TextGeometricTransform
import androidx.sqlite.SQLiteStatement
import com.yahoo.mobile.client.android.oldpilot.tv.ncp.model.toNCPVideo
import org.json.JSONObject

class IndexedFunction1Dispatcher(val idx: Int) : Function1<Any?, Any?>{
    override fun invoke(p1: Any?): Any? {
        return when(idx){
            0 -> {
                // Builds a new TextureView from the Context on every call.
                TextureView(p1 as Context)
            }
            1 -> {
                true
            }
            2 -> {
                null
            }
            3 -> {
                emptyList<Any>()
            }
            4 -> {
                true
            }
            5 -> {
                (p1 as List<Float>).let {
                    // The list needs at least two entries: index 0 becomes scaleX and index 1
                    // becomes skewX. A shorter list throws IndexOutOfBoundsException.
                    TextGeometricTransform(
                        scaleX = (it[0] as Number).toFloat(),
                        skewX = (it[1] as Number).toFloat()
                    )
                }
            }
            // Returns the Boolean result of stepping the statement.
            6 -> {
                (p1 as SQLiteStatement).step()
            }
            else -> (p1 as JSONObject).toNCPVideo()
        }
    }

}
