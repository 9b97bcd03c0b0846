/*
 * Holds the default comment namespace and a provider of custom guidelines text.
 */
package com.yahoo.mobile.client.android.abu.common.comments

import android.text.SpannableString

class CanvassConfig (val namespace : String, val customGuidelinesProvider : () -> SpannableString?)
