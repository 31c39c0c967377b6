/*
 * Fetches a club's SKUs, SKU prices and offers through ServerApi and unwraps each ApiResponse to
 * its result. setData sets the club. Each method reads clubId at the moment it is called, so an
 * Observable built before setData keeps the earlier club.
 */
package com.elsanor.mobifitnessdemo.api.datasource

import com.elsanor.mobifitnessdemo.api.ApiErrorType
import com.elsanor.mobifitnessdemo.api.ApiException
import com.elsanor.mobifitnessdemo.api.network.ServerApi
import com.elsanor.mobifitnessdemo.database.Nomenclature
import com.elsanor.mobifitnessdemo.domain.model.datasource.NomenclatureDataSource
import com.elsanor.mobifitnessdemo.domain.model.dto.NomenclaturesArgs
import com.elsanor.mobifitnessdemo.domain.model.dto.SkuPriceDto
import rx.Observable

/** The server's SKUs of the club that [setData] last named. */
class NomenclatureDataSourceImpl(private val serverApi: ServerApi) : NomenclatureDataSource {

    /**
     * Volatile so that a club set on one thread is seen by calls made on another.
     */
    @Volatile
    private var clubId = ""

    override fun setData(data: NomenclaturesArgs) {
        clubId = data.clubId
    }

    /**
     * The shopping GETs send no If-None-Match, so a 304 is not expected; a null result fails the
     * stream with a NullPointerException.
     */
    override fun getNomenclatures(): Observable<List<Nomenclature>> = serverApi.getNomenclatures(clubId).map { it.result!! }

    override fun getSku(id: String): Observable<Nomenclature> = serverApi.getSku(clubId, id).map { it.result!! }

    override fun getSkuAgreement(skuId: String): Observable<Pair<String, Throwable>> =
        serverApi.getSkuAgreement(clubId, skuId).map {
            val agreement = it.result!!
            // Pairs the offer's url with the error that a purchase gets until the offer is
            // accepted.
            agreement.url to ApiException(ApiErrorType.AGREEMENT_NOT_CONFIRMED, agreement.message)
        }

    override fun getSkuPrices(skuId: String): Observable<List<SkuPriceDto>> =
        serverApi.getSkuPrices(clubId, skuId).map { it.result!! }

    override fun getSkuPrice(id: String): Observable<SkuPriceDto> = serverApi.getSkuPrice(clubId, id).map { it.result!! }
}
