package com.yahoo.mobile.client.android.oldpilot.quizcampaign

import androidx.annotation.DrawableRes
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.yahoo.mobile.client.android.oldpilot.R

/**
 * Top bar of the quiz campaign pages: an optional action on the left, then info, share and close
 * buttons on the right, each shown only when its click handler is given.
 */
@Composable
fun QuizCampaignTopAppBar(
    leftActionFactory: (@Composable () -> Unit)? = null,
    onCloseClick: (() -> Unit)? = null,
    onShareClick: (() -> Unit)? = null,
    onInfoClick: (() -> Unit)? = null,
) {
    Row(
        modifier = Modifier.fillMaxWidth().height(56.dp).padding(horizontal = 4.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        leftActionFactory?.invoke()
        Spacer(modifier = Modifier.weight(1f))
        onInfoClick?.let { ActionButton(onClick = it, icon = R.drawable.fuji_information) }
        onShareClick?.let { ActionButton(onClick = it, icon = R.drawable.fuji_share) }
        onCloseClick?.let { ActionButton(onClick = it, icon = R.drawable.common_ic_close) }
    }
}

/**
 * A 24dp icon button of the top bar.
 */
@Composable
fun ActionButton(onClick: () -> Unit, @DrawableRes icon: Int) {
    IconButton(onClick = onClick) {
        Icon(
            painter = painterResource(id = icon),
            contentDescription = null,
            modifier = Modifier.size(24.dp)
        )
    }
}
