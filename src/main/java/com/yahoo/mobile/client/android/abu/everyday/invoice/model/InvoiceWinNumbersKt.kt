/*
 * Extensions that match invoice numbers against a draw's prize items. Each one scans prizes in
 * list order and returns the first hit.
 */
package com.yahoo.mobile.client.android.abu.everyday.invoice.model

import java.util.Locale

/**
 * Returns the money of the first prize whose number is a suffix of invoiceNumber, but only when
 * invoicePeriod equals the id's period or the one after it; otherwise it returns null.
 */
fun InvoiceWinNumbers.checkWinNumbers(invoiceNumber:String, invoicePeriod: Int): String? {
    for (p in 0 until this.prizes.count()) {
        val eachPrize = this.prizes[p]
        // A null id gives 0. An id such as "11201…" gives 11201, which accepts periods 11201 and
        // 11202. An id shorter than five characters, or non-numeric, throws.
        val specialPeriod = this.id?.substring(0, 5)?.toInt() ?: 0

        for (prizeNumber in 0 until eachPrize.numbers.size) {
            if (invoiceNumber.endsWith(eachPrize.numbers[prizeNumber])
                && (invoicePeriod == specialPeriod || invoicePeriod == specialPeriod + 1)
            ) {
                return eachPrize.money
            }
        }
    }

    return null
}

fun InvoiceWinNumbers.checkWinNumbersSuffix(
    inputNumber: String
): Pair<InvoiceWinPrizeItem, String>? {
    for (prizeItem in this.prizes) {
        // Only prize types that isFullLengthPrizeType accepts are searched.
        if (!isFullLengthPrizeType(prizeItem.type)) continue

        for (number in prizeItem.numbers) {
            // This is the reverse of checkWinNumbers: the input is a suffix of the prize number,
            // so partial input can match.
            if (number.endsWith(inputNumber)) {
                return Pair(prizeItem, number)
            }
        }
    }

    return null
}

fun InvoiceWinNumbers.getPrizeItemByType(prizeType: PrizeType): InvoiceWinPrizeItem? {
    // A null type becomes "", which equals no enum name.
    return prizes.find { it.type?.uppercase(Locale.US) ?: "" == prizeType.name }
}

private fun isFullLengthPrizeType(type: String?): Boolean {
    // A null type returns false. A name that is not in PrizeType makes valueOf throw
    // IllegalArgumentException.
    return when (PrizeType.valueOf(type?.uppercase(Locale.US) ?: return false)) {
        PrizeType.SPECIAL,
        PrizeType.GRAND,
        PrizeType.FIRST,
        PrizeType.ADD_SIXTH -> true

        else -> false
    }
}
