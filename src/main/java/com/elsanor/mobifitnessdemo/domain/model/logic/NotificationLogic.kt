package com.elsanor.mobifitnessdemo.domain.model.logic

import com.elsanor.mobifitnessdemo.api.models.NotificationType
import com.elsanor.mobifitnessdemo.domain.model.dto.ServerNotification
import rx.Observable

/** Local notifications of the user's classes. */
interface NotificationLogic {
    /** Sets a reminder before each coming class of the user's schedule, as the settings say; drops the others. */
    fun scheduleReminderNotifications()

    /** Sets every kind of local reminder again from the stored schedule and settings. */
    fun manageAllNotifications()

    /** The push notifications the customer gets; a new type is kept with the account and sent to the server. */
    var notificationType: NotificationType

    /** Sets the reminder on the day of each coming class of the user's (or the day before), as the settings say. */
    fun scheduleSameDayNotifications()

    /** The server's notifications of the customer; unless [force], the ones loaded before when there are. */
    fun getServerNotifications(force: Boolean): Observable<List<ServerNotification>>
}
