/*
 * Lists the input forms a filter section can take, from choices to text.
 */
package com.yahoo.mobile.client.android.monocle.filters

enum class FilterFormType {
    SingleChoice,
    SingleChoiceButton,
    MultipleChoice,
    PriceRange,
    Location,
    TextInput,
}
