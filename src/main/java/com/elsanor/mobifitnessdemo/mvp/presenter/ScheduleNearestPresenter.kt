package com.elsanor.mobifitnessdemo.mvp.presenter

import com.elsanor.mobifitnessdemo.mvp.Presenter
import com.elsanor.mobifitnessdemo.mvp.view.ScheduleNearestView

/** Presenter of the default club's nearest classes. */
interface ScheduleNearestPresenter : Presenter<ScheduleNearestView> {
    /** Loads the next [amount] classes from now on. */
    fun loadData(amount: Int)
}
