package com.quatador.mobile.platform.phoenix.core

import android.content.res.Resources
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView

import androidx.annotation.VisibleForTesting
import androidx.fragment.app.DialogFragment

import com.quatador.mobile.platform.phoenix.core.databinding.PhoenixFloatingNotificationDialogFragmentBinding

import kotlin.math.roundToInt


/**
 * A floating notification dialog that implements DialogFragment. Its content and behaviour are
 * configured through [Builder].
 */
@OpenForTesting
class FloatingNotification : DialogFragment() {
    /**
     * Configurable options for the notification. Depending on what is set, the view will be different
     */
    companion object Builder {
        /**
         * Construct a [FloatingNotification] with the options that have been specified
         *
         * @return [FloatingNotification]
         */
        fun build(): FloatingNotification {
            // The Builder is a companion object, so its bundle, listeners and flags are shared by
            // every notification built from it; they are reset after each build.
            val f = FloatingNotification()
            f.onClickListener1 = button1ClickListener
            f.onClickListener2 = button2ClickListener
            // The fragment gets its own copy of the shared bundle as its arguments, so later
            // setter calls on the Builder do not change notifications already built.
            val args = Bundle(bundle)
            args.putInt(
                "BottomOffsetRatio",
                currentBottomOffsetRatio
            ) // put the current value set by this Builder to the bundle
            f.arguments = args
            bundle.clear()
            button1ClickListener = NoOpClickListener()
            button2ClickListener = NoOpClickListener()
            backgroundInteractionAllowed = false
            autoDismissAllowed = false
            currentBottomOffsetRatio = -1
            return f
        }

        /**
         * The title text of the notification.  It will not be visible if this is not set
         *
         * @param titleText the title text
         */
        fun setTitleText(titleText: String): Builder {
            bundle.putString(TITLE, titleText)
            return this
        }

        /**
         * The content text of the notification.  It will not be visible if this is not set
         *
         * @param contentText the content text
         */
        fun setContentText(contentText: String): Builder {
            bundle.putString(CONTENT, contentText)
            return this
        }

        /**
         * Set the notification to allow interaction with its background.  The background is then
         * not dimmed and touches outside the notification reach the windows behind it
         *
         * @param allow
         * Set to `true` if background interaction is to be allowed
         */
        fun setAllowInteractionWithBackground(allow: Boolean): Builder {
            bundle.putBoolean(
                ALLOW_INTERACTION_WITH_BACKGROUND,
                allow
            )
            // onStart reads the bundle value, so each notification keeps its own setting.
            backgroundInteractionAllowed = allow
            return this
        }

        /**
         * The text and click listener of the first button
         *
         * @param buttonText1 The text of the button
         * @param onClickListener OnClickListener for the button click interaction, ignored if null
         */
        fun setButton1(
            buttonText1: String,
            onClickListener: View.OnClickListener?
        ): Builder {
            bundle.putString(BUTTON_TEXT_1, buttonText1)
            // A null listener leaves whatever listener was set before in place, which is the no-op
            // default only if none was ever set.
            onClickListener?.let { button1ClickListener = onClickListener }
            return this
        }

        /**
         * The text and click listener of the second button
         *
         * @param buttonText2 The text of the button
         * @param onClickListener OnClickListener for the button click interaction, ignored if null
         */
        fun setButton2(
            buttonText2: String,
            onClickListener: View.OnClickListener?
        ): Builder {
            bundle.putString(BUTTON_TEXT_2, buttonText2)
            onClickListener?.let { button2ClickListener = onClickListener }
            return this
        }

        fun setIconFromUrl(iconImageUrl: String?): Builder {
            bundle.putString(ICON_IMAGE_URL, iconImageUrl)
            return this
        }

        /**
         * The R.drawable resource id for the icon image shown on the left side of the notification
         *
         * @param iconResourceId R.drawable Id for the icon
         */
        fun setIconResource(iconResourceId: Int): Builder {
            bundle.putInt(ICON_RESOURCE, iconResourceId)
            return this
        }

        /**
         * Set the R.drawable resource id for the background of the notification's left panel
         *
         * @param leftBackgroundResourceId
         * R.drawable Id for the left panel, where the Icon lies
         */
        fun setLeftBackgroundResource(leftBackgroundResourceId: Int): Builder {
            bundle.putInt(LEFT_BACKGROUND_RESOURCE, leftBackgroundResourceId)
            return this
        }

        /**
         * If set to true, the notification will be dismissed when it is stopped
         *
         * @param allowDismiss Should be `true` or `false`
         */
        fun setAllowDismiss(allowDismiss: Boolean): Builder {
            bundle.putBoolean(ALLOW_AUTO_DISMISS, allowDismiss)
            // onStop reads the bundle value, so each notification keeps its own setting.
            autoDismissAllowed = allowDismiss
            return this
        }

        /**
         * If set to true, the notification will have a close button to manually dismiss it
         *
         * @param shouldShowCloseButton Should be "true or false"
         */
        fun setShouldShowCloseButton(shouldShowCloseButton: Boolean): Builder {
            bundle.putBoolean(SHOULD_SHOW_CLOSE_BUTTON, shouldShowCloseButton)
            return this
        }

        /**
         * Set the ratio between notification.y coordinate and screen height from bottom.
         * e.g. when specify is set as 15, it means notification.y / screen height = 15%
         */
        fun setBottomOffsetRatio(bottomOffsetRatio: Int): Builder {
            bundle.putInt(BOTTOM_OFFSET_RATIO, bottomOffsetRatio)
            currentBottomOffsetRatio = bottomOffsetRatio
            return this
        }

        @JvmField
        val bundle = Bundle()
        @JvmField
        var button1ClickListener: View.OnClickListener = NoOpClickListener()
        @JvmField
        var button2ClickListener: View.OnClickListener = NoOpClickListener()

        @JvmField
        var backgroundInteractionAllowed = false
        @JvmField
        var autoDismissAllowed = false

        /**
         * -1 means no ratio was set, and onViewCreated then falls back to the theme attribute.
         */
        @JvmField
        var currentBottomOffsetRatio = -1

        private const val TITLE = "TitleKey"
        private const val CONTENT = "ContentKey"
        private const val BUTTON_TEXT_1 = "ButtonTextKey1"
        private const val BUTTON_TEXT_2 = "ButtonTextKey2"
        private const val ICON_RESOURCE = "IconKey"
        private const val ICON_IMAGE_URL = "IconUrlKey"
        private const val LEFT_BACKGROUND_RESOURCE = "LeftBackgroundKey"
        private const val ALLOW_AUTO_DISMISS = "ShouldAllowAutoDismiss"
        private const val SHOULD_SHOW_CLOSE_BUTTON = "ShouldShowCLoseButton"
        private const val ALLOW_INTERACTION_WITH_BACKGROUND = "ShouldAllowInteractionWithBackground"
        private const val BOTTOM_OFFSET_RATIO = "BottomOffsetRatio"
    }

