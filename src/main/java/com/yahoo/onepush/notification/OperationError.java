package com.yahoo.onepush.notification;

/**
 * Result code of a push operation, handed to operation listeners in the operation context.
 */
public enum OperationError {
    ERR_OK,
    ERR_REGISTER_FAILURE,
    ERR_NOT_IMPLEMENTED
}
