/*
 * Presents notification settings. loadData builds a view model from account settings, AppPrefs and
 * customer properties. Each setter derives a changed copy and pushes it into changesSubject. The
 * init pipeline shows every emitted model through modelSubject at once and drops any model equal
 * to the last one seen. After a 100 ms debounce it writes the model to AppPrefs and
 * NotificationLogic and reschedules notifications. The view gets models only while attached, and
 * time changes are accepted only after loadData has emitted.
 */
package com.elsanor.mobifitnessdemo.mvp.presenter.impl

import com.elsanor.mobifitnessdemo.api.models.NotificationType
import com.elsanor.mobifitnessdemo.domain.model.dto.AccountSettings
import com.elsanor.mobifitnessdemo.domain.model.entity.NotifyAboutWorkoutDayType
import com.elsanor.mobifitnessdemo.domain.model.entity.NotifyBeforeWorkoutTime
import com.elsanor.mobifitnessdemo.domain.model.logic.AccountLogic
import com.elsanor.mobifitnessdemo.domain.model.logic.NotificationLogic
import com.elsanor.mobifitnessdemo.domain.model.logic.impl.handleThreads
import com.elsanor.mobifitnessdemo.domain.model.logic.impl.update
import com.elsanor.mobifitnessdemo.domain.model.preferences.AppPrefs
import com.elsanor.mobifitnessdemo.domain.model.preferences.CustomerProperties
import com.elsanor.mobifitnessdemo.mvp.BaseAppPresenter
import com.elsanor.mobifitnessdemo.mvp.presenter.NotificationSettingsPresenter
import com.elsanor.mobifitnessdemo.mvp.view.NotificationSettingsView
import com.elsanor.mobifitnessdemo.mvp.viewmodel.NotificationSettingsViewModel
import java.util.concurrent.TimeUnit
import org.joda.time.DateTime
import org.joda.time.DateTimeZone
import rx.Subscription
import rx.subjects.BehaviorSubject