    @VisibleForTesting
    fun getDrawableByBundleKey(bundleKey: String): Drawable? {
        // Throws if the fragment was created without arguments, as happens when it is not made
        // through build().
        val args = arguments!!
        // A zero or unknown id throws Resources.NotFoundException, which both callers catch and
        // ignore.
        return activity?.resources?.getDrawable(args.getInt(bundleKey))
    }

    fun getIconView(): ImageView {
        return binding!!.phoenixFloatingNotificationIcon
    }

    var binding: PhoenixFloatingNotificationDialogFragmentBinding? = null
    var onClickListener1: View.OnClickListener = NoOpClickListener()
    var onClickListener2: View.OnClickListener = NoOpClickListener()
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The instance is retained across configuration changes, so the listeners held in fields,
        // which are not in the bundle, survive recreation.
        retainInstance = true
        if (context != null) {
            // A theme id of 0 means no theme was configured, so the default DayNight style is
            // applied to the context theme instead.
            if (ThemeManager.themeResId == 0) {
                context!!.theme.applyStyle(R.style.Theme_Phoenix_DayNight_Default, false)
            } else {
                context!!.theme.applyStyle(ThemeManager.themeResId, false)
            }
        }
        val binding =
            PhoenixFloatingNotificationDialogFragmentBinding.inflate(inflater, container, false)
        this.binding = binding
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the view binding so the retained fragment does not keep the old view hierarchy
        // alive.
        binding = null
    }

    override fun onStart() {
        super.onStart()
        if (arguments?.getBoolean(ALLOW_INTERACTION_WITH_BACKGROUND) == true) {
            // Get existing layout params and modify as needed
            val params = dialog!!.window!!.attributes
            // Set the dim to 0 to allow interaction when the dialog is up
            params.dimAmount = 0f
            // FLAG_NOT_TOUCH_MODAL lets touches outside the dialog reach the windows behind it.
            dialog!!.window!!.setFlags(
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
            )
            // Set the modified params back to the window
            dialog!!.window!!.attributes = params
        }
    }

    override fun onStop() {
        super.onStop()
        // A stopped notification is dismissed with state loss allowed, because onStop may run
        // after the state is saved, where a plain dismiss would throw.
        if (arguments?.getBoolean(ALLOW_AUTO_DISMISS) == true) {
            dismissAllowingStateLoss()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Show the Dialog at the bottom of the Screen
        if (dialog != null && dialog!!.window != null) {
            dialog!!.window!!.setGravity(Gravity.BOTTOM)
        }
        if (dialog != null && dialog!!.window != null) {
            dialog!!.window!!.setBackgroundDrawable(
                context?.getDrawable(R.drawable.phoenix_floating_notification_dialog_background)
            )
        }
        val args = arguments
        val buttonTextKey1 = args!!.getString(BUTTON_TEXT_1)
        val buttonTextKey2 = args.getString(BUTTON_TEXT_2)
        val shouldShowCloseButton = args.getBoolean(SHOULD_SHOW_CLOSE_BUTTON)
        // Stretch the dialog across the screen and lift it from the bottom by the offset ratio
        val params = dialog?.window?.attributes
        if (params != null) {
            params.width = WindowManager.LayoutParams.MATCH_PARENT
            // The ratio is read from args; a missing value counts as not set.
            var offsetRatio = args.getInt(BOTTOM_OFFSET_RATIO, -1)
            if (offsetRatio == -1) {
                offsetRatio = UIUtils.AttributeUtils.getTypedValueByAttribute(context!!, R.attr.phoenixFloatingNotificationBottomOffsetRatio).data
            }
            // The ratio is a percentage of the full screen height in pixels. For example, a ratio
            // of 15 on a 2000 px screen gives y = 300, measured up from the bottom because gravity
            // is BOTTOM.
            params.y = (offsetRatio.toFloat() / 100 * Resources.getSystem().displayMetrics.heightPixels).roundToInt()
            val window = dialog?.window
            window?.attributes = params
        }
        if (TextUtils.isEmpty(args.getString(TITLE))) {
            binding!!.phoenixFloatingNotificationTitle.visibility = View.GONE
        }
        if (TextUtils.isEmpty(args.getString(CONTENT))) {
            binding!!.phoenixFloatingNotificationContent.visibility = View.GONE
        }
        // Text is set even when empty; the views were already hidden above.
        binding!!.phoenixFloatingNotificationTitle.text = args.getString(TITLE)
        binding!!.phoenixFloatingNotificationContent.text = args.getString(CONTENT)
        if (args.getInt(LEFT_BACKGROUND_RESOURCE, 0) != 0) {
            try {
                binding!!.phoenixFloatingNotificationLeft.background =
                    getDrawableByBundleKey(LEFT_BACKGROUND_RESOURCE)
            } catch (e: Resources.NotFoundException) { /* Do Nothing */
            }
        }
        // A URL icon takes priority over a resource icon; the resource icon is used only when no
        // URL is set.
        if (!TextUtils.isEmpty(args.getString(ICON_IMAGE_URL, ""))) {
            val imageUrl = args.getString(ICON_IMAGE_URL)
            ImageLoader.loadImageIntoView(
                AccountNetworkAPI.getInstance(this.context).getOkHttpClient(),
                context!!,
                imageUrl,
                binding!!.phoenixFloatingNotificationIcon
            )
        } else if (args.getInt(ICON_RESOURCE, 0) != 0) {
            try {
                getIconView().setImageDrawable(getDrawableByBundleKey(ICON_RESOURCE))
            } catch (e: Resources.NotFoundException) { /* Do Nothing */
            }
        }
        // Both buttons are shown if either one has text, so a button without text stays visible
        // with empty text.
        if (!TextUtils.isEmpty(buttonTextKey1) || !TextUtils.isEmpty(buttonTextKey2)) {
            val button1 = binding!!.phoenixFloatingNotificationButton1
            val button2 = binding!!.phoenixFloatingNotificationButton2
            button1.text = buttonTextKey1
            button2.text = buttonTextKey2
            button1.setOnClickListener(onClickListener1)
            button2.setOnClickListener(onClickListener2)
        } else {
            binding!!.phoenixFloatingNotificationButtonLinearLayout.visibility = View.GONE
        }
        if (shouldShowCloseButton) {
            binding!!.phoenixFloatingNotificationCloseButton.setOnClickListener {
                dismiss()
            }
        } else {
            binding!!.phoenixFloatingNotificationCloseButton.visibility = View.GONE
        }
    }
}
