package com.elsanor.mobifitnessdemo.domain.model.datasource

import com.elsanor.mobifitnessdemo.database.Nomenclature
import com.elsanor.mobifitnessdemo.domain.model.dto.NomenclaturesArgs
import com.elsanor.mobifitnessdemo.domain.model.dto.SkuPriceDto
import rx.Observable

/** The SKUs of the club that [setData] names, their prices and offers. */
interface NomenclatureDataSource {
    /**
     * Call this before the getters, which work on the club and SKU it sets.
     */
    fun setData(data: NomenclaturesArgs)
    fun getNomenclatures(): Observable<List<Nomenclature>>
    fun getSku(id: String): Observable<Nomenclature>
    /** The url of the SKU's offer (blank: none) and the error a purchase gets while the offer is not accepted. */
    fun getSkuAgreement(skuId: String): Observable<Pair<String, Throwable>>
    /**
     * Meant for a SKU with hasPriceTypes, which is bought by one of these.
     */
    fun getSkuPrices(skuId: String): Observable<List<SkuPriceDto>>
    fun getSkuPrice(id: String): Observable<SkuPriceDto>
}
