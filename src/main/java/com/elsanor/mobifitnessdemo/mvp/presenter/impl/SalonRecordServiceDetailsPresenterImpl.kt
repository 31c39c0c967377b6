/*
 * Loads one salon service's details together with the money format of the club in the current
 * record template, and hands the view a single view model built from both. getData zips the
 * service request with the format stream and builds the item with createViewModel. The result is
 * moved across threads by handleThreads and delivered to the view in onNext.
 */
package com.elsanor.mobifitnessdemo.mvp.presenter.impl

import com.elsanor.mobifitnessdemo.api.models.SalonService
import com.elsanor.mobifitnessdemo.domain.model.logic.AccountLogic
import com.elsanor.mobifitnessdemo.domain.model.logic.CountryLogic
import com.elsanor.mobifitnessdemo.domain.model.logic.SalonRecordingLogic
import com.elsanor.mobifitnessdemo.domain.model.logic.impl.handleThreads
import com.elsanor.mobifitnessdemo.domain.model.utils.MoneyFormat
import com.elsanor.mobifitnessdemo.mvp.BaseAppPresenter
import com.elsanor.mobifitnessdemo.mvp.presenter.SalonRecordServiceDetailsPresenter
import com.elsanor.mobifitnessdemo.mvp.view.SalonRecordServiceDetailsView
import com.elsanor.mobifitnessdemo.mvp.viewmodel.SalonRecordViewModel
import rx.Observable

class SalonRecordServiceDetailsPresenterImpl(accountLogic: AccountLogic,
                                             private val countryLogic: CountryLogic,
                                             private val salonRecordingLogic: SalonRecordingLogic) :
        BaseAppPresenter<SalonRecordServiceDetailsView>(accountLogic), SalonRecordServiceDetailsPresenter {

    override fun getData(id: String)
    {
        // Zip emits only after both sources have emitted, so a delayed format also holds back the
        // service; an error from either source ends the whole chain in the observer.
        Observable.zip(salonRecordingLogic.getServiceDetails(id),
                    getMoneyFormat(),
                    { service, format -> createViewModel(service, format) })
                .handleThreads()
                .subscribe(object : PresenterRxObserver<SalonRecordViewModel.Service>()
                {
                    override fun onNext(t: SalonRecordViewModel.Service)
                    {
                        // The base observer is called first, so it sees each item before the view
                        // does.
                        super.onNext(t)
                        // With no view attached, the ?. call drops the loaded item.
                        view?.onDataLoaded(t)
                    }
                })
    }


    // Money format of the club selected in the current record template
    private fun getMoneyFormat(): Observable<MoneyFormat> =
            salonRecordingLogic.observeTemplate().first()
                    .flatMap { countryLogic.getMoneyFormatForClub(it.clubId ?: "") }

    private fun createViewModel(service: SalonService, format: MoneyFormat): SalonRecordViewModel.Service
    {
        // Raw minPrice and maxPrice are kept alongside priceFormatted, which formats both bounds
        // into one string using the club's money format.
        return SalonRecordViewModel.Service(
            id = service.id,
            name = service.title,
            duration = service.duration,
            minPrice = service.minPrice,
            maxPrice = service.maxPrice,
            description = service.description,
            priceFormatted = format.format(service.minPrice, service.maxPrice, false)
        )
    }
}
