/*
 * Draws the closed state of a spinner as a row holding the label of the chosen item and a
 * drop-down arrow, both tinted with the theme's secondary text colour.
 */
package unnamed

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowDropDown
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.yahoo.mobile.client.android.abu.common.compose.theme.SuperTheme

/**
 * Keeps only the labels, so the chosen index must be supplied on every call.
 */
class SpinnerSelectedItem(val items: List<String>) {

    @Composable
    operator fun invoke(selectedIndex: Int) {
        Row(
            modifier = Modifier.wrapContentSize(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // An index that is negative or past the end shows an empty label instead of throwing,
            // for example index 3 with two items shows "".
            Text(
                text = items.getOrNull(selectedIndex) ?: "",
                style = TextStyle(
                    color = SuperTheme.colors.textSecondary,
                    fontSize = 14.sp
                )
            )
            // The 10dp start padding keeps the arrow apart from the label, and the shared tint
            // keeps both in one colour.
            Icon(
                imageVector = Icons.Filled.ArrowDropDown,
                contentDescription = "drop down arrow",
                modifier = Modifier.padding(start = 10.dp),
                tint = SuperTheme.colors.textSecondary
            )
        }
    }
}
