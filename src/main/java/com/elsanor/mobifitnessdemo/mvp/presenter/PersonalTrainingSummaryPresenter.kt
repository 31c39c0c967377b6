package com.elsanor.mobifitnessdemo.mvp.presenter

import com.elsanor.mobifitnessdemo.mvp.Presenter
import com.elsanor.mobifitnessdemo.mvp.view.PersonalTrainingSummaryView

/** The summary of the personal training being booked; it loads when it gets its view. */
interface PersonalTrainingSummaryPresenter : Presenter<PersonalTrainingSummaryView> {
    /**
     * These setters and clears change the choice. The summary itself loads when a view attaches.
     */
    fun setCustomer(id: String)
    fun setClub(id: String)
    fun clearSku()
    fun clearInstructor()
    fun clearSlot()

    /** Books the training. */
    fun selectBooking()
}
