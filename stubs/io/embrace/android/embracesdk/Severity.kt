// Stand-in for the Embrace SDK (crash and performance reporting): log severities.
package io.embrace.android.embracesdk

enum class Severity {
    INFO,
    WARNING,
    ERROR
}
