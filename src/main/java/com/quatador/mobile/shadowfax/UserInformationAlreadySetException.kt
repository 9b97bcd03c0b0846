/*
 * Thrown by SubscribeRequest.Builder when user information is set twice; toString gives only the
 * message, or "".
 */
package com.quatador.mobile.shadowfax

class UserInformationAlreadySetException @JvmOverloads constructor(msg: String? = ERROR_MESSAGE) :
        Exception(msg) {

    override fun toString(): String {
        return message?:""
    }

    companion object {
        const val ERROR_MESSAGE = "User information already set!!"
    }
}
