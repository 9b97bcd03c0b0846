/*
 * Parses the text of a left invoice QR code. It first drops any leading text before the first pair
 * of adjacent letters, then reads fixed-width fields by offset: two letters, eight digits, a
 * three-digit year, month, day, a four-digit random code and an eight-character hex amount.
 * isInvoiceNumber is computed once at construction from these fields. The getters do no bounds
 * checks, so they should be called only when isInvoiceNumber is true.
 */
package com.yahoo.mobile.client.android.abu.everyday.invoice.model

import android.text.TextUtils

class InvoiceNumberData(rawString: String) {

    /**
     * Every getter slices this normalized string at fixed offsets.
     */
    private val invoiceNumber: String

    /**
     * 判斷是否是發票字軌開頭
     */
    val isInvoiceNumber: Boolean

    /**
     * invoiceNumber must be assigned before isInvoiceLeftQrCode runs, because that check reads it.
     */
    init {
        invoiceNumber = getValidInvoice(rawString)
        isInvoiceNumber = isInvoiceLeftQrCode()
    }

    /**
     * Returns the text from the first index where two letters sit side by side, e.g.
     * "x1AB12345678…" gives "AB12345678…". If no such pair exists, or the input has fewer than two
     * characters, the input is returned unchanged.
     */
    private fun getValidInvoice(rawData: String): String {
        for (i in 0 until rawData.length - 1) {
            if (isEnglishCharacter(rawData[i]) &&
                isEnglishCharacter(rawData[i + 1])
            ) {
                return rawData.substring(i)
            }
        }
        return rawData
    }

    /**
     * Only ASCII letters count; accented or full-width letters fail.
     */
    private fun isEnglishCharacter(c: Char): Boolean {
        return c in 'A'..'Z' || c in 'a'..'z'
    }

    private fun isInvoiceLeftQrCode(): Boolean {
        // A length of at least 77 keeps every fixed offset read below in range, since the highest
        // end index used is 37.
        if (invoiceNumber.length < BARCODE_INVOICE_RAW_DATA_LENGTH) {
            return false
        }

        if (!getEnglishChars().toCharArray().all { isEnglishCharacter(it) }) {
            return false
        }

        if (!TextUtils.isDigitsOnly(getAwardNumbers())) {
            return false
        }

        if (!TextUtils.isDigitsOnly(getYear())) {
            return false
        }

        // The digit check short-circuits first, so toInt never sees letters.
        if (!TextUtils.isDigitsOnly(getMonth()) ||
            getMonth().toInt() !in 1..12
        ) {
            return false
        }

        if (!TextUtils.isDigitsOnly(getDay()) ||
            getDay().toInt() !in 1..31
        ) {
            return false
        }

        if (!TextUtils.isDigitsOnly(getRandomCode())) {
            return false
        }

        return true
    }

    /**
     * Reads eight hex characters at indices 29–36, e.g. "000003E8" gives 1000. Non-hex text
     * returns 0, but a string that is too short throws an uncaught
     * StringIndexOutOfBoundsException.
     */
    fun getAmount(): Long {
        return try {
            invoiceNumber.substring(INDEX_AMOUNT_START, INDEX_AMOUNT_START + AMOUNT_LENGTH)
                .toLong(radix = AMOUNT_RADIX)
        } catch (e: NumberFormatException) {
            0
        }
    }

    /**
     * Indices 15–16, right after the three-digit year and two-digit month.
     */
    fun getDay(): String {
        return invoiceNumber.substring(INVOICE_NUMBER_FULL_LENGTH + YEAR_LENGTH + MONTH_LENGTH, INVOICE_NUMBER_FULL_LENGTH + YEAR_LENGTH + MONTH_LENGTH + DAY_LENGTH)
    }

    fun getEnglishChars(): String {
        return invoiceNumber.substring(0, INDEX_INVOICE_DIGIT_NUMBER_START)
    }

    fun getFullDate(): String {
        // Seven characters at indices 10–16: year, month and day together.
        return invoiceNumber.substring(INVOICE_NUMBER_FULL_LENGTH, INVOICE_NUMBER_FULL_LENGTH + DATE_FULL_LENGTH)
    }

    fun getFullNumber(): String {
        return invoiceNumber.substring(0, INVOICE_NUMBER_FULL_LENGTH)
    }

    fun getMonth(): String {
        return invoiceNumber.substring(INVOICE_NUMBER_FULL_LENGTH + YEAR_LENGTH, INVOICE_NUMBER_FULL_LENGTH + YEAR_LENGTH + MONTH_LENGTH)
    }

    fun getPeriod(): String {
        // Five characters at indices 10–14: year plus month.
        return invoiceNumber.substring(INVOICE_NUMBER_FULL_LENGTH, INVOICE_NUMBER_FULL_LENGTH + PERIOD_LENGTH)
    }

    fun getRandomCode(): String {
        // Four characters at indices 17–20, directly after the day.
        return invoiceNumber.substring(INDEX_RANDOM_CODE_START, INDEX_RANDOM_CODE_START + RANDOM_CODE_LENGTH)
    }

    fun getYear(): String {
        return invoiceNumber.substring(INVOICE_NUMBER_FULL_LENGTH, INVOICE_NUMBER_FULL_LENGTH + YEAR_LENGTH)
    }

    fun getAwardNumbers(): String {
        // Indices 2–9: eight digits, which is the full length of 10 minus the two letters.
        return invoiceNumber.substring(INDEX_INVOICE_DIGIT_NUMBER_START, INDEX_INVOICE_DIGIT_NUMBER_START + INVOICE_NUMBER_FULL_LENGTH - 2)
    }

    companion object {
        private const val AMOUNT_LENGTH = 8
        private const val AMOUNT_RADIX = 16
        /**
         * Minimum length for isInvoiceNumber to be true.
         */
        private const val BARCODE_INVOICE_RAW_DATA_LENGTH = 77

        private const val DATE_FULL_LENGTH = 7
        private const val DAY_LENGTH = 2
        private const val INVOICE_NUMBER_FULL_LENGTH = 10
        private const val INDEX_AMOUNT_START = 29
        private const val INDEX_INVOICE_DIGIT_NUMBER_START = 2
        private const val INDEX_RANDOM_CODE_START = 17
        private const val MONTH_LENGTH = 2
        private const val PERIOD_LENGTH = 5
        private const val RANDOM_CODE_LENGTH = 4
        private const val YEAR_LENGTH = 3
    }
}
