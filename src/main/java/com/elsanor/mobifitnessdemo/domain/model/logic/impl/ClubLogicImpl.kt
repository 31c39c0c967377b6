package com.elsanor.mobifitnessdemo.domain.model.logic.impl

import com.elsanor.mobifitnessdemo.database.Club
import com.elsanor.mobifitnessdemo.database.DatabaseHelper
import com.elsanor.mobifitnessdemo.domain.model.logic.ClubLogic
import com.elsanor.mobifitnessdemo.domain.model.preferences.ClubPrefs
import rx.Observable

class ClubLogicImpl(private val clubPrefs: ClubPrefs, private val db: DatabaseHelper) : ClubLogic {

    override fun getDefaultPrefs(): ClubPrefs = clubPrefs

    override fun getClubFromDb(id: Long): Observable<Club> = Observable.fromCallable { db.clubDao.queryForId(id) ?: Club(id) }
}
