/*
 * The details screen of one salon service, which its presenter hands the service with its
 * formatted price.
 */
package com.elsanor.mobifitnessdemo.mvp.view

import com.elsanor.mobifitnessdemo.mvp.MvpView
import com.elsanor.mobifitnessdemo.mvp.viewmodel.SalonRecordViewModel

interface SalonRecordServiceDetailsView : MvpView {
    fun onDataLoaded(data: SalonRecordViewModel.Service)
}