class NotificationSettingsPresenterImpl(accountLogic: AccountLogic,
                                        private val appPrefs: AppPrefs,
                                        private val customerProperties: CustomerProperties,
                                        private val notificationLogic: NotificationLogic)
    : BaseAppPresenter<NotificationSettingsView>(accountLogic), NotificationSettingsPresenter {

    /**
     * Last model seen by loadData or the change pipeline. It is compared against to skip
     * duplicates and gives isValidTime its bounds, so it stays null, and every time change is
     * rejected, until loadData emits.
     */
    private var loadedModel: NotificationSettingsViewModel? = null
    /**
     * Starts with EMPTY and replays its latest value, so a view that attaches later gets the
     * current model at once without a reload.
     */
    private val modelSubject = BehaviorSubject.create<NotificationSettingsViewModel>(NotificationSettingsViewModel.EMPTY)
    /**
     * Holds no initial value; loadData supplies the first model that the setters' update calls
     * build on.
     */
    private val changesSubject = BehaviorSubject.create<NotificationSettingsViewModel>()
    private var modelSubscription: Subscription? = null

    /**
     * Within the 100 ms debounce only the last surviving model is applied, e.g. three quick time
     * edits lead to one write and one reschedule, while the view still sees each of them.
     */
    init {
        // Every change is shown right away; only models differing from the last one are debounced and persisted
        changesSubject
                .doOnNext { modelSubject.onNext(it) }
                .filter { it != loadedModel }
                .doOnNext { loadedModel = it }
                .debounce(100L, TimeUnit.MILLISECONDS)
                .doOnNext(::applyModel)
                .handleThreads()
                .subscribe(PresenterRxObserver())
    }

    /**
     * Only the view subscription is dropped; the change pipeline and modelSubject keep running, so
     * changes are still persisted and the latest model is replayed on reattach.
     */
    override fun onViewDetached() {
        super.onViewDetached()
        modelSubscription?.unsubscribe()
        modelSubscription = null
    }

    override fun onViewAttached() {
        super.onViewAttached()
        modelSubscription = modelSubject
                .handleThreads()
                .doOnNext { view?.onDataLoaded(it) }
                .subscribe(PresenterRxObserver())
    }

    /**
     * Keeps the date part of the stored UTC instant and replaces only hour and minute, e.g. a
     * stored 07:30 with a model of 8 h 15 min is saved as 08:15 on the same day. Preferences are
     * written first, then the notification type is set and both schedules are rebuilt.
     */
    private fun applyModel(model: NotificationSettingsViewModel) {
        val notificationTime = getPrefNotifyTime()
                .withHourOfDay(model.notifyAboutWorkoutTimeHours)
                .withMinuteOfHour(model.notifyAboutWorkoutTimeMinutes)
        with(appPrefs) {
            notifyBeforeWorkoutInterval = model.notifyBeforeWorkoutInterval
            notifyAboutWorkoutEnabled = model.notifyAboutWorkoutEnabled
            notifyAboutWorkoutDayType = model.notifyAboutWorkoutDayType
            notifyAboutWorkoutTime = notificationTime.millis
        }
        with(notificationLogic) {
            notificationType = model.notificationType
            scheduleSameDayNotifications()
            scheduleReminderNotifications()
        }
    }

    override fun loadData() {
        accountLogic.getSettingsDbFirst()
                .map { createViewModel(it) }
                .doOnNext {
                    // Setting loadedModel before emitting makes the init filter treat this model
                    // as already applied, so it reaches the view but is not written back.
                    loadedModel = it
                    changesSubject.onNext(it)
                }
                .handleThreads()
                .subscribe(PresenterRxObserver())
    }

    /**
     * The notification type comes from the account settings and the other fields from AppPrefs and
     * customer properties. The stored time is read in UTC, e.g. an instant at 07:30 UTC gives
     * hours 7 and minutes 30.
     */
    private fun createViewModel(settings: AccountSettings): NotificationSettingsViewModel {
        val notificationTime = getPrefNotifyTime()
        return NotificationSettingsViewModel(
                isNotificationsScheduleEnabled = customerProperties.isNotificationsScheduleEnabled,
                notificationType = settings.notificationType,
                notifyBeforeWorkoutInterval = appPrefs.notifyBeforeWorkoutInterval,
                notifyAboutWorkoutEnabled = appPrefs.notifyAboutWorkoutEnabled,
                notifyAboutWorkoutDayType = appPrefs.notifyAboutWorkoutDayType,
                notifyAboutWorkoutTimeHours = notificationTime.hourOfDay,
                notifyAboutWorkoutTimeMinutes = notificationTime.minuteOfHour
        )
    }

    /**
     * UTC is used for both reading and writing the time, so the saved hour and minute round-trip
     * whatever the device time zone.
     */
    private fun getPrefNotifyTime() = DateTime(appPrefs.notifyAboutWorkoutTime, DateTimeZone.UTC)

    override fun setNotificationType(type: NotificationType) {
        changesSubject.update { model ->
            model.copy(notificationType = type)
        }
    }

    override fun setNotifyBeforeWorkoutIntervalType(intervalType: Int) {
        // An invalid interval type is ignored: no model is emitted and nothing is persisted.
        if (NotifyBeforeWorkoutTime.isValidIntervalType(intervalType)) {
            changesSubject.update { model ->
                model.copy(notifyBeforeWorkoutInterval = intervalType)
            }
        }
    }

    override fun notifyAboutWorkoutEnabled(enabled: Boolean) {
        changesSubject.update { model ->
            model.copy(notifyAboutWorkoutEnabled = enabled)
        }
    }

    override fun notifyAboutWorkoutDayType(dayType: Int) {
        if (NotifyAboutWorkoutDayType.isValidWorkoutDayType(dayType)) {
            changesSubject.update { model ->
                model.copy(notifyAboutWorkoutDayType = dayType)
            }
        }
    }

    /**
     * A null hours or minutes keeps the model's current value, so either part can change alone,
     * e.g. (null, 45) on 07:30 gives 07:45.
     */
    override fun notifyAboutWorkoutTime(hours: Int?, minutes: Int?) {
        if (isValidTime(hours, minutes)) {
            changesSubject.update { model ->
                model.copy(notifyAboutWorkoutTimeHours = hours ?: model.notifyAboutWorkoutTimeHours,
                        notifyAboutWorkoutTimeMinutes = minutes ?: model.notifyAboutWorkoutTimeMinutes)
            }
        }
    }

    /**
     * Bounds come from loadedModel, not from the model being edited. A null argument passes its
     * own check, and with no loaded model every call fails.
     */
    private fun isValidTime(hours: Int?, minutes: Int?): Boolean {
        return loadedModel?.let {
            (hours == null || hours >= it.timeHoursMin && hours <= it.timeHoursMax) &&
                    (minutes == null || minutes >= it.timeMinutesMin && minutes <= it.timeMinutesMax)
        } ?: false
    }
}
