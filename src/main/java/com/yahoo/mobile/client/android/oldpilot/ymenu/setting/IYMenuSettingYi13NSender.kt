package com.yahoo.mobile.client.android.oldpilot.ymenu.setting

/**
 * This is an abstract yi13n reporting interface for the YMenu setting screen.
 */
interface IYMenuSettingYi13NSender {
    /**
     * Log edit click for operation with corresponding 'pstcat'.
     */
    fun logEditClick(operation: Operation)

    /**
     * Log the edit reorder.
     */
    fun logEditDrag()

    /**
     * Log the screen view.
     */
    fun logScreenView()

    /** Enum class for the pstcat of operation. */
    enum class Operation(val i13nValue: String) {
        // The i13nValue strings are sent as the pstcat value, so renaming a constant is safe but
        // changing its string changes the logged data.
        Save("save"),
        Cancel("cancel"),
        Add("add"),
        Remove("remove")
    }
}
