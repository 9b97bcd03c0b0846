/*
 * Declares an empty public class that has no members.
 */
package com.syvatix.sdk.utils

public class NetworkUtil
