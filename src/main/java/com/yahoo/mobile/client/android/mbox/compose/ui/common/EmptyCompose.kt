/*
 * Shows an empty-state screen by inflating the mbox_error View layout inside Compose. EmptyCompose
 * reads the icon and colors from MboxCustomTheme as ARGB ints and passes them, with the message,
 * to createErrorView from the AndroidView factory. createErrorView paints the background, icon,
 * text and button, then hides the button.
 */
package com.yahoo.mobile.client.android.mbox.compose.ui.common

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.view.ViewCompat

import com.google.android.material.button.MaterialButton
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.mbox.compose.theme.MboxCustomTheme
import com.yahoo.platform.mobile.messaging.mbox.R

@Composable
fun EmptyCompose(text: String) {
    val mboxEmptyIcon = MboxCustomTheme.drawables.mboxEmptyIcon
    val emptyTextColor = MboxCustomTheme.colorsEmpty.emptyTextColor.toArgb()
    val emptyBackgroundColor = MboxCustomTheme.colorsEmpty.emptyBgColor.toArgb()
    val buttonBgColor = MboxCustomTheme.colorsEmpty.buttonBgColor.toArgb()
    val buttonTextColor = MboxCustomTheme.colorsEmpty.buttonTextColor.toArgb()

    // The factory runs only when the view is first created, and no update block is given, so the
    // view keeps the text and colors it got then. The empty Column is declared second, so it is
    // drawn above the view and fills the same box.
    Box(
        Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart
    ) {
        // Error layout
        AndroidView(
            modifier = Modifier.fillMaxSize()
                .testTag(string(R.string.mbox_test_empty_compose_tag)),
            factory = { context ->
                createErrorView(
                    emptyBackgroundColor,
                    mboxEmptyIcon,
                    emptyTextColor,
                    text,
                    buttonBgColor,
                    buttonTextColor,
                    context
                )
            }
        )

        // Empty scrollable column filling the box
        Column(
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
        }
    }
}

/**
 * The inflated layout must contain the error_text, error_img and error_btn_action ids looked up
 * below.
 */
private fun createErrorView(
    bgColor: Int,
    iconId: Int,
    textColor: Int,
    errorText: String,
    primaryColor: Int,
    primaryTextColor: Int,
    context: Context
): View {
    // The background is rebuilt from bgColor's four bytes, so 0x80FF0000 gives alpha 128, red 255,
    // green 0 and blue 0. The mask also clears the sign bits that shr copies in for negative ints.
    val errorView =
        LayoutInflater.from(context).inflate(R.layout.mbox_error, null, false).also { view ->
            view.setBackgroundColor(
                Color.argb(
                    bgColor shr 24 and 0xff,
                    bgColor shr 16 and 0xff,
                    bgColor shr 8 and 0xff,
                    bgColor and 0xff
                )
            )

            val textView: TextView = view.findViewById(R.id.error_text)
            val imageView: ImageView = view.findViewById(R.id.error_img)
            val btnAction: MaterialButton = view.findViewById(R.id.error_btn_action)

            imageView.setImageResource(iconId)
            textView.setTextColor(ColorStateList.valueOf(textColor))
            textView.text = errorText
            ViewCompat.setBackgroundTintList(btnAction, ColorStateList.valueOf(primaryColor))
            btnAction.setTextColor(ColorStateList.valueOf(primaryTextColor))
            // The button is styled first but then removed from layout, so it is never shown.
            btnAction.visibility = View.GONE
        }
    return errorView
}
