/*
 * Fetches the nearest schedule items, groups them by local calendar day into a view model tagged
 * with the default club's id, and passes it to the view. Of the injected dependencies, only
 * scheduleLogic and clubPrefs are used.
 */
package com.elsanor.mobifitnessdemo.mvp.presenter.impl

import com.elsanor.mobifitnessdemo.domain.model.logic.AccountLogic
import com.elsanor.mobifitnessdemo.domain.model.logic.ScheduleLogic
import com.elsanor.mobifitnessdemo.domain.model.logic.impl.handleThreads
import com.elsanor.mobifitnessdemo.domain.model.preferences.ClubPrefs
import com.elsanor.mobifitnessdemo.domain.model.preferences.CustomerProperties
import com.elsanor.mobifitnessdemo.domain.model.preferences.FranchisePrefs
import com.elsanor.mobifitnessdemo.mvp.BaseAppPresenter
import com.elsanor.mobifitnessdemo.mvp.presenter.ScheduleNearestPresenter
import com.elsanor.mobifitnessdemo.mvp.view.ScheduleNearestView
import com.elsanor.mobifitnessdemo.mvp.viewmodel.ScheduleNearestViewModel
import org.joda.time.DateTime

/**
 * The suppression covers the customer properties and franchise prefs parameters, which are
 * accepted but never read.
 */
@Suppress("UNUSED_PARAMETER")
class ScheduleNearestPresenterImpl(
    accountLogic: AccountLogic,
    private val scheduleLogic: ScheduleLogic,
    customerProperties: CustomerProperties,
    private val clubPrefs: ClubPrefs,
    franchisePrefs: FranchisePrefs,
) : BaseAppPresenter<ScheduleNearestView>(accountLogic), ScheduleNearestPresenter {

    /** The default club's next [amount] classes, by day in date order. */
    override fun loadData(amount: Int) {
        // Read once per call, before the request, so every emitted model carries that club's id.
        val clubId = clubPrefs.id.toString()
        scheduleLogic.getNearestSchedule(amount)
            .map { items ->
                val now = DateTime.now()
                // groupBy keeps days in the order their first item arrives, so day order follows
                // the order of the items. For example, items on Mon 10:00, Mon 18:00 and Tue 9:00
                // give Mon with two entries, then Tue. now is taken once, so every item is
                // compared with the same instant.
                ScheduleNearestViewModel(
                    clubId = clubId,
                    days = items.groupBy { it.dateInCurrentTimeZone.toLocalDate() }.map { (day, dayItems) ->
                        ScheduleNearestViewModel.Day(day.toDateTimeAtStartOfDay(), dayItems.map { it.toListItem(now) })
                    },
                )
            }
            .handleThreads()
            .subscribe(object : PresenterRxObserver<ScheduleNearestViewModel>() {
                override fun onNext(value: ScheduleNearestViewModel) {
                    // Nothing is shown if the view is gone when the result arrives.
                    runViewAction { view?.onDataLoaded(value) }
                }
            })
    }
}
