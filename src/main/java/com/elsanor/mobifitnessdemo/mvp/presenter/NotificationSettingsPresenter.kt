package com.elsanor.mobifitnessdemo.mvp.presenter

import com.elsanor.mobifitnessdemo.api.models.NotificationType
import com.elsanor.mobifitnessdemo.mvp.Presenter
import com.elsanor.mobifitnessdemo.mvp.view.NotificationSettingsView

/** The reminder and push notification settings: each edit shows at once and is saved after a short pause. */
interface NotificationSettingsPresenter : Presenter<NotificationSettingsView> {
    /**
     * Loads the current settings. Each setter below then changes one part of them.
     */
    fun loadData()
    fun setNotificationType(type: NotificationType)
    fun setNotifyBeforeWorkoutIntervalType(intervalType: Int)
    fun notifyAboutWorkoutEnabled(enabled: Boolean)
    fun notifyAboutWorkoutDayType(dayType: Int)

    /** A null part keeps its current value. */
    fun notifyAboutWorkoutTime(hours: Int? = null, minutes: Int? = null)
}
