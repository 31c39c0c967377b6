package com.elsanor.mobifitnessdemo.domain.model.logic

import com.elsanor.mobifitnessdemo.api.models.PhoneMask
import com.elsanor.mobifitnessdemo.domain.model.utils.MoneyFormat
import rx.Observable

/** Country-dependent formats: phone numbers and money. */
interface CountryLogic {

    /** The phone format the profile shows numbers in. */
    val phoneMaskForProfile: Observable<PhoneMask>

    /** The money of the default club. */
    val moneyFormatForDefaultClub: Observable<MoneyFormat>

    /** The money of the club [clubId]; the chain's money for a club that names none. */
    fun getMoneyFormatForClub(clubId: String): Observable<MoneyFormat>

    /** The phone format of the country with [dialCode]; the chain's mask for a country it does not know. */
    fun getPhoneMask(dialCode: String): Observable<PhoneMask>
}
