/*
 * Shows a dialog listing actions for one message and passes the chosen action to the fragment that
 * opened it. newInstance packs the option keys, message and position into arguments, and onCreate
 * reads them back. onCreateView inflates the layout and strips the window chrome, and
 * onViewCreated builds the header text and the Option rows. A tap either opens a confirmation
 * dialog that inherits this fragment's target fragment, or, when the keys include "abuseOptions",
 * a position-based listener reports an abuse reason to the target fragment. Every tap ends by
 * dismissing this dialog.
 */
package com.yahoo.canvass.stream.ui.view.fragment

import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.AdapterView
import android.widget.TextView
import android.widget.ListView
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import com.yahoo.canvass.R
import com.yahoo.canvass.stream.data.entity.message.Message
import com.yahoo.canvass.stream.ui.view.adapter.OptionsAdapter
import com.yahoo.canvass.stream.ui.view.listener.OptionsMenuItemClickListener
import com.yahoo.canvass.stream.utils.MessageUtils
import com.yahoo.canvass.stream.utils.ThemeUtils

/**
 * A DialogFragment to show a listview of options (delete, abuse, muteuser) for messages
 */

class OptionsDialogFragment : DialogFragment() {

    /**
     * One row of the list; the abuse reasons are built with no icon.
     */
    data class Option(val text: String, val icon: Drawable? = null)

    /**
     * Option keys such as "delete", "abuse", "muteUser" and "abuseOptions". It is only set in
     * onCreate when arguments exist, so reading it on a fragment made without arguments throws.
     */
    lateinit var optionsType: ArrayList<String>
    var message: Message? = null
    var position: Int = 0

