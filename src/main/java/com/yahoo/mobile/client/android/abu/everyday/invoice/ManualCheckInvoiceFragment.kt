/*
 * Lets a user type the last three digits of an invoice, one digit in each of three
 * single-character fields, and checks them against win-number lists that come from the fragment
 * arguments or from setWinNumbers. Each field's TextWatcher moves focus to the next field once it
 * holds one character. The third field instead joins the three texts and runs
 * checkInvoiceAwardingState, which finds a match through checkWinNumbers, turns the prize type
 * into an AwardingState and passes it to updateAwardInfoArea to switch the result views. The
 * period spinner writes selectedPeriod, and checkWinNumbers reads it to decide which lists to
 * search. Views are bound in onCreateView, so every method that touches them depends on that
 * having run.
 */
package com.yahoo.mobile.client.android.abu.everyday.invoice

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.SpannableString
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.ScrollView
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

import com.yahoo.mobile.client.android.abu.common.utils.makeToast
import com.yahoo.mobile.client.android.abu.common.utils.showSoftInput
import com.yahoo.mobile.client.android.abu.common.utils.VibrateUtils
import com.yahoo.mobile.client.android.abu.everyday.R
import com.yahoo.mobile.client.android.abu.everyday.invoice.model.InvoiceWinNumbers
import com.yahoo.mobile.client.android.abu.everyday.invoice.model.InvoiceWinPrizeItem
import com.yahoo.mobile.client.android.abu.everyday.invoice.model.PrizeType
import com.yahoo.mobile.client.android.abu.everyday.invoice.model.checkWinNumbersSuffix
import com.yahoo.mobile.client.android.abu.everyday.invoice.model.getPrizeItemByType
import com.yahoo.mobile.client.share.logging.Log

import java.util.Locale

/**
 * Implements CheckRewardPage so the host activity can push new win-number lists in through the
 * setWinNumbers override.
 */
