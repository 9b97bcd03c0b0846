package com.quatador.mobile.platform.phoenix.core

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.content.res.Resources
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.text.method.LinkMovementMethod
import android.util.TypedValue
import android.view.MotionEvent
import android.view.View
import android.view.Window
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.VisibleForTesting
import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat

/**
 * Each generate method fills a caller-made Dialog and should be called once per dialog, before
 * show(), since it sets the content view.
 */
object CustomDialogHelper {

    enum class ButtonType {
        POSITIVE, NEGATIVE
    }

    /***
     * Generates a default dialog with one button
     *
     * @param message  custom message to be used
     * @param text1  custom text to be used in the button
     * @param onClickListener1 listener to be added to  the button
     */
    @JvmStatic
    fun generateOneButtonDialog(
        dialog: Dialog,
        message: String,
        text1: String,
        onClickListener1: View.OnClickListener
    ) {
        // requestWindowFeature must run before setContentView, since the framework rejects window
        // features once content has been added.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.phoenix_custom_dialog_one_button)
        val titleView = dialog.findViewById<View>(R.id.phoenix_custom_dialog_title)
        // The one-button layout includes a title view; it is hidden here so this variant shows
        // only message and button.
        titleView.visibility = View.GONE
        val window = dialog.window
        // The window's own background is made transparent so only the layout's rounded drawable
        // shows, tinted below by setDialogBackground.
        window?.setBackgroundDrawableResource(android.R.color.transparent)
        // setDialogBackground looks up R.id.phoenix_custom_dialog, so it must come after
        // setContentView; before that findViewById returns null.
        setDialogBackground(dialog)
        val messageView = dialog.findViewById<TextView>(R.id.account_custom_dialog_message)
        // The message is parsed as HTML and given LinkMovementMethod so anchor tags render as
        // tappable links; the titled variant sets plain text, so markup would show literally
        // there.
        messageView.text = HtmlCompat.fromHtml(message, HtmlCompat.FROM_HTML_MODE_LEGACY)
        messageView.movementMethod = LinkMovementMethod.getInstance()
        val button = dialog.findViewById<Button>(R.id.account_custom_dialog_button)
        button.text = text1
        setButtonColor(button, ButtonType.POSITIVE)
        button.setOnClickListener(onClickListener1)
    }

    /***
     * Generates a default dialog with one button
     *
     * @param title custom title to be used
     * @param message  custom message to be used
     * @param text1  custom text to be used in the button
     * @param onClickListener1 listener to be added to  the button
     */
    @JvmStatic
    fun generateOneButtonDialogWithTitle(
        dialog: Dialog,
        title: String,
        message: String,
        text1: String,
        onClickListener1: View.OnClickListener
    ) {
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.phoenix_custom_dialog_one_button)
        val window = dialog.window
        window?.setBackgroundDrawableResource(android.R.color.transparent)
        setDialogBackground(dialog)
        val titleView = dialog.findViewById<TextView>(R.id.phoenix_custom_dialog_title)
        titleView.text = title
        // Visibility is set explicitly because the same layout is shared with the untitled
        // variant, which hides this view.
        titleView.visibility = View.VISIBLE

        dialog.findViewById<TextView>(R.id.account_custom_dialog_message)
            .also { it.text = message }

