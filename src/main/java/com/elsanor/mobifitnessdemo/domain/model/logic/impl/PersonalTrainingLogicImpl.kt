package com.elsanor.mobifitnessdemo.domain.model.logic.impl

import com.elsanor.mobifitnessdemo.api.network.ServerApi
import com.elsanor.mobifitnessdemo.domain.model.dto.PersonalTrainingBooking
import com.elsanor.mobifitnessdemo.domain.model.dto.PersonalTrainingInstructor
import com.elsanor.mobifitnessdemo.domain.model.dto.PersonalTrainingSelection
import com.elsanor.mobifitnessdemo.domain.model.dto.PersonalTrainingSku
import com.elsanor.mobifitnessdemo.domain.model.dto.PersonalTrainingSlot
import com.elsanor.mobifitnessdemo.domain.model.logic.ClubLogic
import com.elsanor.mobifitnessdemo.domain.model.logic.PersonalTrainingLogic
import rx.Observable
import rx.subjects.BehaviorSubject

/** Keeps the selection in memory, for as long as the app runs. */
class PersonalTrainingLogicImpl(private val serverApi: ServerApi, clubLogic: ClubLogic) : PersonalTrainingLogic {

    private val selection = BehaviorSubject.create(
        PersonalTrainingSelection(clubId = clubLogic.getDefaultPrefs().id.toString())
    )

    override fun observeSelection(): Observable<PersonalTrainingSelection> = selection.asObservable()

    override fun setCustomer(customerId: String) = selection.update { it.copy(customerId = customerId) }

    override fun setClub(clubId: String) = selection.update { it.copy(clubId = clubId) }

    override fun setSku(sku: PersonalTrainingSku?) = selection.update { it.copy(sku = sku) }

    override fun setInstructor(instructor: PersonalTrainingInstructor?) = selection.update { it.copy(instructor = instructor) }

    override fun setSlot(slot: PersonalTrainingSlot?) = selection.update { it.copy(slot = slot) }

    override fun book(): Observable<PersonalTrainingBooking> =
        Observable.defer { serverApi.bookPersonalTraining(selection.value) }
}