class ManualCheckInvoiceFragment : Fragment(),
                                   InvoiceCheckRewardActivity.CheckRewardPage {
    companion object {
        private const val TAG = "ManualCheckInvoice"

        /**
         * Number of leading characters of a win-number id that are shown as invoiceCode in the
         * result description.
         */
        private const val YEAR_DIGIT = 3
        /**
         * Input length at which a check runs, and the width of the coloured span in the
         * description; it matches three fields of one character each.
         */
        private const val INPUT_DIGIT = 3

        /**
         * Placeholder put back on an empty field when it loses focus, and set on fields 2 and 3
         * when the inputs are reset.
         */
        private const val HINT_TEXT = "8"
        /**
         * Vibration length in milliseconds, used only when isStatusAwarded is true.
         */
        private const val VIBRATE_TIME_MILLI = 500L

        /**
         * With a null list no arguments bundle is set, so onViewCreated leaves winNumberList null
         * until setWinNumbers supplies one; the list is wrapped in an ArrayList because
         * putParcelableArrayList takes that type.
         */
        fun getInstance(winNumberList: List<InvoiceWinNumbers>?) =
                ManualCheckInvoiceFragment().apply {
                    winNumberList?.let {
                        val argsBundle = Bundle().apply {
                            // This key must match the one read back in onViewCreated.
                            putParcelableArrayList("key_win_number_list", ArrayList(it))
                        }
                        arguments = argsBundle
                    }
                }


        /**
         * Shared by all three fields. Gaining focus wipes the text and hint so the next keystroke
         * starts from an empty field; losing focus restores the hint only if the field is empty.
         * The setText("") call fires afterTextChanged with length 0, which the watcher ignores.
         */
        private fun onFocusChanged(v: View, hasFocus: Boolean) {
            (v as EditText).let {editText ->
                if (hasFocus) {
                    // Moving back into an earlier field therefore throws away its digit, and the
                    // next digit typed there fires that field's watcher again.
                    editText.setText("")
                    editText.hint = ""
                } else {
                    if (editText.text.isEmpty()) {
                        editText.hint = HINT_TEXT
                    }
                }
            }
        }
    }

    /**
     * NO_STATE hides the whole result area (used while typing and for lengths other than
     * INPUT_DIGIT); NO_AWARD shows the no-award message; the four GET_AWARD values are the ones
     * isStatusAwarded counts as winning.
     */
    enum class AwardingState {
        NO_AWARD,
        GET_AWARD,
        GET_AWARD_SPECIAL_PRIZE,
        GET_AWARD_GRAND_PRIZE,
        GET_AWARD_EXTRA_SIXTH,
        NO_STATE
    }

    private lateinit var awardTitle: TextView
    private lateinit var awardDescription: TextView
    private lateinit var awardPromptBubble: TextView
    private lateinit var normalAwardList: ScrollView
    private lateinit var specialAwardList: View
    private lateinit var specialAwardName: TextView
    private lateinit var specialAwardAmount: TextView

    private lateinit var periodSpinner: Spinner


    private lateinit var input1: EditText
    private lateinit var input2: EditText
    private lateinit var input3: EditText

    private lateinit var prize1Amount: TextView
    private lateinit var prize1Description: TextView
    private lateinit var prize2Amount: TextView
    private lateinit var prize2Description: TextView
    private lateinit var prize3Amount: TextView
    private lateinit var prize3Description: TextView
    private lateinit var prize4Amount: TextView
    private lateinit var prize4Description: TextView
    private lateinit var prize5Amount: TextView
    private lateinit var prize5Description: TextView
    private lateinit var prize6Amount: TextView
    private lateinit var prize6Description: TextView

    /**
     * Spinner position. Positions 0 and 1 search only that list index; position 2 is the combined
     * option, and with two lists 2 >= size holds, so checkWinNumbers searches every list.
     */
    private var selectedPeriod: Int = 0

    /**
     * These are resource ids, not colour values; they are resolved with ContextCompat.getColor
     * each time they are used.
     */
    private val colorBlue = R.color.common_text_link_color
    private val colorDeepGray = R.color.common_text_primary_color

    /**
     * Read from arguments in onViewCreated and replaced by setWinNumbers; the prize table and the
     * special-prize bubble read its first entry.
     */
    private var winNumberList: List<InvoiceWinNumbers>? = null
    /**
     * Kept so that a repeated warning cancels the toast still showing instead of queuing another.
     */
    private var warningToast: Toast? = null

    /**
     * Every lateinit view must be assigned here before setupInputEditTexts or any later method
     * uses it.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_manual_check_invoice, container, false).apply {
            input1 = findViewById(R.id.input_1)
            input2 = findViewById(R.id.input_2)
            input3 = findViewById(R.id.input_3)
            awardTitle = findViewById(R.id.award_title)
            awardDescription = findViewById(R.id.award_description)
            awardPromptBubble = findViewById(R.id.award_prompt_bubble)
            normalAwardList = findViewById(R.id.normal_award_list)
            specialAwardList = findViewById(R.id.special_award_list)
            specialAwardName = specialAwardList.findViewById(R.id.special_prize_name)
            specialAwardAmount = specialAwardList.findViewById(R.id.special_prize_amount)
            periodSpinner = findViewById(R.id.period)
            prize1Amount  = findViewById(R.id.prize_1_amount)
            prize1Description = findViewById(R.id.prize_1_description)
            prize2Amount  = findViewById(R.id.prize_2_amount)
            prize2Description = findViewById(R.id.prize_2_description)
            prize3Amount  = findViewById(R.id.prize_3_amount)
            prize3Description = findViewById(R.id.prize_3_description)
            prize4Amount  = findViewById(R.id.prize_4_amount)
            prize4Description = findViewById(R.id.prize_4_description)
            prize5Amount  = findViewById(R.id.prize_5_amount)
            prize5Description = findViewById(R.id.prize_5_description)
            prize6Amount  = findViewById(R.id.prize_6_amount)
            prize6Description = findViewById(R.id.prize_6_description)

            // Listeners are attached before requestFocus, so giving input1 focus runs
            // onFocusChanged on it.
            setupInputEditTexts()
            input1.requestFocus()
            showKeyboard()
        }
    }

    /**
     * Hiding the page closes the keyboard; showing it again clears all three fields and puts focus
     * on the first one.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        if (hidden) {
            closeKeyboard()
        } else {
            resetAndShowKeyboard()
        }
        super.onHiddenChanged(hidden)
    }


    /**
     * Arguments are read after the views exist because setupSpinner and updateNormalAwardsTable
     * write into bound views.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        winNumberList = arguments?.getParcelableArrayList<InvoiceWinNumbers>("key_win_number_list")?.toList()
        setupSpinner()
        updateNormalAwardsTable()
    }

    /**
     * Stores the list for later checks; the spinner and prize table are rebuilt only when one of
     * isAdded, isDetached or isRemoving is true.
     */
    override fun setWinNumbers(winNumberList: List<InvoiceWinNumbers>?) {
        this.winNumberList = winNumberList

        if (isAdded || isDetached || isRemoving) {
            setupSpinner()
            updateNormalAwardsTable()
        }
    }

    /**
     * input1 gets an empty hint because it takes focus, while the others show HINT_TEXT; each
     * setText("") fires a watcher with length 0, which does nothing.
     */
    private fun resetAndShowKeyboard() {
        // Clear all inputs, and return back to input 1.
        with (input1) {
            setText("")
            hint = ""
        }
        with (input2) {
            setText("")
            hint = HINT_TEXT
        }
        with (input3) {
            setText("")
            hint = HINT_TEXT
        }
        input1.requestFocus()
        requireContext().showSoftInput(input1)
    }

    /**
     * Does nothing while winNumberList is null, so the spinner keeps whatever adapter it had.
     */
    private fun setupSpinner() {
        winNumberList?.let { winNumbers ->
            val periodSubString = getString(R.string.everyday_invoice_period_text)

            // With fewer than two lists both labels fall back to fixed text; for example, a single
            // list gives "1-2" and "3-4", each followed by the period suffix.
            val period1String = if (winNumbers.size < 2) {
                "1-2" // default string
            } else {
                winNumbers[0].period
            }

            val period2String = if (winNumbers.size < 2) {
                "3-4" // default string
            } else {
                winNumbers[1].period
            }

            // The order of these options fixes the positions 0, 1 and 2 that end up in
            // selectedPeriod.
            val options = arrayOf("$period1String$periodSubString",
                                  "$period2String$periodSubString",
                                  getString(R.string.everyday_invoice_two_period_text))

            ArrayAdapter<CharSequence>(requireContext(), R.layout.invoice_spinner_text, options).also {
                it.setDropDownViewResource(R.layout.invoice_spinner_list_item)
                periodSpinner.adapter = it
            }

            // Only records the position; nothing is checked again until the third field changes.
            periodSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                    Log.d(TAG, "period spinner onItemSelected - position: $position  id: $id")
                    selectedPeriod = position
                }

                override fun onNothingSelected(parent: AdapterView<*>?) {
                    // do nothing.
                }

            }

        }
    }

    /**
     * Builds the chain input1 → input2 → input3 → check.
     */
    private fun setupInputEditTexts() {
        // Setup focus changed listener
        input1.onFocusChangeListener = onFocusChangedListener
        input2.onFocusChangeListener = onFocusChangedListener
        input3.onFocusChangeListener = onFocusChangedListener

        // Setup text watcher: jump to next editText or trigger checking process
        input1.addTextChangedListener(TextWatcherOfInvoiceManualInput(input2))
        input2.addTextChangedListener(TextWatcherOfInvoiceManualInput(input3))
        // A null next field marks the last input, so its watcher runs the check instead of moving
        // focus.
        input3.addTextChangedListener(TextWatcherOfInvoiceManualInput(null))

    }

    /**
     * Joins the three fields; with one character in each, "1", "2" and "3" give "123".
     */
    private fun getInvoiceNumber(): String {
        val input1String = input1.text
        val input2String = input2.text
        val input3String = input3.text

        // TODO: now only support suffix manual checking
        return "$input1String$input2String$input3String"
    }
    /**
     * Runs once the last field gets its digit: it finds a match, maps it to a state, vibrates if
     * the state is a win, and updates the result area.
     */
    private fun checkInvoiceAwardingState(inputNumber: String) {

        // To prevent crash: if winNumberList is null, just show toast to tell user there is something wrong.
        winNumberList ?: kotlin.run {
            // With no lists the method stops here, so the state and views stay unchanged.
            showWarningToast()
            return
        }

        var state = AwardingState.NO_STATE
        var winNumberIndex = 0
        var inputNumberCheckedPortion = ""

        // Only an input of exactly INPUT_DIGIT characters is checked; any other length becomes
        // NO_STATE, which hides the results.
        when (inputNumber.length) {
            INPUT_DIGIT -> {
                // Check input length for suffix
                val checkResult = checkWinNumbers(inputNumber)
                checkResult?.let {
                    winNumberIndex = it.first
                    inputNumberCheckedPortion = it.third
                }
                // Convert prize type to state
                when (PrizeType.valueOf(checkResult?.second?.type?.uppercase(Locale.US) ?: "NO_TYPE")) {
                    PrizeType.SPECIAL -> state = AwardingState.GET_AWARD_SPECIAL_PRIZE
                    PrizeType.GRAND -> state = AwardingState.GET_AWARD_GRAND_PRIZE
                    PrizeType.FIRST,
                    PrizeType.SECOND,
                    PrizeType.THIRD,
                    PrizeType.FOURTH,
                    PrizeType.FIFTH,
                    PrizeType.SIXTH -> state = AwardingState.GET_AWARD
                    PrizeType.ADD_SIXTH -> state = AwardingState.GET_AWARD_EXTRA_SIXTH
                    else -> {
                        state = AwardingState.NO_AWARD
                    }
                }
            }
            else -> state = AwardingState.NO_STATE
        }

        // Vibrate to tell user awarding result, if he or she gets award!
        if (isStatusAwarded(state)) {
            // The context can be null when the fragment is not attached; in that case the
            // vibration is skipped.
            context?.let {
                VibrateUtils.vibrateDevice(it, VIBRATE_TIME_MILLI)
            }
        }

        // winNumberIndex stays 0 when nothing matched, so id and period come from the first list;
        // the NO_AWARD and NO_STATE branches do not show them.
        val currentWinNumber = winNumberList.let {
            it?.get(winNumberIndex)
        }


        updateAwardInfoArea(state,
                            inputNumberCheckedPortion,
                            currentWinNumber?.id,
                            currentWinNumber?.period)

    }

    // Check the win number lists for a match; the first match found is returned.
    private fun checkWinNumbers(inputNumber: String): Triple<Int, InvoiceWinPrizeItem?, String>? {

        // Lists are scanned from index 0 upward and the first hit is returned, so under the
        // combined option a match in list 0 wins over one in list 1.
        winNumberList?.let { winNumberList ->
            val numDates = winNumberList.size

            for (index in 0 until numDates) {
                // Example with two lists: selectedPeriod 1 checks only index 1, while
                // selectedPeriod 2 passes both indices through the second condition.
                if (selectedPeriod == index
                    || selectedPeriod >= winNumberList.size) { // if selected the last index or two period. The other index will be ignored.
                    val listResult = winNumberList[index].checkWinNumbersSuffix(inputNumber)
                    if (listResult != null) {
                        return Triple(index, listResult.first, listResult.second)
                    }
                }
            }
        }

        // Returned when the list is null, when no index was searched, or when no suffix matched.
        return null
    }

    private fun showKeyboard() {
        (requireContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).apply{
            // Toggles the soft keyboard for the window rather than targeting a view; it is called
            // only from onCreateView, right after input1 takes focus.
            toggleSoftInput(InputMethodManager.SHOW_FORCED, 0)
        }
    }

    private fun closeKeyboard() {
        // Acts only if the activity has a focused view, whose window token is used to hide the
        // keyboard.
        activity?.currentFocus?.let {
            val inputMethodManager = context?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
            inputMethodManager?.hideSoftInputFromWindow(it.windowToken, 0)
        }
    }

    private fun showWarningToast() {
        // Cancelling first means fast repeats replace the visible toast instead of stacking.
        warningToast?.cancel()
        warningToast = context?.makeToast(R.string.everyday_invoice_no_win_number)?.also {
            it.show()
        }

    }

    private fun updateNormalAwardsTable() {
        // Always fills the table from the first list, whatever period is selected; a prize type
        // with no item leaves that row's earlier text in place.
        winNumberList?.get(0)?.let { currentWinNumbers ->
            // first prize
            currentWinNumbers.getPrizeItemByType(PrizeType.FIRST)?.let { prizeItem ->
                prize1Amount.text = prizeItem.money
                prize1Description.text = prizeItem.rule
            }

            // second prize
            currentWinNumbers.getPrizeItemByType(PrizeType.SECOND)?.let { prizeItem ->
                prize2Amount.text = prizeItem.money
                prize2Description.text = prizeItem.rule
            }

            // third prize
            currentWinNumbers.getPrizeItemByType(PrizeType.THIRD)?.let { prizeItem ->
                prize3Amount.text = prizeItem.money
                prize3Description.text = prizeItem.rule
            }

            // fourth prize
            currentWinNumbers.getPrizeItemByType(PrizeType.FOURTH)?.let { prizeItem ->
                prize4Amount.text = prizeItem.money
                prize4Description.text = prizeItem.rule
            }

            // fifth prize
            currentWinNumbers.getPrizeItemByType(PrizeType.FIFTH)?.let { prizeItem ->
                prize5Amount.text = prizeItem.money
                prize5Description.text = prizeItem.rule
            }

            // sixth prize
            currentWinNumbers.getPrizeItemByType(PrizeType.SIXTH)?.let { prizeItem ->
                prize6Amount.text = prizeItem.money
                prize6Description.text = prizeItem.rule
            }
        }
    }

    /**
     * True only for the four GET_AWARD states; NO_AWARD, NO_STATE and null give false.
     */
    private fun isStatusAwarded(status: AwardingState?) =
        status == AwardingState.GET_AWARD_SPECIAL_PRIZE
        || status == AwardingState.GET_AWARD_GRAND_PRIZE
        || status == AwardingState.GET_AWARD
        || status == AwardingState.GET_AWARD_EXTRA_SIXTH

    /**
     * Each branch sets the visibility of the title, description, bubble, normal table and special
     * table. Winning states close the keyboard, NO_AWARD puts focus back on input1, and NO_STATE
     * leaves input untouched. inputNumber is the matched portion from checkWinNumbers.
     */
    private fun updateAwardInfoArea(
            state: AwardingState?,
            inputNumber: String?,
            invoiceWinId: String?,
            period: String?
    ) {
        // The first YEAR_DIGIT characters of the id; for example an id of "ABC123" gives "ABC". A
        // null id gives null.
        val invoiceCode: String? = invoiceWinId?.substring(0, YEAR_DIGIT)

        when(state) {
            // Moving focus to input1 runs its focus listener, which clears it so the user can type
            // a new number.
            AwardingState.NO_AWARD -> {
                awardTitle.text = getString(R.string.everyday_invoice_scanning_title_no_award)
                awardTitle.setTextColor(ContextCompat.getColor(requireContext(), colorDeepGray))
                awardTitle.visibility = View.VISIBLE

                awardDescription.visibility = View.GONE

                awardPromptBubble.text = getString(R.string.everyday_invoice_scanning_prompt_no_award)
                awardPromptBubble.visibility = View.VISIBLE

                normalAwardList.visibility = View.GONE

                specialAwardList.visibility = View.GONE

                // Layout only, user still needs to input at this moment
                input1.requestFocus()
            }
            AwardingState.GET_AWARD -> {
                awardTitle.text = getString(R.string.everyday_invoice_scanning_title_get_award)
                awardTitle.setTextColor(ContextCompat.getColor(requireContext(), colorBlue))
                awardTitle.visibility = View.VISIBLE

                val descriptionText = SpannableString(
                        getString(
                                R.string.everyday_invoice_info_template,
                                invoiceCode,
                                period,
                                inputNumber
                        )
                )

                // Color the last occurrence of the matched digits in the description
                val inputNumberWithSpanCount = inputNumber?.substring(inputNumber.length - INPUT_DIGIT) ?: ""
                // lastIndexOf picks the final occurrence, so the digits inside the number are
                // coloured even if the same digits appear earlier in the text. For a matched
                // portion "00123", the span covers "123".
                val colorSpanStartIndex = descriptionText.lastIndexOf(inputNumberWithSpanCount)
                val colorSpan = ForegroundColorSpan(ContextCompat.getColor(requireContext(), colorBlue))
                descriptionText.setSpan(colorSpan,
                                        colorSpanStartIndex,
                                        colorSpanStartIndex + INPUT_DIGIT,
                                        0)

                awardDescription.text = descriptionText
                awardDescription.visibility = View.VISIBLE

                awardPromptBubble.text = getString(R.string.everyday_invoice_scanning_prompt_get_award)
                awardPromptBubble.visibility = View.VISIBLE

                normalAwardList.visibility = View.VISIBLE

                specialAwardList.visibility = View.GONE

                // Layout only, user doesn't need to input at this moment
                closeKeyboard()
            }
            AwardingState.GET_AWARD_SPECIAL_PRIZE, AwardingState.GET_AWARD_GRAND_PRIZE -> {

                // Chooses the prize type used to look up the rule and amount for the bubble and
                // the special table.
                val awardType = when(state) {
                    AwardingState.GET_AWARD_SPECIAL_PRIZE -> PrizeType.SPECIAL
                    else -> PrizeType.GRAND
                }
                val awardTypeTitle = when(state) {
                    AwardingState.GET_AWARD_SPECIAL_PRIZE -> getString(R.string.everyday_invoice_award_top)
                    else -> getString(R.string.everyday_invoice_award_special)
                }

                // Set title for general award
                awardTitle.text = getString(R.string.everyday_invoice_award_special_title)
                awardTitle.setTextColor(ContextCompat.getColor(requireContext(), colorBlue))
                awardTitle.visibility = View.VISIBLE

                // Set description template
                val descriptionText = SpannableString(
                        getString(
                                R.string.everyday_invoice_info_template,
                                invoiceCode,
                                period,
                                inputNumber
                        )
                )

                // Color the last occurrence of the matched digits in the description
                val inputNumberWithSpanCount = inputNumber?.substring(inputNumber.length - INPUT_DIGIT) ?: ""
                val colorSpanStartIndex = descriptionText.lastIndexOf(inputNumberWithSpanCount)
                val colorSpan = ForegroundColorSpan(ContextCompat.getColor(requireContext(), colorBlue))
                descriptionText.setSpan(colorSpan,
                                        colorSpanStartIndex,
                                        colorSpanStartIndex + INPUT_DIGIT,
                                        0)
                // Update description text template
                awardDescription.text = descriptionText
                awardDescription.visibility = View.VISIBLE

                // Set prompt bubble text
                val winPrizeItem = winNumberList?.get(0)?.let { currentWinNumber ->
                    currentWinNumber.getPrizeItemByType(awardType)
                }

                awardPromptBubble.text = getString(R.string.everyday_invoice_award_general_description,
                                                   winPrizeItem?.rule,
                                                   winPrizeItem?.money)
                awardPromptBubble.visibility = View.VISIBLE

                // Hide normal awards table
                normalAwardList.visibility = View.GONE

                // Update special table
                specialAwardName.text = awardTypeTitle
                specialAwardAmount.text = winPrizeItem?.money
                specialAwardList.visibility = View.VISIBLE

                // Layout only, user doesn't need to input at this moment
                closeKeyboard()
            }
            // Uses its own template as plain text, with no coloured span, and shows neither prize
            // table.
            AwardingState.GET_AWARD_EXTRA_SIXTH -> {
                awardTitle.text = getString(R.string.everyday_invoice_scanning_title_get_award)
                awardTitle.setTextColor(ContextCompat.getColor(requireContext(), colorBlue))
                awardTitle.visibility = View.VISIBLE

                // Set description template
                val descriptionText = getString(
                        R.string.everyday_invoice_info_add_sixth_template,
                        invoiceCode,
                        period,
                        inputNumber
                )

                awardDescription.text = descriptionText
                awardDescription.visibility = View.VISIBLE

                awardPromptBubble.text = getString(
                        R.string.everyday_invoice_scanning_prompt_get_award
                )
                awardPromptBubble.visibility = View.VISIBLE

                normalAwardList.visibility = View.GONE

                specialAwardList.visibility = View.GONE

                // Layout only, user doesn't need to input at this moment
                closeKeyboard()
            }
            // Hides everything but leaves focus and the keyboard alone, because the watcher uses
            // this state while the user is still moving between fields.
            AwardingState.NO_STATE -> {
                awardTitle.visibility = View.GONE
                awardDescription.visibility = View.GONE
                awardPromptBubble.visibility = View.GONE
                normalAwardList.visibility = View.GONE
                specialAwardList.visibility = View.GONE
            }
            else -> {
                // Reached only when the state is null.
                awardTitle.visibility = View.GONE
                awardDescription.visibility = View.GONE
                awardPromptBubble.visibility = View.GONE
                normalAwardList.visibility = View.GONE
                specialAwardList.visibility = View.GONE

                // Layout only, user doesn't need to input at this moment
                closeKeyboard()
            }
        }

    }

    /**
     * A single listener instance, created when the fragment is constructed and therefore ready
     * before onCreateView assigns it to the fields.
     */
    private val onFocusChangedListener = View.OnFocusChangeListener { view, focus ->
        Companion.onFocusChanged(view, focus)
    }

    /**
     * An inner class so it can call the fragment's private methods and read its fields.
     */
    inner class TextWatcherOfInvoiceManualInput(
        private val nextInput: EditText?
    ) : TextWatcher {

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            // do nothing
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            // do nothing
        }

        override fun afterTextChanged(s: Editable?) {
            // Fires only when the field holds exactly one character; clearing a field gives length
            // 0 and is ignored.
            if (s?.length?.equals(1) == true) {
                nextInput?.let {
                    // after edit has only one word, and there is another editView, then jump to next edit
                    updateAwardInfoArea(AwardingState.NO_STATE, null, null, null)
                    it.requestFocus()
                } ?: run {
                    // after edit has only one word, and it's last editView, then trigger checking process
                    val inputNumber = getInvoiceNumber()
                    checkInvoiceAwardingState(inputNumber)
                }
            }
        }

    }
}
