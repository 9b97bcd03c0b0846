/*
 * Builds RxJava 3 transformers that choose the threads a stream subscribes and observes on, plus
 * an exponential-backoff retry transformer. The async transformers are created when executor is
 * given a non-null value and are cached in lateinit fields. So executor must be set before any
 * applySchedulersSubscribeOnAsync getter is called, and each getter checks this first. The
 * main-thread transformer is built eagerly when the object initializes. Cached transformers are
 * typed for Any and cast to the caller's type parameter on return.
 */
package com.yahoo.canvass.stream.utils.rx

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.CompletableTransformer
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableSource
import io.reactivex.rxjava3.core.ObservableTransformer
import io.reactivex.rxjava3.core.Scheduler
import io.reactivex.rxjava3.core.SingleTransformer
import io.reactivex.rxjava3.functions.BiFunction
import io.reactivex.rxjava3.functions.Function
import io.reactivex.rxjava3.schedulers.Schedulers
import java.net.UnknownHostException
import java.util.concurrent.Executor
import java.util.concurrent.TimeUnit

object Rx3Transformers {
    /**
     * Defaults for applyExponentialRetryObservable: three retries, with a base of 2 seconds raised
     * to the retry number.
     */
    private const val DEFAULT_RETRIES_LIMIT = 3
    private const val DEFAULT_INITIAL_DELAY_IN_S = 2

    private val SCHEDULERS_TRANSFORMER_SUBSCRIBE_MAIN_OBSERVE_MAIN_OBSERVABLE =
        applySchedulersObservable<Any>(
            AndroidSchedulers.mainThread(),
            AndroidSchedulers.mainThread()
        )

    /**
     * These are filled only by the executor setter. Reading one earlier would throw
     * UninitializedPropertyAccessException, which the getters' executor check keeps from
     * happening.
     */
    private lateinit var SCHEDULERS_TRANSFORMER_SUBSCRIBE_ASYNC_OBSERVE_MAIN_SINGLE: SingleTransformer<*, *>
    private lateinit var SCHEDULERS_TRANSFORMER_SUBSCRIBE_ASYNC_OBSERVE_MAIN_OBSERVABLE: ObservableTransformer<*, *>
    private lateinit var SCHEDULERS_TRANSFORMER_SUBSCRIBE_ASYNC_OBSERVE_MAIN_COMPLETABLE: CompletableTransformer

    /**
     * Set [executor] before calling:
     * - applySchedulersSubscribeOnAsyncObserveOnMainSingle
     * - applySchedulersSubscribeOnAsyncObserveOnMainObservable
     * - applySchedulersSubscribeOnAsyncObserveOnMainCompletable
     */
    @JvmStatic
    var executor: Executor? = null
        set(executorValue) {
            field = executorValue
            // Setting null stores null but leaves any earlier transformers in place, and the
            // getters still refuse them because executor is null. Each non-null assignment builds
            // a new Scheduler from the executor and replaces all three cached transformers.
            executorValue?.let {
                SCHEDULERS_TRANSFORMER_SUBSCRIBE_ASYNC_OBSERVE_MAIN_SINGLE =
                    applySchedulersSingle<Any>(
                        Schedulers.from(it),
                        AndroidSchedulers.mainThread()
                    )
                SCHEDULERS_TRANSFORMER_SUBSCRIBE_ASYNC_OBSERVE_MAIN_OBSERVABLE =
                    applySchedulersObservable<Any>(
                        Schedulers.from(it),
                        AndroidSchedulers.mainThread()
                    )
                SCHEDULERS_TRANSFORMER_SUBSCRIBE_ASYNC_OBSERVE_MAIN_COMPLETABLE =
                    applySchedulersCompletable(
                        Schedulers.from(it),
                        AndroidSchedulers.mainThread()
                    )
            }
        }