        val button = dialog.findViewById<Button>(R.id.account_custom_dialog_button)
        button.text = text1
        setButtonColor(button, ButtonType.POSITIVE)
        button.setOnClickListener(onClickListener1)
    }

    /***
     * Generates a dialog with an icon and two buttons: button one is styled as negative, button two as positive
     * @param iconDrawable icon shown above the message
     * @param message custom message to be used
     * @param text1 custom text for "button one"
     * @param onClickListener1 actionable listener for "button one"
     * @param text2 custom text for "button two"
     * @param onClickListener2 actionable listener for "button two"
     */
    @JvmStatic
    fun generateTwoButtonDialogWithIcon(
        dialog: Dialog,
        iconDrawable: Drawable?,
        message: String,
        text1: String,
        onClickListener1: View.OnClickListener,
        text2: String,
        onClickListener2: View.OnClickListener
    ) {
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.phoenix_custom_dialog_two_button)
        val window = dialog.window
        window?.setBackgroundDrawableResource(android.R.color.transparent)
        setDialogBackground(dialog)

        val iconView =
            dialog.findViewById<ImageView>(R.id.phoenix_custom_dialog_two_button_icon)
        // A null icon leaves the image empty, yet the view is still made visible and keeps its
        // layout space.
        iconView.setImageDrawable(iconDrawable)
        iconView.visibility = View.VISIBLE

        // Title view is hidden because this variant takes no title, though the layout provides
        // one.
        dialog.findViewById<View>(R.id.phoenix_custom_dialog_two_button_title).visibility =
            View.GONE

        dialog.findViewById<TextView>(R.id.phoenix_custom_dialog_two_button_message)
            .also { it.text = message }

        dialog.findViewById<Button>(R.id.phoenix_custom_dialog_two_button_one).also {
            it.text = text1
            setButtonColor(it, ButtonType.NEGATIVE)
            it.setOnClickListener(onClickListener1)
        }

        dialog.findViewById<Button>(R.id.phoenix_custom_dialog_two_button_two).also {
            it.text = text2
            setButtonColor(it, ButtonType.POSITIVE)
            it.setOnClickListener(onClickListener2)
        }
    }

    /**
     * Button one is styled positive and button two is left with its layout styling and no touch
     * feedback, since setButtonColor is never called on it.
     */
    @JvmStatic
    fun generateTwoVerticalButtonDialog(
        dialog: Dialog,
        title: String,
        description: CharSequence,
        button1: String,
        onClickListener1: View.OnClickListener,
        button2: String,
        onClickListener2: View.OnClickListener
    ) {
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.phoenix_custom_dialog_two_vertical_button)
        val window = dialog.window
        window?.setBackgroundDrawableResource(android.R.color.transparent)
        setDialogBackground(dialog)

        dialog.findViewById<TextView>(R.id.phoenix_custom_dialog_title).also { it.text = title }

        dialog.findViewById<TextView>(R.id.account_custom_dialog_description).also { it.text = description }

        dialog.findViewById<Button>(R.id.account_custom_dialog_button_one).also {
            it.text = button1
            it.setOnClickListener(onClickListener1)
            setButtonColor(it, ButtonType.POSITIVE)
        }
        // Looked up as TextView rather than Button, so this view can be a plain text link in the
        // layout.
        dialog.findViewById<TextView>(R.id.account_custom_dialog_button_two).also {
            it.text = button2
            it.setOnClickListener(onClickListener2)
        }
    }

    /***
     * This generates a simple dialog that shows the phoenix progress dialog
     */
    @JvmStatic
    fun generateProgressDialog(context: Context): Dialog {
        val dialog = Dialog(context, R.style.Theme_Phoenix_Dialog)
        // Non-cancelable means back press and outside taps never dismiss it; the caller must
        // always call dismiss() itself.
        dialog.setCancelable(false) // Prevent dialog from getting dismissed cause of back button press.
        dialog.setTitle(null) // Clear the dialog title.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.phoenix_progress_dialog)
        return dialog
    }

    /***
     * Generates a dialog with a tinted icon, a title and two buttons
     *
     * @param iconDrawableResId  custom icon drawable id
     * @param tintResourceId  color resource used to tint the icon
     * @param title  custom title to be used
     * @param message  custom message to be used
     * @param text1  custom text for "button one"
     * @param onClickListener1 listener for "button one"
     * @param text2  custom text for "button two"
     * @param onClickListener2 listener for "button two"
     */
    @JvmStatic
    fun generateTwoButtonDialogWithIconAndTitle(
        dialog: Dialog,
        @DrawableRes iconDrawableResId: Int,
        @ColorRes tintResourceId: Int,
        title: String,
        message: String,
        text1: String,
        onClickListener1: View.OnClickListener,
        text2: String,
        onClickListener2: View.OnClickListener
    ) {
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.phoenix_custom_dialog_two_button)
        val window = dialog.window
        window?.setBackgroundDrawableResource(android.R.color.transparent)
        setDialogBackground(dialog)
        dialog.findViewById<ImageView>(R.id.phoenix_custom_dialog_two_button_icon).also {
            // Height is overridden from a dimension before the image is set so the tinted icon
            // gets a fixed alert height; getDimension returns pixels, truncated by toInt.
            it.layoutParams.height =
                it.resources.getDimension(R.dimen.phoenix_alert_icon_height).toInt()
            it.setImageResource(iconDrawableResId)
            it.visibility = View.VISIBLE
            // SRC_IN keeps the icon's shape and replaces its colors with the tint, so any drawable
            // renders as a single-color glyph.
            it.setColorFilter(
                ContextCompat.getColor(it.context, tintResourceId),
                PorterDuff.Mode.SRC_IN
            )
        }
        dialog.findViewById<TextView>(R.id.phoenix_custom_dialog_two_button_title).also {
            it.text = title
            it.visibility = View.VISIBLE
        }
        dialog.findViewById<TextView>(R.id.phoenix_custom_dialog_two_button_message)
            .also { it.text = message }

        dialog.findViewById<Button>(R.id.phoenix_custom_dialog_two_button_one).also {
            it.text = text1
            it.setOnClickListener(onClickListener1)
            setButtonColor(it, ButtonType.NEGATIVE)
        }

        dialog.findViewById<Button>(R.id.phoenix_custom_dialog_two_button_two).also {
            it.text = text2
            setButtonColor(it, ButtonType.POSITIVE)
            it.setOnClickListener(onClickListener2)
        }
    }

    /***
     * Sets the color for the buttons. Adds a touch listener to change color of button on action up and down
     *
     * @param button  custom button to be used
     * @param buttonType  custom button type; either POSITIVE or NEGATIVE
     */
    @JvmStatic
    @SuppressLint("ClickableViewAccessibility")
    fun setButtonColor(button: Button, buttonType: ButtonType) {
        // Colors come from theme attributes, not fixed resources, so each host theme can restyle
        // the buttons; resolveRefs true follows references down to the final color value.
        val value = TypedValue()
        val theme = button.context.theme
        theme.resolveAttribute(R.attr.phoenixDialogButtonDefaultColor, value, true)
        when (buttonType) {
            // Positive buttons get a filled background; negative buttons keep their fill and get a
            // colored border and text instead.
            ButtonType.POSITIVE -> setDrawableColor(button.background, value.data)
            ButtonType.NEGATIVE -> {
                setStroke(button, value.data)
                button.setTextColor(value.data)
            }
        }
        // Replaces any touch listener already on the button; returning false from it, if it does,
        // would still let the click listener fire.
        button.setOnTouchListener(ButtonTouchListener(button, buttonType, theme))
    }

    /**
     * ACTION_DOWN sets the pressed color; ACTION_UP and ACTION_CANCEL restore the default color.
     * Moves are ignored.
     */
    @JvmStatic
    @VisibleForTesting
    fun createOnTouchListenerForMotionEvent(
        motionEvent: MotionEvent,
        button: Button,
        buttonType: ButtonType,
        theme: Resources.Theme
    ) {
        val value = TypedValue()
        when (motionEvent.action) {
            MotionEvent.ACTION_DOWN -> {
                theme.resolveAttribute(R.attr.phoenixDialogButtonPressedColor, value, true)
                when (buttonType) {
                    ButtonType.POSITIVE -> setDrawableColor(button.background, value.data)
                    ButtonType.NEGATIVE -> {
                        setStroke(button, value.data)
                        button.setTextColor(value.data)
                    }
                }
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                theme.resolveAttribute(R.attr.phoenixDialogButtonDefaultColor, value, true)
                when (buttonType) {
                    ButtonType.POSITIVE -> setDrawableColor(button.background, value.data)
                    ButtonType.NEGATIVE -> {
                        setStroke(button, value.data)
                        button.setTextColor(value.data)
                    }
                }
            }
        }
    }

    @JvmStatic
    @VisibleForTesting
    fun setDialogBackground(dialog: Dialog) {
        // The dialog background must be a GradientDrawable for the tint to apply; any other
        // drawable type is left unchanged.
        val backgroundDrawable =
            dialog.findViewById<View>(R.id.phoenix_custom_dialog).background
        val value = TypedValue()
        val theme = dialog.context.theme
        theme.resolveAttribute(R.attr.phoenixDialogBackgroundColor, value, true)
        setDrawableColor(backgroundDrawable, value.data)
    }

    /**
     * Silently does nothing when the background is not a GradientDrawable, so negative buttons
     * then get only the text color change.
     */
    @JvmStatic
    @VisibleForTesting
    fun setStroke(button: Button, @ColorInt color: Int) {
        (button.background as? GradientDrawable)?.setStroke(
            button.resources.getDimensionPixelSize(R.dimen.phoenix_button_border_width),
            color
        )
    }

    /**
     * Returns null instead of Unit when the cast fails, letting callers tell whether the color was
     * applied.
     */
    @JvmStatic
    @VisibleForTesting
    fun setDrawableColor(background: Drawable, @ColorInt color: Int): Unit? =
        (background as? GradientDrawable)?.setColor(color)
}
