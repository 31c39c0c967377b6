package com.elsanor.mobifitnessdemo.domain.model.logic

import rx.Observable

/** Prepares the app's data at launch. */
interface LaunchPreparingLogic {
    /** Loads the chain's settings and clubs from the server and stores them; emits once when done. */
    fun prepare(): Observable<Unit>
}
