package com.elsanor.mobifitnessdemo.domain.model.logic.impl

import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import rx.subjects.BehaviorSubject

/** Does the work on the io thread and delivers on the main thread. */
fun <T> Observable<T>.handleThreads(): Observable<T> =
    subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())

/** Emits the current value changed by [block]; does nothing while the subject has no value. */
fun <T> BehaviorSubject<T>.update(block: T.(T) -> T) {
    if (hasValue()) {
        val current = value
        onNext(current.block(current))
    }
}
