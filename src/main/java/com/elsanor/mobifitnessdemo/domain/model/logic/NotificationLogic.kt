package com.elsanor.mobifitnessdemo.domain.model.logic

/** Local notifications of the user's classes. */
interface NotificationLogic {
    /** Sets a reminder before each coming class of the user's schedule, as the settings say; drops the others. */
    fun scheduleReminderNotifications()

    /** Sets every kind of local reminder again from the stored schedule and settings. */
    fun manageAllNotifications()
}
