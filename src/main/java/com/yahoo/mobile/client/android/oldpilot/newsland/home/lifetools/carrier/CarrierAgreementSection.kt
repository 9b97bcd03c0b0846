/*
 * Draws the carrier form's agreement row inside a caller-owned ConstraintLayout scope: a checkbox,
 * an agree label and a tappable usage announcement, laid out left to right. The checkbox and the
 * label share one MutableState. The checkbox callback sets it to the reported value, and a label
 * click flips it. Each element's constraint object is remembered against the references and flag
 * it reads. Changing showErrorHint therefore moves all three elements together between the number
 * field and the error text.
 */
package com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.carrier

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.material.Checkbox
import androidx.compose.material.CheckboxDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayoutScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

import com.yahoo.mobile.client.android.abu.common.compose.theme.SuperTheme
import com.yahoo.mobile.client.android.oldpilot.R

/**
 * Every reference is applied through scope.constrainAs, so all of them must belong to the layout
 * that owns scope.
 */
internal class CarrierAgreementSection(
    private val scope: ConstraintLayoutScope,
    private val checkBox: ConstrainedLayoutReference,
    private val showErrorHint: Boolean,
    private val carrierNumberEdit: ConstrainedLayoutReference,
    private val errorText: ConstrainedLayoutReference,
    private val agreeText: ConstrainedLayoutReference,
    private val agreeItem: ConstrainedLayoutReference,
    private val onCarrierAnnouncementClicked: () -> Unit,
    private val isChecked: MutableState<Boolean>
) {

    @Composable
    fun Content() {
        val checkBoxConstraints = remember(showErrorHint, carrierNumberEdit, errorText) {
            CheckBoxConstraints(showErrorHint, carrierNumberEdit, errorText)
        }
        // checked reads isChecked.value during composition, so a write from either handler
        // recomposes the box.
        Checkbox(
            checked = isChecked.value,
            onCheckedChange = remember { CheckedStateSetter(isChecked) },
            modifier = scope.run {
                // constrainAs comes first, so the start and top padding act inside the constrained
                // slot.
                Modifier
                    .constrainAs(checkBox, checkBoxConstraints)
                    .padding(start = 20.dp, top = 16.dp)
            },
            colors = CheckboxDefaults.colors(
                checkedColor = SuperTheme.colors.textLink,
                uncheckedColor = SuperTheme.colors.textPrimary
            )
        )
        val agreeString = stringResource(R.string.newsland_life_tools_carrier_drawer_agree)
        val agreeTextConstraints = remember(showErrorHint, carrierNumberEdit, errorText, checkBox) {
            AgreeTextConstraints(showErrorHint, carrierNumberEdit, errorText, checkBox)
        }
        Text(
            text = agreeString,
            modifier = scope.run {
                // clickable wraps the padded modifier, so the padding area is tappable too.
                Modifier
                    .constrainAs(agreeText, agreeTextConstraints)
                    .padding(start = 12.dp, top = 14.dp)
            }.clickable(onClick = remember { AgreeTextClickHandler(isChecked) }),
            color = SuperTheme.colors.textPrimary,
            fontSize = 16.sp
        )
        val usageString =
            stringResource(R.string.newsland_life_tools_carrier_drawer_usage_announcement)
        val agreeItemConstraints = remember(showErrorHint, carrierNumberEdit, errorText, agreeText) {
            AgreeItemConstraints(showErrorHint, carrierNumberEdit, errorText, agreeText)
        }
        Text(
            text = usageString,
            modifier = scope.run {
                // wrapContentWidth lets the link measure at its own text width.
                Modifier
                    .constrainAs(agreeItem, agreeItemConstraints)
                    .wrapContentWidth()
                    .padding(start = 4.dp, top = 14.dp)
            }.clickable(
                onClick = remember(onCarrierAnnouncementClicked) {
                    // Keyed on the callback, so a new callback from the caller gets a new handler.
                    CarrierAnnouncementClickHandler(onCarrierAnnouncementClicked)
                }
            ),
            fontSize = 16.sp,
            color = SuperTheme.colors.textLink
        )
    }
}
