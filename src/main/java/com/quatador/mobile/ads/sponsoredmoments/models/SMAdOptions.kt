package com.quatador.mobile.ads.sponsoredmoments.models

class SMAdOptions {
    // Assigning merges the given entries into the existing map
    var pageContext: HashMap<String, Any> = HashMap()
        set(value) {
            // Keys already present are never removed; an incoming key replaces only its own value.
            field.putAll(value)
        }

    companion object
}
