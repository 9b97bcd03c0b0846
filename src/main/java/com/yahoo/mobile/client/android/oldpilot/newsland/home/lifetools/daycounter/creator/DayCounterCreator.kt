/*
 * Builds a bottom-sheet form for creating a day-counter event, with a title field, a tappable date
 * that opens a picker dialog, a notification switch and an add button. DayCounterCreatorScreen
 * keeps the three form values in remembered state and passes them to DayCounterCreatorContent as
 * plain values plus change callbacks. The content writes nothing itself and only holds whether the
 * picker is open. Tapping the date composes DatePickerModal, whose confirm button turns the
 * picker's UTC day back into a local timestamp and sends it up through onDateChanged. The add
 * button passes the current title, date and switch value to the caller's onCreateButtonClicked.
 */
package com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.daycounter.creator

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.shape.ZeroCornerSize
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.LocalTextStyle
import androidx.compose.material.MaterialTheme
import androidx.compose.material.SwitchDefaults
import androidx.compose.material.Switch
import androidx.compose.material.TextFieldColors
import androidx.compose.material.TextFieldDefaults
import androidx.compose.material.TextButton
import androidx.compose.material3.DatePicker
import androidx.compose.material3.DatePickerDefaults
import androidx.compose.material3.DatePickerDialog
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.rememberDatePickerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.takeOrElse
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import com.yahoo.mobile.client.android.abu.common.compose.theme.SuperTheme
import com.yahoo.mobile.client.android.abu.common.compose.ui.ButtonSizeSpec
import com.yahoo.mobile.client.android.abu.common.compose.ui.ButtonSpec
import com.yahoo.mobile.client.android.abu.common.compose.ui.ButtonType
import com.yahoo.mobile.client.android.abu.common.compose.ui.CommonButton
import com.yahoo.mobile.client.android.oldpilot.R
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * Every shown value comes in as a parameter and every edit goes out through a callback. The caller
 * must write the callback results back into those parameters, or the field, date and switch will
 * not change on screen. The only state held here is whether the date picker is open.
 */
