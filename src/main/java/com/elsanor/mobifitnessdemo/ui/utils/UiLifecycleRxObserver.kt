package com.elsanor.mobifitnessdemo.ui.utils

import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import rx.Observable
import rx.Subscription

/**
 * Subscribes to [observable] while the fragment's view lives: values reach [onNext], errors reach
 * [onError] when given; the subscription ends when the view is destroyed.
 */
class UiLifecycleRxObserver<T>(
    fragment: Fragment,
    observable: Observable<T>,
    onNext: (T) -> Unit,
    onError: ((Throwable) -> Unit)? = null,
) {
    private val subscription: Subscription = observable.subscribe(
        { onNext(it) },
        { error -> onError?.invoke(error) },
    )

    init {
        fragment.viewLifecycleOwner.lifecycle.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_DESTROY) subscription.unsubscribe()
        })
    }
}
