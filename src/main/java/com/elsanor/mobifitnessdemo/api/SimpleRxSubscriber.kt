package com.elsanor.mobifitnessdemo.api

import com.elsanor.mobifitnessdemo.utils.LogHelper
import rx.Subscriber

/** Subscribes for the side effects only: ignores the values and logs an error. */
class SimpleRxSubscriber<T> : Subscriber<T>() {
    override fun onNext(t: T) {}

    override fun onCompleted() {}

    /**
     * Because onError is overridden, an error is logged here and RxJava does not rethrow it.
     */
    override fun onError(e: Throwable) = LogHelper.printStackTrace(e)
}
