/*
 * A presenter contract: the view passes a service id to getData to fetch that service's details.
 */
package com.elsanor.mobifitnessdemo.mvp.presenter

import com.elsanor.mobifitnessdemo.mvp.Presenter
import com.elsanor.mobifitnessdemo.mvp.view.SalonRecordServiceDetailsView

/** The details of one salon service. */
interface SalonRecordServiceDetailsPresenter : Presenter<SalonRecordServiceDetailsView> {
    fun getData(id: String)
}
