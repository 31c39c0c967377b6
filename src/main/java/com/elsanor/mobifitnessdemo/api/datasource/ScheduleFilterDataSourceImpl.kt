/*
 * Keeps one BehaviorSubject per club, seeded from shared preferences the first time that club is
 * asked for. getFilter therefore replays the stored filter and then each newer one saved.
 * saveFilter does nothing until subscribed; then it writes the JSON and pushes the filter to that
 * club's subject.
 */
package com.elsanor.mobifitnessdemo.api.datasource

import android.content.Context
import com.elsanor.mobifitnessdemo.domain.model.datasource.ScheduleFilterDataSource
import com.elsanor.mobifitnessdemo.domain.model.entity.ScheduleFilter
import com.google.gson.Gson
import rx.Observable
import rx.subjects.BehaviorSubject

/** Keeps each club's filter in shared preferences, as JSON under the club id. */
class ScheduleFilterDataSourceImpl(context: Context, private val gson: Gson = Gson()) : ScheduleFilterDataSource {

    private val prefs = context.getSharedPreferences("schedule_filter", Context.MODE_PRIVATE)
    private val subjects = mutableMapOf<String, BehaviorSubject<ScheduleFilter>>()

    /**
     * Synchronized so that two threads asking for a new club at the same moment share one subject
     * instead of creating two.
     */
    private fun subject(clubId: String): BehaviorSubject<ScheduleFilter> = synchronized(subjects) {
        subjects.getOrPut(clubId) { BehaviorSubject.create(read(clubId)) }
    }

    /**
     * A missing entry, or one that Gson cannot parse, gives a default ScheduleFilter().
     */
    private fun read(clubId: String): ScheduleFilter =
        prefs.getString(clubId, null)
            ?.let { runCatching { gson.fromJson(it, ScheduleFilter::class.java) }.getOrNull() }
            ?: ScheduleFilter()

    override fun getFilter(clubId: String): Observable<ScheduleFilter> = subject(clubId).asObservable()

    override fun saveFilter(clubId: String, filter: ScheduleFilter): Observable<Boolean> = Observable.fromCallable {
        prefs.edit().putString(clubId, gson.toJson(filter)).commit()
        subject(clubId).onNext(filter)
        true
    }
}
