/*
 * Loads notifications through NotificationLogic, reverses their order and hands the list to the
 * attached view, with results and errors going to PresenterRxObserver.
 */
package com.elsanor.mobifitnessdemo.mvp.presenter.impl

import com.elsanor.mobifitnessdemo.domain.model.logic.AccountLogic
import com.elsanor.mobifitnessdemo.domain.model.logic.NotificationLogic
import com.elsanor.mobifitnessdemo.domain.model.logic.impl.handleThreads
import com.elsanor.mobifitnessdemo.mvp.BaseAppPresenter
import com.elsanor.mobifitnessdemo.mvp.presenter.NotificationsPresenter
import com.elsanor.mobifitnessdemo.mvp.view.NotificationsView

class NotificationsPresenterImpl(
        accountLogic: AccountLogic,
        private val notificationLogic: NotificationLogic
) : BaseAppPresenter<NotificationsView>(accountLogic), NotificationsPresenter {

    override fun loadData() {
        // The view gets the list in the opposite order to the emitted one, e.g. [a, b, c] becomes
        // [c, b, a].
        notificationLogic.getServerNotifications(true)
                .map { it.reversed() }
                .handleThreads()
                .doOnNext {
                    // view?. skips the call when no view is attached at that moment.
                    runViewAction { view?.onDataLoaded(it) }
                }
                .subscribe(PresenterRxObserver())
    }
}
