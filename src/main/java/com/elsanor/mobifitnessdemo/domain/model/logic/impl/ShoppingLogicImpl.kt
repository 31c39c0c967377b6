/*
 * Holds the current shopping selection in a BehaviorSubject that starts with an empty
 * ShoppingModel and replays its latest value to each new observer. initData hands the arguments to
 * the data source and replaces the model. selectSku and selectSkuPrice fetch an item and copy it
 * into the model. getSkuAgreement and loadSkuPrices read the sku id from the model as it is when
 * they are subscribed, so a sku has to be selected first.
 */
package com.elsanor.mobifitnessdemo.domain.model.logic.impl

import com.elsanor.mobifitnessdemo.database.Nomenclature
import com.elsanor.mobifitnessdemo.domain.model.datasource.NomenclatureDataSource
import com.elsanor.mobifitnessdemo.domain.model.dto.NomenclaturesArgs
import com.elsanor.mobifitnessdemo.domain.model.dto.SkuPriceDto
import com.elsanor.mobifitnessdemo.domain.model.entity.ShoppingModel
import com.elsanor.mobifitnessdemo.domain.model.logic.ShoppingLogic
import rx.Observable
import rx.subjects.BehaviorSubject

class ShoppingLogicImpl(
        private val nomenclatureDataSource: NomenclatureDataSource)
    : ShoppingLogic {

    private var modelSubject = BehaviorSubject.create<ShoppingModel>(ShoppingModel())

    override fun initData(data: NomenclaturesArgs) {
        nomenclatureDataSource.setData(data)
        modelSubject.onNext(ShoppingModel(data))
    }

    override fun observeModel(): Observable<ShoppingModel> = modelSubject.asObservable()

    override fun loadNomenclatures(): Observable<List<Nomenclature>> {
        return nomenclatureDataSource.getNomenclatures()
    }

    override fun selectSku(id: String): Observable<Boolean> {
        // The model changes only when the returned Observable is subscribed and the data source
        // emits. The emitted true just signals that the update ran.
        return nomenclatureDataSource.getSku(id).map({
            value ->
            modelSubject.update( { t: ShoppingModel -> t.copy(sku = value) } )
            true
        })
    }

    override fun getSkuAgreement(): Observable<Pair<String, Throwable>> {
        // first() takes the single current model and completes, so later sku changes do not repeat
        // this request.
        return modelSubject.first().flatMap { data ->
            nomenclatureDataSource.getSkuAgreement(data.sku.id)
        }
    }

    override fun loadSkuPrices(): Observable<List<SkuPriceDto>> {
        return modelSubject.first().flatMap { data ->
            nomenclatureDataSource.getSkuPrices(data.sku.id)
        }
    }

    override fun selectSkuPrice(id: String): Observable<Boolean> {

        return nomenclatureDataSource.getSkuPrice(id).map({
            value ->
            modelSubject.update( { t: ShoppingModel -> t.copy(skuPrice = value) } )
            true
        })
    }
}
