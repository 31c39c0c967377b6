package com.elsanor.mobifitnessdemo.domain.model.logic

import com.elsanor.mobifitnessdemo.api.network.json.ClubJson
import com.elsanor.mobifitnessdemo.database.Club
import com.elsanor.mobifitnessdemo.domain.model.preferences.ClubPrefs
import rx.Observable

/**
 * The chain's clubs as stored in the database, and the default club's settings.
 */
interface ClubLogic {
    /** The default club's settings. */
    fun getDefaultPrefs(): ClubPrefs

    /** The stored club; one with only its id and default settings while none is stored. */
    fun getClubFromDb(id: Long): Observable<Club>

    /** Stores the chain's [clubs] (new ones created, stored ones updated) and the default club's title in its settings. */
    fun saveClubs(clubs: List<ClubJson>): Observable<List<Club>>
}