    private lateinit var optionsHeaderContainer: View
    private lateinit var optionsHeaderTextView: TextView
    /**
     * Shared with createAbuseOptions, which may replace the click listener that onViewCreated
     * installs.
     */
    internal lateinit var optionsListView: ListView
    /**
     * Read by the item click listener to find which Option was tapped.
     */
    internal lateinit var optionsAdapter: OptionsAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The keys match those written in newInstance, so the values survive the fragment being
        // recreated from its arguments.
        arguments?.let { arguments ->
            optionsType = arguments.getStringArrayList("optionsType") ?: arrayListOf()
            message = arguments.getParcelable("message")
            position = arguments.getInt("position")
        }
    }

    override fun onCreateView(inflater: LayoutInflater,  container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.canvass_fragment_options_dialog, container, false)
        optionsHeaderContainer = view.findViewById(R.id.options_header_container)
        optionsHeaderTextView = view.findViewById(R.id.options_header_text_view)
        optionsListView = view.findViewById(R.id.options_list_view)
        // A transparent window background leaves only the layout's own drawing visible.
        // requestFeature has to run before the dialog's content is set, which happens after
        // onCreateView returns.
        dialog?.window?.let {
            it.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            it.requestFeature(Window.FEATURE_NO_TITLE)
        }
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val content = message?.details?.content
        // With no message text the header is hidden instead of being shown empty.
        if (content.isNullOrBlank()) {
            optionsHeaderContainer.visibility = View.GONE
        } else {
            val messageHeader = getString(R.string.canvass_options_dialog_message_template, getUserName(), message?.details?.content)
            SpannableStringBuilder(messageHeader).apply {
                // Bolds as many leading characters as the user name has, so the formatted template
                // is expected to start with the name.
                setSpan(StyleSpan(Typeface.BOLD), 0, getUserName().length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                optionsHeaderTextView.text = this
            }
        }

        requireActivity().let { context ->
            val optionsList: ArrayList<Option> = arrayListOf()
            // Icons are tinted white in night mode and black otherwise, so they contrast with the
            // theme.
            val iconResourceId = if (ThemeUtils.isNightMode(requireActivity())) {
                android.R.color.white
            } else {
                android.R.color.black
            }
            ContextCompat.getColor(requireActivity(), iconResourceId).let { iconColor ->
                val filterMode = PorterDuff.Mode.SRC_IN
                // Rows always come out in the order delete, report abuse, mute, whatever order the
                // keys arrive in, and each of these keys adds at most one row.
                optionsType.let { options ->
                    // delete option
                    if (options.contains("delete")) {
                        val deleteIcon = ContextCompat.getDrawable(requireActivity(), R.drawable.canvass_ic_delete)
                        deleteIcon?.colorFilter = PorterDuffColorFilter(iconColor, filterMode)
                        optionsList.add(Option(getString(R.string.canvass_delete), deleteIcon))
                    }
                    // abuse option
                    if (options.contains("abuse")) {
                        val abuseIcon = ContextCompat.getDrawable(requireActivity(), R.drawable.canvass_ic_flag)
                        abuseIcon?.colorFilter = PorterDuffColorFilter(iconColor, filterMode)
                        optionsList.add(Option(getString(R.string.canvass_report_abuse), abuseIcon))
                    }
                    // muteUser option
                    if (options.contains("muteUser")) {
                        val muteUserIcon = ContextCompat.getDrawable(requireActivity(), R.drawable.canvass_ic_cancel)
                        muteUserIcon?.colorFilter = PorterDuffColorFilter(iconColor, filterMode)
                        // OptionsDialogItemClickListener rebuilds this label, trimmed, to
                        // recognise the tap, so both must be built the same way.
                        val muteUserText = getString(R.string.canvass_mute) + " " + getUserName()
                        optionsList.add(Option(muteUserText, muteUserIcon))
                    }
                }
            }
            optionsAdapter = OptionsAdapter(context, optionsList)
            optionsListView.adapter = optionsAdapter
            // This listener matches rows by their text. createAbuseOptions, which runs next,
            // replaces it when the keys include "abuseOptions".
            optionsListView.onItemClickListener = OptionsDialogItemClickListener()
            optionsList.addAll(createAbuseOptions())

        }
    }

    /**
     * Falls back to the generic user string when the name is blank; the !! requires message to be
     * set.
     */
    private fun getUserName(): String {
        return MessageUtils.getUserNameFromMessage(message!!).let { name ->
            if(name.isBlank()) {
                getString(R.string.canvass_user)
            } else {
                name
            }
        }
    }

    /**
     * This function shows confirmation dialog fragment according to clicked option.
     */
    internal fun showConfirmationDialog(tag: String) {
        // The new dialog gets the same option keys and message. It inherits this fragment's target
        // fragment with request code 1009, so its result reaches the same listener, and the tag
        // tells it which action to confirm.
        val confirmationDialogFragment =
            CustomConfirmationDialogFragment.newInstance(optionsType, message).apply {
                setTargetFragment(this@OptionsDialogFragment.targetFragment, 1009)
            }
        confirmationDialogFragment.show(requireActivity().supportFragmentManager, tag)
    }

    /**
     * This function checks if abuse option clicked, it creates the actionable abuse options and
     * returns array list of options.
     */
    internal fun createAbuseOptions(): ArrayList<Option> {
        // Returns an empty list and leaves the listener untouched unless the keys include
        // "abuseOptions".
        val abuseOptions = arrayListOf<Option>()
        optionsType.let {
            if(it.contains("abuseOptions")) {
                abuseOptions.add(Option(getString(R.string.canvass_inappropriate)))
                abuseOptions.add(Option(getString(R.string.canvass_doesnt_belong)))
                abuseOptions.add(Option(getString(R.string.canvass_spam)))
                abuseOptions.add(Option(getString(R.string.canvass_copyright)))
                abuseOptions.add(Option(getString(R.string.canvass_something_else)))
                // Positions 0 to 4 follow the order in which the five reasons were added above.
                // Every tap, matched or not, then dismisses the dialog.
                optionsListView.setOnItemClickListener { _, _, position, _ ->
                    when(position) {
                        0 -> reportAbuse(AbuseOptions.INAPPROPRIATE.value)
                        1 -> reportAbuse(AbuseOptions.DOES_NOT_BELONG.value)
                        2 -> reportAbuse(AbuseOptions.SPAM.value)
                        3 -> reportAbuse(AbuseOptions.COPYRIGHT.value)
                        4 -> reportAbuse(AbuseOptions.SOMETHING_ELSE.value)
                    }
                    dismiss()
                }
            }
        }
        return abuseOptions
    }

    /**
     * Reports the message to the fragment that opened the options, with the chosen reason.
     */
    internal fun reportAbuse(reason: String) {
        // Does nothing if the target fragment does not implement the listener or if no message was
        // passed.
        val listener = targetFragment as? OptionsMenuItemClickListener ?: return
        message?.let { listener.onReportAbuseClicked(it, reason) }
    }

    companion object {

        /**
         * This function provides an instance of [OptionsDialogFragment] for the given options.
         * @param optionsType: type of options to be shown
         * @param message: selected message on which the dialog is performing the action
         */
        fun newInstance(optionsType: ArrayList<String>, message: Message?, position: Int): OptionsDialogFragment {
            val optionsDialogFragment = OptionsDialogFragment()
            // STYLE_NO_TITLE with theme 0 keeps the default dialog theme but drops its title bar.
            optionsDialogFragment.setStyle(DialogFragment.STYLE_NO_TITLE, 0)
            val bundle = Bundle()
            bundle.apply {
                putStringArrayList("optionsType", optionsType)
                putParcelable("message", message)
                putInt("position", position)
            }
            optionsDialogFragment.arguments = bundle
            return optionsDialogFragment
        }
    }

    /**
     * Inner class to handle option items click
     */
    inner class OptionsDialogItemClickListener : AdapterView.OnItemClickListener {
        /**
         * Compares the tapped row's trimmed text with the same labels built from resources. Rows
         * whose text matches none of them, such as abuse reasons, only dismiss the dialog.
         */
        override fun onItemClick(parent: AdapterView<*>?, view: View?, optionPosition: Int, itemId: Long) {
            (optionsAdapter.getItem(optionPosition) as Option).let { option ->
                when (option.text.trim()) {
                    getString(R.string.canvass_report_abuse).trim() ->
                        showConfirmationDialog(CustomConfirmationDialogFragment.TAG_REPORT_CONFIRM_DIALOG)

                    getString(R.string.canvass_delete).trim() ->
                        showConfirmationDialog(CustomConfirmationDialogFragment.TAG_DELETE_CONFIRM_DIALOG)

                    (getString(R.string.canvass_mute).trim() + " " + getUserName().trim()) ->
                        showConfirmationDialog(CustomConfirmationDialogFragment.TAG_MUTE_USER_CONFIRM_DIALOG)
                }
            }
            // The confirmation takes over: these options close
            dismiss()
        }
    }
}
