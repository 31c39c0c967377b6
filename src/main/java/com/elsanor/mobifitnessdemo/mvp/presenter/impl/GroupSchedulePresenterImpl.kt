/*
 * Loads one day of a club's group schedule through ScheduleLogic, narrows it by the args and hands
 * a list view model to the view. Each call cancels the load before it, and results and errors pass
 * through runViewAction, so they wait for an attached view. toListItem turns each stored class
 * into a list row.
 */
package com.elsanor.mobifitnessdemo.mvp.presenter.impl

import com.elsanor.mobifitnessdemo.api.MobiException
import com.elsanor.mobifitnessdemo.api.MobiScheduleException
import com.elsanor.mobifitnessdemo.database.ScheduleItem
import com.elsanor.mobifitnessdemo.domain.model.dto.ScheduleRequestProperties
import com.elsanor.mobifitnessdemo.domain.model.entity.ScheduleFilter
import com.elsanor.mobifitnessdemo.domain.model.logic.AccountLogic
import com.elsanor.mobifitnessdemo.domain.model.logic.ScheduleLogic
import com.elsanor.mobifitnessdemo.domain.model.logic.impl.handleThreads
import com.elsanor.mobifitnessdemo.domain.model.preferences.CustomerProperties
import com.elsanor.mobifitnessdemo.domain.model.preferences.FranchisePrefs
import com.elsanor.mobifitnessdemo.mvp.BaseAppPresenter
import com.elsanor.mobifitnessdemo.mvp.model.dto.GroupScheduleArgsDto
import com.elsanor.mobifitnessdemo.mvp.presenter.GroupSchedulePresenter
import com.elsanor.mobifitnessdemo.mvp.view.GroupScheduleView
import com.elsanor.mobifitnessdemo.mvp.viewmodel.ScheduleItemListViewModel
import com.elsanor.mobifitnessdemo.utils.takeIfNotBlank
import org.joda.time.DateTime
import rx.Subscription

@Suppress("UNUSED_PARAMETER")
class GroupSchedulePresenterImpl(
    private val scheduleLogic: ScheduleLogic,
    accountLogic: AccountLogic,
    customerProperties: CustomerProperties,
    franchisePrefs: FranchisePrefs,
) : BaseAppPresenter<GroupScheduleView>(accountLogic), GroupSchedulePresenter {

    /** The running load; a newer one replaces it, so an older day never lands last. */
    private var loading: Subscription? = null

    /**
     * The classes of [date] of the args' club: only those of its trainer when it names one, only
     * commercial ones when it asks so. A week before the club's schedule opens goes to
     * onUnavailableSchedule, other errors to onError.
     */
    override fun loadSchedule(args: GroupScheduleArgsDto, date: DateTime, forceUpdate: Boolean) {
        // Dropping the earlier request first keeps a slow answer for another day from landing
        // after this one.
        loading?.unsubscribe()
        // A blank or non-numeric club id loads nothing: the view gets error code 3 instead.
        val clubId = args.clubId.toLongOrNull()
            ?: return runViewAction { view?.onError(MobiException(3, "club id must be specified")) }
        val day = date.withTimeAtStartOfDay()
        // A trainer id narrows the request to that trainer alone; without one the filter is null.
        val filter = args.instructorId.takeIfNotBlank()?.let { ScheduleFilter(allTrainers = false, trainers = setOf(it)) }
        // The day is asked by Joda's week-year, week of it and weekday; near New Year the
        // week-year can differ from the calendar year.
        val properties = ScheduleRequestProperties(clubId, day.weekyear, day.weekOfWeekyear, day.dayOfWeek, filter)

        loading = scheduleLogic.getSchedule(properties, forceUpdate)
            .map { items ->
                val now = DateTime.now()
                // Commercial classes are picked here, not in the request, and every row is rated
                // against one now, taken when the list arrives.
                ScheduleItemListViewModel(
                    clubId = args.clubId,
                    date = day,
                    items = items.filter { !args.isOnlyCommerce || it.isCommercial }.map { it.toListItem(now) },
                    isOnlyCommerce = args.isOnlyCommerce,
                    instructorTitle = args.instructorTitle,
                )
            }
            .handleThreads()
            .subscribe(object : PresenterRxObserver<ScheduleItemListViewModel>() {
                override fun onNext(value: ScheduleItemListViewModel) {
                    runViewAction { view?.onDataLoaded(value) }
                }

                override fun onError(e: Throwable) {
                    // This exception means the club's schedule is not open for the asked day yet;
                    // the view gets that day and the first date allowed.
                    if (e is MobiScheduleException) {
                        runViewAction { view?.onUnavailableSchedule(day, e.allowedScheduleDate) }
                    } else {
                        super.onError(e)
                    }
                }
            })
    }
}

/** The class as a schedule list shows it; active while [now] falls within it. */
internal fun ScheduleItem.toListItem(now: DateTime): ScheduleItemListViewModel.Item {
    // isActive holds from start inclusive to start plus duration minutes exclusive: a 60-minute
    // class at 10:00 is active at 10:00 and 10:59, not at 11:00.
    val start = dateInCurrentTimeZone
    return ScheduleItemListViewModel.Item(
        id = id,
        date = start,
        duration = duration,
        title = workout?.title.orEmpty(),
        trainers = trainers.mapNotNull { it.name }.joinToString(", "),
        room = room?.title.orEmpty(),
        isCommercial = isCommercial,
        isActive = !now.isBefore(start) && now.isBefore(start.plusMinutes(duration)),
    )
}
