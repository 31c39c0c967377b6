package com.elsanor.mobifitnessdemo.domain.model.logic

import com.elsanor.mobifitnessdemo.domain.model.dto.PersonalTrainingBooking
import com.elsanor.mobifitnessdemo.domain.model.dto.PersonalTrainingInstructor
import com.elsanor.mobifitnessdemo.domain.model.dto.PersonalTrainingSelection
import com.elsanor.mobifitnessdemo.domain.model.dto.PersonalTrainingSku
import com.elsanor.mobifitnessdemo.domain.model.dto.PersonalTrainingSlot
import rx.Observable

/**
 * The personal training being booked: the screens that choose its customer, club, service, instructor and time
 * record their choice here, and the summary books it.
 */
interface PersonalTrainingLogic {

    /** The current selection, then each change; it starts for the signed-in customer in the default club. */
    fun observeSelection(): Observable<PersonalTrainingSelection>

    /** [customerId]: blank for the signed-in customer, else a relative's id. */
    fun setCustomer(customerId: String)

    /**
     * Records the club; [observeSelection] emits the new selection.
     */
    fun setClub(clubId: String)

    /**
     * Records the service; null leaves none chosen.
     */
    fun setSku(sku: PersonalTrainingSku?)

    /**
     * Records the instructor; null leaves none chosen.
     */
    fun setInstructor(instructor: PersonalTrainingInstructor?)

    /**
     * Records the time slot; null leaves none chosen.
     */
    fun setSlot(slot: PersonalTrainingSlot?)

    /** Books the selected training on the server. */
    fun book(): Observable<PersonalTrainingBooking>
}
