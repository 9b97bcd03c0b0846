/*
 * Local input checks run before any binding request is sent.
 */
package com.yahoo.mobile.client.android.abu.everyday.invoice.binding.presenter

import android.util.Patterns

// 10 digits
fun isValidPhoneNumber(phoneNumber: String): Boolean =
    phoneNumber.isNotBlank() && Regex("^[0-9]{10}$").matches(phoneNumber)

/**
 * Only blank or whitespace-only codes are rejected; length and characters are not checked.
 */
fun isValidVerifyCode(code: String): Boolean = code.isNotBlank()

fun isValidEmail(email: String): Boolean =
    email.isNotBlank() && Patterns.EMAIL_ADDRESS.matcher(email).matches()