    /**
     * Exponential backoff retry operator for observables.
     *
     * @param retryLimit   The number of retries required
     * @param initialDelay The interval before the first retry
     * @return a transformer that retries the observable with exponential backoff
     */
    @JvmStatic
    fun <T : Any> applyExponentialRetryObservable(
        retryLimit: Int = DEFAULT_RETRIES_LIMIT,
        initialDelay: Int = DEFAULT_INITIAL_DELAY_IN_S
    ): ObservableTransformer<T, T> {
        return ObservableTransformer { observable ->
            observable.retryWhen(object : Function<Observable<Throwable>, ObservableSource<*>> {
                override fun apply(errors: Observable<Throwable>): ObservableSource<*> {
                    // Each upstream error is paired with the next number from 1 to retryLimit + 1.
                    // An UnknownHostException is rethrown at once, as is the error that arrives
                    // after retryLimit retries. The throw ends the retry stream and passes that
                    // error downstream instead of resubscribing.
                    return errors.zipWith(
                        Observable.range(1, retryLimit + 1),
                        BiFunction<Throwable, Int, Int> { throwable, i ->
                            if (throwable is UnknownHostException || i > retryLimit) {
                                throw throwable
                            }
                            i
                        })
                        .flatMap(object : Function<Int, ObservableSource<Long>> {
                            override fun apply(i: Int): ObservableSource<Long> {
                                // The delay is initialDelay raised to the retry number, in
                                // seconds. With the defaults 2 and 3, the retries wait 2, 4 and 8
                                // seconds, and the fourth error (i = 4) is rethrown. An
                                // initialDelay of 1 gives a constant one-second wait, and 0 gives
                                // no wait.
                                return Observable.timer(
                                    Math.pow(initialDelay.toDouble(), i.toDouble()).toLong(),
                                    TimeUnit.SECONDS
                                )
                            }
                        })
                }
            })
        }
    }

    @JvmStatic
    private fun applySchedulersCompletable(
        subscribeScheduler: Scheduler,
        observeScheduler: Scheduler
    ): CompletableTransformer {
        // Upstream work starts on subscribeScheduler and downstream emissions are delivered on
        // observeScheduler. The Observable and Single versions below follow the same pattern.
        return CompletableTransformer { upstream -> upstream.subscribeOn(subscribeScheduler).observeOn(observeScheduler) }
    }

    @JvmStatic
    private fun <T : Any> applySchedulersObservable(
        subscribeScheduler: Scheduler,
        observeScheduler: Scheduler
    ): ObservableTransformer<T, T> {
        return ObservableTransformer { upstream -> upstream.subscribeOn(subscribeScheduler).observeOn(observeScheduler) }
    }

    @JvmStatic
    private fun <T : Any> applySchedulersSingle(
        subscribeScheduler: Scheduler,
        observeScheduler: Scheduler
    ): SingleTransformer<T, T> {
        return SingleTransformer { upstream -> upstream.subscribeOn(subscribeScheduler).observeOn(observeScheduler) }
    }

    /**
     * Transformer that performs subscribes on an executor [executor] and observes results on AndroidSchedulers.mainThread()
     */
    @JvmStatic
    fun applySchedulersSubscribeOnAsyncObserveOnMainCompletable(): CompletableTransformer {
        // checkNotNull throws IllegalStateException with this message when executor is null,
        // whether it was never set or was later set back to null.
        checkNotNull(executor) { "Must call setExecutor(executor) before invoking applySchedulersSubscribeOnAsyncObserveOnMainCompletable()" }
        return SCHEDULERS_TRANSFORMER_SUBSCRIBE_ASYNC_OBSERVE_MAIN_COMPLETABLE
    }

    /**
     * Transformer that performs subscribes on an executor [executor] and observes results on AndroidSchedulers.mainThread()
     */
    @JvmStatic
    fun <T : Any> applySchedulersSubscribeOnAsyncObserveOnMainObservable(): ObservableTransformer<T, T> {
        checkNotNull(executor) { "Must call setExecutor(executor) before invoking applySchedulersSubscribeOnAsyncObserveOnMainObservable()" }
        // The unchecked cast lets one cached Any-typed transformer serve every element type, since
        // subscribeOn and observeOn only move work between threads and never touch the items.
        return SCHEDULERS_TRANSFORMER_SUBSCRIBE_ASYNC_OBSERVE_MAIN_OBSERVABLE as ObservableTransformer<T, T>
    }

    /**
     * Transformer that performs subscribes on an executor [executor] and observes results on AndroidSchedulers.mainThread()
     */
    @JvmStatic
    fun <T : Any> applySchedulersSubscribeOnAsyncObserveOnMainSingle(): SingleTransformer<T, T> {
        checkNotNull(executor) { "Must call setExecutor(executor) before invoking applySchedulersSubscribeOnAsyncObserveOnMainSingle()" }
        return SCHEDULERS_TRANSFORMER_SUBSCRIBE_ASYNC_OBSERVE_MAIN_SINGLE as SingleTransformer<T, T>
    }

    /**
     * Transformer that performs subscribes and observes on the main thread.
     */
    @JvmStatic
    fun <T : Any> applySchedulersSubscribeOnMainObserveOnMainObservable(): ObservableTransformer<T, T> {
        // check executor just to be safe even though this transformer does not need the executor.
        checkNotNull(executor) { "Must call setExecutor(executor) before invoking applySchedulersSubscribeOnMainObserveOnMainObservable()" }
        return SCHEDULERS_TRANSFORMER_SUBSCRIBE_MAIN_OBSERVE_MAIN_OBSERVABLE as ObservableTransformer<T, T>
    }
}
