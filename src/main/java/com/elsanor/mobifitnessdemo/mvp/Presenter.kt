package com.elsanor.mobifitnessdemo.mvp

/**
 * A view may attach and detach many times; queued actions wait for the next one.
 */
interface Presenter<V : MvpView> {
    fun attachView(view: V)
    fun detachView()
}

/** A presenter whose requests block the screen while they run. */
interface BlockingPresenter<V : MvpView> : Presenter<V> {
    val isExecutingRequest: Boolean
}
