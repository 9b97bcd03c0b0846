package com.yahoo.mobile.client.android.monocle.pricecomparison.fragment

/**
 * Adapts a one-argument Kotlin function into a LiveData observer that forwards each changed value
 * to it.
 */
private class ObserverAdapter(private val function: kotlin.Function1<kotlin.Any?, kotlin.Unit>) :
    kotlin.jvm.internal.FunctionAdapter, androidx.lifecycle.Observer<kotlin.Any?>
{
    /**
     * Two adapters around the same function compare equal and share a hash, so an observer built
     * anew from that function can match one that is already registered.
     */
    override fun equals(other: kotlin.Any?): kotlin.Boolean
    {
        return other is androidx.lifecycle.Observer<*> &&
                other is kotlin.jvm.internal.FunctionAdapter &&
                getFunctionDelegate() == other.getFunctionDelegate()
    }

    override fun getFunctionDelegate(): kotlin.Function<*> = function
    override fun hashCode(): kotlin.Int = getFunctionDelegate().hashCode()
    override fun onChanged(value: kotlin.Any?)
    {
        function(value)
    }
}