@Composable
fun DayCounterCreatorContent(
    modifier: Modifier,
    selectedDateTimestamp: Long,
    onDateChanged: (Long) -> Unit,
    userEventTitle: String,
    onEventTitleChanged: (String) -> Unit,
    notifyEnabled: Boolean,
    onNotifyEnabledChanged: (Boolean) -> Unit,
    onCreateButtonClicked: (title: String, dateTimestamp: Long, notifyEnabled: Boolean) -> Unit
) {
    // Set to true by tapping the date text and back to false by the dialog's onDialogDismissed.
    // Because it uses remember and not rememberSaveable, an open dialog is not restored after a
    // configuration change.
    var showDatePicker by remember { mutableStateOf(false) }
    if (showDatePicker) {
        // The dialog stays composed while the flag is true. Confirm, cancel and an outside dismiss
        // all call onDialogDismissed, which clears the flag and removes the dialog.
        DatePickerModal(
            selectedDateMillis = selectedDateTimestamp,
            onDateSelected = { onDateChanged(it) },
            onDialogDismissed = { showDatePicker = false }
        )
    }

    // The rows stack vertically: title, then field, then date, then notification description, then
    // button. Each label is placed by baseline against the value on its row, not by its own top.
    // The 20dp bottom padding adds to the button's 45dp bottom margin.
    ConstraintLayout(modifier = modifier.padding(bottom = 20.dp)) {
        // 建立各组件之间的约束引用
        val (
            title,
            eventTitleLabel,
            eventTitleField,
            dateLabel,
            dateValue,
            notifyTitle,
            notifyDesc,
            notifySwitch,
            addButton
        ) = createRefs()

        // 标题
        Text(
            text = stringResource(id = R.string.life_tools_day_counter_creator_title),
            modifier = Modifier
                .constrainAs(title) {
                    // Only the title is anchored to the parent's top, so every other row hangs
                    // below it.
                    start.linkTo(parent.start)
                    top.linkTo(parent.top)
                }
                .wrapContentWidth()
                .padding(20.dp, 23.dp, 20.dp, 12.dp),
            color = SuperTheme.colors.textPrimary,
            fontSize = 18.sp,
            fontFamily = FontFamily(Font(R.font.yahoo_sans_medium))
        )

        // 事件标题 TextField Label
        Text(
            text = stringResource(id = R.string.life_tools_day_counter_creator_event_title),
            modifier = Modifier
                .constrainAs(eventTitleLabel) {
                    // The label and the field link to each other's edges. The label's wrapped
                    // width, including its 20dp start and 12dp end padding, decides where the
                    // field begins.
                    start.linkTo(parent.start)
                    end.linkTo(eventTitleField.start)
                    baseline.linkTo(eventTitleField.baseline)
                }
                .wrapContentWidth()
                .padding(start = 20.dp, end = 12.dp),
            color = SuperTheme.colors.textSecondary,
            fontSize = 16.sp
        )

        // 事件标题TextField
        LifeToolTextField(
            value = userEventTitle,
            onValueChange = { onEventTitleChanged(it) },
            modifier = Modifier
                .constrainAs(eventTitleField) {
                    // The field starts at the label's end and stops 20dp before the parent's end.
                    // With fillToConstraints, its width is whatever space lies between those two
                    // anchors.
                    start.linkTo(eventTitleLabel.end)
                    end.linkTo(parent.end, 20.dp)
                    top.linkTo(title.bottom, 0.dp)
                    width = Dimension.fillToConstraints

                }
                .height(36.dp),
            textStyle = TextStyle.Default.copy(fontSize = 20.sp),
            placeholder = {},
            singleLine = true,
            shape = RoundedCornerShape(8.dp),
            colors = TextFieldDefaults.textFieldColors(
                textColor = SuperTheme.colors.textPrimary,
                backgroundColor = SuperTheme.colors.calloutAreaGrey,
                cursorColor = SuperTheme.colors.blueHighlight,
                focusedIndicatorColor = Color.Transparent,
                unfocusedIndicatorColor = Color.Transparent
            )
        )

        // 日期值
        Text(
            text = Date(selectedDateTimestamp).format(),
            modifier = Modifier
                .constrainAs(dateValue) {
                    // The date value starts at the field's start, so both values line up in one
                    // column. The date label is then placed from this value's start.
                    start.linkTo(eventTitleField.start)
                    top.linkTo(eventTitleField.bottom, 0.dp)
                }
                .wrapContentWidth()
                .wrapContentHeight()
                .clickable {
                    // A tap only opens the dialog. The timestamp changes later, when the dialog
                    // confirms and calls onDateChanged.
                    showDatePicker = true
                },
            color = SuperTheme.colors.textLink,
            fontSize = 20.sp
        )


        // 日期 Label
        Text(
            text = stringResource(id = R.string.life_tools_day_counter_creator_date_title),
            modifier = Modifier
                .constrainAs(dateLabel) {
                    // Placed the same way as the event title label, but against the date value's
                    // start and baseline.
                    start.linkTo(parent.start)
                    end.linkTo(dateValue.start)
                    baseline.linkTo(dateValue.baseline)
                }
                .wrapContentWidth()
                .padding(start = 20.dp, end = 12.dp),
            color = SuperTheme.colors.textSecondary,
            fontSize = 16.sp
        )

        // 通知标题
        Text(
            text = stringResource(id = R.string.life_tools_day_counter_creator_notify_title),
            modifier = Modifier
                .constrainAs(notifyTitle) {
                    // The notify title takes its row position from the description's baseline,
                    // because the description is the element linked to the date row above.
                    start.linkTo(parent.start)
                    end.linkTo(notifyDesc.start)
                    baseline.linkTo(notifyDesc.baseline)
                }
                .wrapContentWidth()
                .padding(start = 20.dp, end = 12.dp),
            color = SuperTheme.colors.textSecondary,
            fontSize = 16.sp
        )

        // 通知描述
        Text(
            text = stringResource(id = R.string.life_tools_day_counter_creator_notify_desc),
            modifier = Modifier
                .constrainAs(notifyDesc) {
                    // The description fills the gap between the title and the switch, limited to
                    // one line with an ellipsis. A long string therefore gets cut short instead of
                    // pushing the switch past its 20dp end margin.
                    start.linkTo(notifyTitle.end)
                    end.linkTo(notifySwitch.start)
                    top.linkTo(dateValue.bottom)
                    width = Dimension.fillToConstraints
                },
            color = SuperTheme.colors.textSecondary,
            fontSize = 20.sp,
            textAlign = TextAlign.Start,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1
        )

        // 通知开关
        Switch(
            checked = notifyEnabled,
            onCheckedChange = { onNotifyEnabledChanged(it) },
            modifier = Modifier.constrainAs(notifySwitch){
                // Linking to both the top and bottom of the description centres the switch
                // vertically on that text row.
                end.linkTo(parent.end, 20.dp)
                top.linkTo(notifyDesc.top)
                bottom.linkTo(notifyDesc.bottom)
            },
            colors = SwitchDefaults.colors(
                checkedThumbColor = SuperTheme.colors.buttonPrimary1BgActive,
                checkedTrackColor = SuperTheme.colors.buttonPrimary1BgActive,
                uncheckedThumbColor = SuperTheme.colors.iconTertiary,
                uncheckedTrackColor = SuperTheme.colors.iconTertiary
            )
        )

        // 添加按钮
        CommonButton(modifier = Modifier.constrainAs(addButton) {
            // The button spans the width minus 20dp on each side. It is enabled only while the
            // title has at least one character, and its click sends the title, date and switch
            // value exactly as they are in the parameters at that moment.
            start.linkTo(parent.start, 20.dp)
            end.linkTo(parent.end, 20.dp)
            top.linkTo(notifyDesc.bottom, 24.dp)
            bottom.linkTo(parent.bottom, 45.dp)
            width = Dimension.fillToConstraints
        },
            text = stringResource(id = R.string.life_tools_day_counter_creator_add_button),
            spec = ButtonSpec(
                buttonType = ButtonType.Primary(),
                size = ButtonSizeSpec.Large,
                enable = userEventTitle.isNotEmpty()
            ),
            function = {
                onCreateButtonClicked(userEventTitle, selectedDateTimestamp, notifyEnabled)
            })
    }

}

