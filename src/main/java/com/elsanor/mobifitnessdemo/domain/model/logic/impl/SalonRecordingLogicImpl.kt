package com.elsanor.mobifitnessdemo.domain.model.logic.impl

import com.elsanor.mobifitnessdemo.api.models.SalonService
import com.elsanor.mobifitnessdemo.api.network.ServerApi
import com.elsanor.mobifitnessdemo.domain.model.dto.SalonRecordTemplate
import com.elsanor.mobifitnessdemo.domain.model.logic.ClubLogic
import com.elsanor.mobifitnessdemo.domain.model.logic.SalonRecordingLogic
import rx.Observable
import rx.subjects.BehaviorSubject

/** The template starts in the default club; the service details always come from the server (never answered 304). */
class SalonRecordingLogicImpl(private val serverApi: ServerApi, clubLogic: ClubLogic) : SalonRecordingLogic {

    private val template = BehaviorSubject.create(SalonRecordTemplate(clubLogic.getDefaultPrefs().id.toString()))

    override fun observeTemplate(): Observable<SalonRecordTemplate> = template.asObservable()

    override fun getServiceDetails(id: String): Observable<SalonService> = serverApi.getSalonService(id).map { it.result!! }
}
