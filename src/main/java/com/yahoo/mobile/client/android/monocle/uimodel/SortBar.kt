/*
 * Declares an empty singleton object named SortBar that has no members.
 */
package com.yahoo.mobile.client.android.monocle.uimodel

object SortBar