@Composable
@Preview(showBackground = true)
private fun DayCounterCreatorContentPreview() {
    SuperTheme(darkTheme = false) {
    }
}

/**
 * Owns the form state and passes onCreateButtonClicked through unchanged. The date starts at the
 * current time of day, not at midnight, until the user picks a date. All three values use
 * remember, so they reset if this screen leaves the composition.
 */
@Composable
fun DayCounterCreatorScreen(
    modifier: Modifier,
    onCreateButtonClicked: (title: String, dateTimestamp: Long, notifyEnabled: Boolean) -> Unit
) {

    // 用户输入的事件标题
    var title by remember { mutableStateOf("") }
    // 用户选择的事件日期
    var selectedDateTimestamp by remember { mutableLongStateOf(System.currentTimeMillis()) }
    // 用户是否启用通知
    var notifyEnabled by remember { mutableStateOf(false) }

    // The shape rounds only the two top corners by the drawer radius dimension. The border and the
    // background both use this shape and colour, so the border follows the same rounded top edge.
    val radius = dimensionResource(id = R.dimen.common_drawer_background_radius)
    val background = SuperTheme.colors.backgroundLevel3
    val shape = RoundedCornerShape(radius, radius, 0.dp, 0.dp)
    Column(
        modifier = modifier
            .border(2.dp, SolidColor(background), shape)
            .background(background, shape),
        horizontalAlignment = Alignment.Start,
        verticalArrangement = Arrangement.Top
    ) {

        // 把手
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 12.dp),
            contentAlignment = Alignment.TopStart
        ) {
            // A 36 by 4 dp bar centred in a full-width box, so it sits in the horizontal middle
            // 12dp below the top.
            Spacer(
                modifier = Modifier
                    .size(
                        width = 36.dp,
                        height = 4.dp
                    )
                    .align(Alignment.Center)
                    .background(SuperTheme.colors.iconTertiaryAlt)
            )
        }

        // 内容
        Box(
            modifier = Modifier.fillMaxWidth(),
            contentAlignment = Alignment.TopStart
        ) {
            // Each callback writes into the remembered state above. That triggers recomposition
            // with the new value, which closes the loop that the stateless content relies on.
            DayCounterCreatorContent(
                modifier = Modifier.fillMaxWidth(),
                selectedDateTimestamp = selectedDateTimestamp,
                onDateChanged = { selectedDateTimestamp = it },
                userEventTitle = title,
                onEventTitleChanged = { title = it},
                notifyEnabled = notifyEnabled,
                onNotifyEnabledChanged = { notifyEnabled = it},
                onCreateButtonClicked = onCreateButtonClicked
            )
        }
    }
}

