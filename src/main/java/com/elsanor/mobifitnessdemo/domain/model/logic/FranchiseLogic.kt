package com.elsanor.mobifitnessdemo.domain.model.logic

import rx.Observable

/** The club chain's settings. */
interface FranchiseLogic {
    /** Loads the chain's settings from the server into FranchisePrefs; unchanged settings leave them as stored. */
    fun updateSettings(): Observable<Unit>
}
