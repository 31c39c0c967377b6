/*
 * Returns a copy of the services state with onlyExpress set to the given value and its selected
 * items emptied.
 */
package com.elsanor.mobifitnessdemo.mvp.presenter.impl

import com.elsanor.mobifitnessdemo.mvp.viewmodel.SalonRecordViewModel

private class OnlyExpressFlagUpdate(private val value: Boolean) : Function1<SalonRecordViewModel.Services, SalonRecordViewModel.Services> {
    override fun invoke(services: SalonRecordViewModel.Services): SalonRecordViewModel.Services = services.copy(onlyExpress = value, items = setOf())
}
