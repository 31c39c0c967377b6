package com.elsanor.mobifitnessdemo.domain.model.logic

import com.elsanor.mobifitnessdemo.api.models.SalonService
import com.elsanor.mobifitnessdemo.domain.model.dto.SalonRecordTemplate
import rx.Observable

/** A record (an appointment) to the club's salon. */
interface SalonRecordingLogic {

    /** The record being composed, then each change; it starts in the default club. */
    fun observeTemplate(): Observable<SalonRecordTemplate>

    /** A service of the salon, from the server. */
    fun getServiceDetails(id: String): Observable<SalonService>
}