/**
 * Shows the dialog on its own, opened at the current time with callbacks that do nothing.
 */
@Composable
@Preview(showBackground = true)
private fun DayPickerModelPreview() {
    DatePickerModal(selectedDateMillis = System.currentTimeMillis(), onDateSelected = {}, onDialogDismissed = {})
}

/**
 * Takes the same parameters as the Material TextField but builds it from BasicTextField and the
 * Material decoration box. This fixes the content padding at 8dp horizontally and 0dp vertically,
 * so the text fits in the 36dp height used above.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun LifeToolTextField(
    value: String,
    onValueChange: (String) -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    readOnly: Boolean = false,
    textStyle: TextStyle = LocalTextStyle.current,
    label: @Composable (() -> Unit)? = null,
    placeholder: @Composable (() -> Unit)? = null,
    leadingIcon: @Composable (() -> Unit)? = null,
    trailingIcon: @Composable (() -> Unit)? = null,
    isError: Boolean = false,
    visualTransformation: VisualTransformation = VisualTransformation.None,
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
    keyboardActions: KeyboardActions = KeyboardActions(),
    singleLine: Boolean = false,
    maxLines: Int = if (singleLine) 1 else Int.MAX_VALUE,
    minLines: Int = 1,
    interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
    shape: Shape = MaterialTheme.shapes.small.copy(bottomEnd = ZeroCornerSize, bottomStart = ZeroCornerSize),
    colors: TextFieldColors = TextFieldDefaults.textFieldColors()
) {
    // Falls back to the colors' text color when the style has no color
    val textColor = textStyle.color.takeOrElse {
        // The colors object returns a State, so reading value here makes this composable recompose
        // when that colour changes.
        colors.textColor(enabled).value
    }
    // Merging keeps everything the caller set, such as the 20sp font size, and fills in only the
    // resolved colour.
    val mergedTextStyle = textStyle.merge(TextStyle(color = textColor))

    BasicTextField(
        value = value,
        modifier = with(TextFieldDefaults) {
            // The caller's modifier comes first in the chain. A fixed height such as 36dp
            // therefore sets exact constraints, and the later defaultMinSize cannot raise it to
            // the default minimum height. With transparent indicator colours, indicatorLine draws
            // nothing visible.
            modifier
                .background(colors.backgroundColor(enabled).value, shape)
                .indicatorLine(enabled, isError, interactionSource, colors)
                .defaultMinSize(minWidth = MinWidth, minHeight = MinHeight)
        },
        onValueChange = onValueChange,
        enabled = enabled,
        readOnly = readOnly,
        textStyle = mergedTextStyle,
        cursorBrush = SolidColor(colors.cursorColor(isError).value),
        keyboardOptions = keyboardOptions,
        keyboardActions = keyboardActions,
        singleLine = singleLine,
        maxLines = maxLines,
        minLines = minLines,
        visualTransformation = visualTransformation,
        interactionSource = interactionSource,
        decorationBox = { innerTextField ->
            // places leading icon, trailing icon, label, placeholder for TextField
            androidx.compose.material.TextFieldDefaults.TextFieldDecorationBox(
                value = value,
                visualTransformation = visualTransformation,
                innerTextField = innerTextField,
                placeholder = placeholder,
                label = label,
                leadingIcon = leadingIcon,
                trailingIcon = trailingIcon,
                singleLine = singleLine,
                enabled = enabled,
                isError = isError,
                interactionSource = interactionSource,
                colors = colors,
                contentPadding = PaddingValues(start = 8.dp, top = 0.dp, end = 8.dp, bottom = 0.dp),
            )
        }
    )
}

/**
 * 日期选择器组件
 * @param selectedDateMillis 默认选择日期时间戳
 * @param onDateSelected 选择回调
 * @param onDialogDismissed 对话框消失回调
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun DatePickerModal(
    selectedDateMillis: Long,
    onDateSelected: (Long) -> Unit,
    onDialogDismissed: () -> Unit,
) {
    // Both the selected day and the month shown first come from the same timestamp, so the picker
    // opens on the month that holds the current choice rather than on today. The picker counts
    // days in UTC, so the local day is handed to it as that day in UTC, and back as local midnight.
    val pickerMillis = selectedDateMillis + TimeZone.getDefault().getOffset(selectedDateMillis)
    // Worked example at UTC+8: local 00:30 on the 5th is 16:30 UTC on the 4th. Adding the 8-hour
    // offset gives 00:30 UTC on the 5th, so the picker marks the 5th.
    val datePickerState = rememberDatePickerState(
        initialSelectedDateMillis = pickerMillis,
        initialDisplayedMonthMillis = pickerMillis,
    )

    // Tapping outside or pressing back only closes the dialog, and the earlier date is kept.
    DatePickerDialog(
        onDismissRequest = { onDialogDismissed() },
        confirmButton = {
            TextButton(
                onClick = {
                    onDialogDismissed()
                    datePickerState.selectedDateMillis?.let {
                        // The picker returns midnight UTC of the chosen day. At UTC+8, picking the
                        // 5th gives 00:00 UTC on the 5th, and subtracting 8 hours gives 16:00 UTC
                        // on the 4th, which is local midnight on the 5th. The let call skips the
                        // callback if no day is selected, which can happen when the typed input is
                        // cleared.
                        onDateSelected(it - TimeZone.getDefault().getOffset(it))
                    }
                },
                enabled = datePickerState.selectedDateMillis != null
            ) {
                // Uses the platform's own OK string, which the system translates.
                Text(text = stringResource(id = android.R.string.ok))
            }

        },
        dismissButton = {
            TextButton(
                onClick = { onDialogDismissed() }
            ) {
                // Cancel only closes the dialog and keeps the date the dialog was opened with.
                Text(text = stringResource(id = android.R.string.cancel))
            }
        },
        colors = DatePickerDefaults.colors(
            containerColor = SuperTheme.colors.backgroundLevel4
        )
    ) {
        // With showModeToggle the user can switch between the calendar and typing a date;
        // dateTextFieldColors styles that typing mode. The empty title lambda removes the picker's
        // title line.
        DatePicker(
            state = datePickerState,
            modifier = Modifier.fillMaxWidth(),
            colors = DatePickerDefaults.colors(
                containerColor = SuperTheme.colors.backgroundLevel4,
                titleContentColor = SuperTheme.colors.textSecondary,
                navigationContentColor = SuperTheme.colors.textPrimary,
                headlineContentColor = SuperTheme.colors.textPrimary,
                weekdayContentColor = SuperTheme.colors.textSecondary,
                dayContentColor = SuperTheme.colors.textPrimary,
                todayContentColor = SuperTheme.colors.textLink,
                todayDateBorderColor = SuperTheme.colors.textLink,
                selectedYearContentColor = SuperTheme.colors.textInverted,
                selectedYearContainerColor = SuperTheme.colors.textLink,
                selectedDayContentColor = SuperTheme.colors.textInverted,
                selectedDayContainerColor = SuperTheme.colors.textLink,
                yearContentColor = SuperTheme.colors.textPrimary,
                dividerColor = SuperTheme.colors.singleLineSecondary,
                dateTextFieldColors = OutlinedTextFieldDefaults.colors(
                    focusedTextColor = SuperTheme.colors.textPrimary,
                    unfocusedTextColor = SuperTheme.colors.textPrimary,
                    unfocusedLabelColor = SuperTheme.colors.textSecondary,
                    focusedLabelColor = SuperTheme.colors.textSecondary,
                    unfocusedBorderColor = SuperTheme.colors.singleLineDeco,
                    focusedBorderColor = SuperTheme.colors.buttonPrimary1BgActive
                )
            ),
            title = {},
            showModeToggle = true
        )
    }
}

/**
 * 把日期格式化为String输出
 */
private fun Date.format(): String {
    // The pattern does not pad the month or day, so 5 March 2024 formats as 2024年3月5日. A new
    // formatter is built on every call.
    val dateFormat: DateFormat = SimpleDateFormat("yyyy年M月d日", Locale.getDefault())

    // This is the same default zone that DatePickerModal uses to convert between local and UTC
    // days, so the date shown here is the day that was picked.
    dateFormat.timeZone = TimeZone.getDefault()

    return dateFormat.format(this)
}
