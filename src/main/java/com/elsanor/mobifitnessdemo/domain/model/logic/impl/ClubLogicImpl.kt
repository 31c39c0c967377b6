/*
 * Reads and writes clubs in the database and hands out the default club's preferences. saveClubs
 * maps the server's club answers to Club rows and writes each one. It also keeps the default
 * club's stored title in step.
 */
package com.elsanor.mobifitnessdemo.domain.model.logic.impl

import com.elsanor.mobifitnessdemo.api.network.json.ClubJson
import com.elsanor.mobifitnessdemo.database.Club
import com.elsanor.mobifitnessdemo.database.DatabaseHelper
import com.elsanor.mobifitnessdemo.domain.model.logic.ClubLogic
import com.elsanor.mobifitnessdemo.domain.model.preferences.ClubPrefs
import com.elsanor.mobifitnessdemo.utils.TimeUtils
import rx.Observable

class ClubLogicImpl(private val clubPrefs: ClubPrefs, private val db: DatabaseHelper) : ClubLogic {

    override fun getDefaultPrefs(): ClubPrefs = clubPrefs

    /**
     * A missing row yields a bare Club(id) instead of null.
     */
    override fun getClubFromDb(id: Long): Observable<Club> = Observable.fromCallable { db.clubDao.queryForId(id) ?: Club(id) }

    /** Schedule loads store clubs by id alone, so every other field comes from [clubs]. */
    override fun saveClubs(clubs: List<ClubJson>): Observable<List<Club>> = Observable.fromCallable {
        // Answers with no id are dropped, and the rest keep their input order.
        clubs.mapNotNull { json ->
            json.id?.let { id ->
                Club(id, json.title).apply {
                    // A missing cache-hours value leaves Club's own default in place. The fields
                    // below are assigned even when the answer's value is null.
                    json.scheduleCacheHours?.let { scheduleCacheHours = it }
                    scheduleOpenAt = json.scheduleOpenAt?.let(TimeUtils::fromServerDateTime)
                    timeZone = json.timeZone
                    currency = json.currency
                    phone = json.phone
                }
            }
        }.onEach {
            db.clubDao.createOrUpdate(it)
            if (it.id == clubPrefs.id) clubPrefs.title = it.title
        }
    }
}
