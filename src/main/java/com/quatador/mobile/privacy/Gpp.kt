/*
 * Maps GPP section ids 6 to 9 to constants; from returns null for any other id, such as 5.
 */
package com.quatador.mobile.privacy

enum class Gpp(val sectionId: Int) {
    IAB_CCPA(6),
    US_NATIONAL(7),
    CPRA(8),
    VDCPA(9);

    companion object {
        private val map = Gpp.values().associateBy(Gpp::sectionId)
        @JvmStatic
        fun from(id: Int): Gpp? {
            return map[id]
        }
    }
}
