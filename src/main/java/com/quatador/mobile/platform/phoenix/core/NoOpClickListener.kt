package com.quatador.mobile.platform.phoenix.core

import android.view.View

/** Click listener that does nothing: the default for the buttons of a [FloatingNotification]. */
class NoOpClickListener : View.OnClickListener {
    override fun onClick(v: View?) {
    }
}
