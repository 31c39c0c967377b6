package com.elsanor.mobifitnessdemo.domain.model.datasource

import com.elsanor.mobifitnessdemo.domain.model.entity.ScheduleFilter
import rx.Observable

/**
 * Filters are kept per club, keyed by the club id as a string.
 */
interface ScheduleFilterDataSource {
    /** The club's filter, emitted now and again each time it is saved. */
    fun getFilter(clubId: String): Observable<ScheduleFilter>
    fun saveFilter(clubId: String, filter: ScheduleFilter): Observable<Boolean>
}
