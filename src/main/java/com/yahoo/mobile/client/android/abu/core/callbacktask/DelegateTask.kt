/*
 * Adapts a plain lambda to a CallbackTask named DelegateTask: doInBackground runs the lambda and
 * wraps its return value as a success Result. The secondary constructors allow no callback or a
 * function-typed callback.
 */
package com.yahoo.mobile.client.android.abu.core.callbacktask

class DelegateTask<T : Any>(private val task: () -> T, callback: Callback<T>?) :
    CallbackTask<T>("DelegateTask", callback) {

    constructor(task: () -> T) : this(task, null)

    constructor(task: () -> T, callback: (result: Result<T>) -> Unit) : this(
        task,
        Callback<T> { result -> callback(result) }
    )

    override fun doInBackground(): Result<T> {
        return resultSuccess(task())
    }
}
