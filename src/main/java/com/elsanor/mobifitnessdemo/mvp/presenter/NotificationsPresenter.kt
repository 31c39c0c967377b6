package com.elsanor.mobifitnessdemo.mvp.presenter

import com.elsanor.mobifitnessdemo.mvp.Presenter
import com.elsanor.mobifitnessdemo.mvp.view.NotificationsView

/** The notifications the server holds for the customer. */
interface NotificationsPresenter : Presenter<NotificationsView> {
    /**
     * Loads the notifications the server holds for the customer.
     */
    fun loadData()
}
