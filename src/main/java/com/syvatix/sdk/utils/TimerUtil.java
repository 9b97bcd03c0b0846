/*
 * Runs RxJava timers that call a listener on the Android main thread, either once after a delay or
 * repeatedly at a fixed period. Each instance keeps only the Disposable of its latest subscription
 * in mDisposable, so cancel stops only the most recent timer or interval. Starting another without
 * cancelling leaves the earlier one running, and it can no longer be stopped through this object.
 */
package com.syvatix.sdk.utils;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

public class TimerUtil{

    private Disposable mDisposable;

    public void TimerUtil(){

    }


    public void cancel(){

        if (mDisposable != null && !mDisposable.isDisposed()){
            mDisposable.dispose();
        }

    }

    /**
     * delay is in milliseconds; Observable.timer emits 0 once after the delay and then completes.
     */
    public void timer(long delay, @NonNull final TimerUtilListener timerListener){
        Observable.timer(delay, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    private Disposable mTimerDisposable;

                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        mDisposable = d;
                        mTimerDisposable = d;
                    }

                    @Override
                    public void onNext(@NonNull Long aLong) {
                        if (timerListener != null) {
                            timerListener.onTimer(aLong);
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        cancel();
                    }

                    @Override
                    public void onComplete() {
                        // Clears only while mDisposable still belongs to this timer; if a later
                        // timer or interval on this instance has replaced it, cancelling here
                        // would stop that newer subscription.
                        if (mDisposable == mTimerDisposable) {
                            cancel();
                        }
                    }
                });
    }

    public void interval(long period, @NonNull final TimerUtilListener timerListener) {

        // Emits 0, 1, 2 and so on every period milliseconds, with the first value after one
        // period, and never completes; it runs until cancel disposes it.
        Observable.interval(period, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        mDisposable = d;
                    }

                    @Override
                    public void onNext(@NonNull Long aLong) {

                        if (timerListener != null) {
                            timerListener.onTimer(aLong);
                        }

                    }

                    @Override
                    public void onError(@NonNull Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });


    }

    public interface TimerUtilListener {
        void onTimer(Long count);
    }

}
