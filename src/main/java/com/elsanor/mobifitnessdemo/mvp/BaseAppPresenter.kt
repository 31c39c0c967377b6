/*
 * Base of the app's presenters: keeps the attached view and queues view actions made while none is
 * attached, replaying them in order on the next attach, after onViewAttached. Its inner observer
 * routes Rx errors to the view's onError through that queue; the blocking subclass only holds a
 * flag its subclasses set.
 */
package com.elsanor.mobifitnessdemo.mvp

import com.elsanor.mobifitnessdemo.domain.model.logic.AccountLogic
import rx.Observer

abstract class BaseAppPresenter<V : MvpView>(protected val accountLogic: AccountLogic) : Presenter<V> {

    /** The attached view, null while none is attached. */
    protected var view: V? = null
        private set

    private val pendingViewActions = mutableListOf<() -> Unit>()

    override fun attachView(view: V) {
        this.view = view
        onViewAttached()
        // Copied and cleared before running, so actions queued during replay, say after a detach,
        // go to the empty list for the next attach.
        val actions = pendingViewActions.toList()
        pendingViewActions.clear()
        actions.forEach { it() }
    }

    override fun detachView() {
        onViewDetached()
        view = null
    }

    protected open fun onViewAttached() {}

    protected open fun onViewDetached() {}

    /** Runs [action] now while a view is attached, else when a view next attaches. */
    protected fun runViewAction(action: () -> Unit) {
        if (view != null) action() else pendingViewActions.add(action)
    }

    /** Observer whose errors reach the view's onError. */
    open inner class PresenterRxObserver<T> : Observer<T> {
        override fun onNext(value: T) {}

        override fun onCompleted() {}

        override fun onError(e: Throwable) {
            runViewAction { view?.onError(e) }
        }
    }
}

abstract class BaseBlockingPresenter<V : MvpView>(accountLogic: AccountLogic) :
    BaseAppPresenter<V>(accountLogic), BlockingPresenter<V> {

    private var executingRequest = false

    override val isExecutingRequest: Boolean get() = executingRequest

    protected fun setExecutingRequest(executing: Boolean) {
        executingRequest = executing
    }
}
