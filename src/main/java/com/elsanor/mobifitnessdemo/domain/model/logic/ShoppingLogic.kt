package com.elsanor.mobifitnessdemo.domain.model.logic

import com.elsanor.mobifitnessdemo.database.Nomenclature
import com.elsanor.mobifitnessdemo.domain.model.dto.NomenclaturesArgs
import com.elsanor.mobifitnessdemo.domain.model.dto.SkuPriceDto
import com.elsanor.mobifitnessdemo.domain.model.entity.ShoppingModel
import rx.Observable

/** Shopping: the club's SKUs, and the SKU and price type selected, as the [ShoppingModel] every screen shares. */
interface ShoppingLogic {
    /** Starts over with [data]'s club; nothing selected. */
    fun initData(data: NomenclaturesArgs)
    /**
     * The shared model, then each change.
     */
    fun observeModel(): Observable<ShoppingModel>
    /**
     * The SKUs of the club that [initData] set.
     */
    fun loadNomenclatures(): Observable<List<Nomenclature>>
    /**
     * Selects the SKU [id] in the model.
     */
    fun selectSku(id: String): Observable<Boolean>
    /** The selected SKU's offer url (blank: none) and the error a purchase gets while the offer is not accepted. */
    fun getSkuAgreement(): Observable<Pair<String, Throwable>>
    /**
     * The prices of the selected SKU.
     */
    fun loadSkuPrices(): Observable<List<SkuPriceDto>>
    /**
     * Selects the price type [id] in the model.
     */
    fun selectSkuPrice(id: String): Observable<Boolean>
}
