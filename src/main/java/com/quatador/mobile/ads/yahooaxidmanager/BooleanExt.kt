package com.quatador.mobile.ads.yahooaxidmanager

/** 1 for true and 0 for false, the form the event parameters carry flags in. */
fun Boolean.toBinary(): Int = if (this) 1 else 0

/** The opposite value; reads left to right at the end of a call chain. */
fun Boolean.inverted(): Boolean = !this
