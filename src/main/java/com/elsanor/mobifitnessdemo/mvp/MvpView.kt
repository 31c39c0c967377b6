package com.elsanor.mobifitnessdemo.mvp

/** A screen a presenter talks to. */
interface MvpView {
    /**
     * Receives the errors of the presenter's Rx observers, queued while no view is attached.
     */
    fun onError(throwable: Throwable)
}
