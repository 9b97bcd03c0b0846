/*
 * Turns a JSON response into a flat list of rows for the account info screen: getAccountInfoList
 * reads the "groups" array, parseGroups builds AccountInfoGroup objects, and getItems fills each
 * group from its "items" array. Each group then becomes one header row followed by one row per
 * item, so groups [{title "A", items [x, y]}, {title "B", items []}] yield four rows: A, x, y, B.
 * Missing strings become "" and a missing openInBrowser becomes false, but a missing "groups" or
 * "items" array throws JSONException. AccountInfoGroup and AccountInfoItem compare by value, field
 * by field.
 */
package com.quatador.mobile.platform.phoenix.core

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * One display row, with either group or item set; getAccountInfoList never sets both, and the
 * adapter treats a row whose item is null as a header.
 */
data class AccountInfo(var group: Group? = null, var item: Item? = null) {

    data class Group(val title: String)

    data class Item(val title: String, val desc: String, val href: String, val authLevel: String, val openInBrowser: Boolean)

    class AccountInfoGroup(
            val title: String,
            val items: List<AccountInfoItem>) {

        override fun toString(): String {
            return "AccountInfoGroup(title=$title, items=$items)"
        }

        /**
         * Items are compared as lists, so order matters and each element is checked with
         * AccountInfoItem.equals.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true

            if (other !is AccountInfoGroup) return false

            if (title != other.title) {
                return false
            }
            if (items != other.items) {
                return false
            }

            return true
        }

        /**
         * Uses the same two fields as equals, so equal groups hash the same.
         */
        override fun hashCode(): Int {
            var result = title.hashCode()
            result = 31 * result + items.hashCode()
            return result
        }

        companion object {
            @Throws(JSONException::class)
            fun parseGroups(groups: JSONArray): List<AccountInfoGroup> {
                val accountInfoGroups = ArrayList<AccountInfoGroup>()
                val numGroups = groups.length()

                for (i in 0 until numGroups) {
                    val group = groups.getJSONObject(i)
                    // An absent title becomes an empty string rather than failing the parse.
                    val title = group.optString("title", "")
                    // Unlike title, the items array is required: getJSONArray throws if it is
                    // absent or not an array, which aborts the whole parse.
                    val itemsArray = group.getJSONArray("items")
                    val items = AccountInfoItem.getItems(itemsArray)
                    val accountInfoGroup = AccountInfoGroup(title, items)
                    accountInfoGroups.add(accountInfoGroup)
                }

                return accountInfoGroups
            }
        }
    }

    class AccountInfoItem(val title: String,
                          val desc: String,
                          val href: String,
                          val authLevel: String,
                          val openInBrowser: Boolean) {

        /**
         * Two items are equal only when all five fields match, including openInBrowser.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true

            if (other !is AccountInfoItem) return false

            if (title != other.title) {
                return false
            }
            if (desc != other.desc) {
                return false
            }
            if (href != other.href) {
                return false
            }
            if (authLevel != other.authLevel) {
                return false
            }
            if (openInBrowser != other.openInBrowser) {
                return false
            }

            return true
        }

        override fun hashCode(): Int {
            var result = title.hashCode()
            result = 31 * result + desc.hashCode()
            result = 31 * result + href.hashCode()
            result = 31 * result + authLevel.hashCode()
            // The boolean adds 1 or 0, so two items differing only in openInBrowser hash
            // differently.
            result = 31 * result + if (openInBrowser) 1 else 0
            return result
        }

        override fun toString(): String {
            return "AccountInfoItem(title=$title, desc=$desc, href=$href, authLevel=$authLevel, openInBrowser=$openInBrowser)"
        }

        companion object {
            @Throws(JSONException::class)
            fun getItems(items: JSONArray): List<AccountInfoItem> {
                val accountInfoItems = ArrayList<AccountInfoItem>()
                val numItems = items.length()

                for (i in 0 until numItems) {
                    // Throws JSONException if an element of the array is not an object.
                    val item = items.getJSONObject(i)
                    val title = item.optString("title", "")
                    val desc = item.optString("desc", "")
                    val href = item.optString("href", "")
                    val authLevel = item.optString("authLevel", "")
                    // Items that omit the flag are treated as opening inside the app rather than
                    // in a browser.
                    val openInBrowser = item.optBoolean("openInBrowser", false)
                    val accountInfoItem = AccountInfoItem(title, desc, href, authLevel, openInBrowser)
                    accountInfoItems.add(accountInfoItem)
                }

                return accountInfoItems
            }
        }
    }

    companion object {

        @Throws(JSONException::class)
        fun getAccountInfoList(jsonResponse: JSONObject): List<AccountInfo> {
            // Throws if the response has no "groups" array; there is no empty-list fallback.
            val groups = jsonResponse.getJSONArray("groups")
            val accountInfoGroups = AccountInfoGroup.Companion.parseGroups(groups)
            val accountInfoList = ArrayList<AccountInfo>()
            for (group in accountInfoGroups) {
                val groupInfo = Group(group.title)
                val itemList = group.items
                // The header row is added before its items, so a group with no items still shows
                // as a lone header.
                accountInfoList.add(AccountInfo(groupInfo))
                if (itemList.isEmpty()) {
                    continue
                }
                for (item in itemList) {
                    // Item rows leave group null, which is how the adapter tells them apart from
                    // headers.
                    accountInfoList.add(AccountInfo(item = Item(item.title, item.desc, item.href, item.authLevel, item.openInBrowser)))
                }
            }
            return accountInfoList
        }
    }
}
