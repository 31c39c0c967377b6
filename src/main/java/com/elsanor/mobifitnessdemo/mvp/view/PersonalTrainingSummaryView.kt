package com.elsanor.mobifitnessdemo.mvp.view

import com.elsanor.mobifitnessdemo.mvp.MvpView
import com.elsanor.mobifitnessdemo.mvp.viewmodel.PersonalTrainingViewModel

/**
 * Personal training summary: shows the current choice and reports how booking it went.
 */
interface PersonalTrainingSummaryView : MvpView {
    fun onDataLoaded(data: PersonalTrainingViewModel)

    /** The booking has to be paid: the club booking screen, with [paramId] the id of its args. */
    fun navigateToBooking(paramId: String)

    fun onCreateTrainingSuccess()

    fun onCreateTrainingFailure()
}
