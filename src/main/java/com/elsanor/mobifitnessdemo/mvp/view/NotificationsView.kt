/*
 * The notification list as its presenter sees it: it receives the server's notifications to show.
 */
package com.elsanor.mobifitnessdemo.mvp.view

import com.elsanor.mobifitnessdemo.domain.model.dto.ServerNotification
import com.elsanor.mobifitnessdemo.mvp.MvpView

interface NotificationsView : MvpView {
    fun onDataLoaded(data: List<ServerNotification>)
}
