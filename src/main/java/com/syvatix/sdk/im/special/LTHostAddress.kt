package com.syvatix.sdk.im.special

import java.net.InetAddress

/**
 *  @suppress
 */
data class LTHostAddress(val inetAddress: InetAddress, val port: Int)
