/*
 * Resolves the money format and phone mask for a club or dial code, falling back to the chain's
 * values in FranchisePrefs. Each value is read when the Observable is subscribed, so a new
 * subscriber sees later preference changes.
 */
package com.elsanor.mobifitnessdemo.domain.model.logic.impl

import com.elsanor.mobifitnessdemo.api.models.PhoneMask
import com.elsanor.mobifitnessdemo.database.DatabaseHelper
import com.elsanor.mobifitnessdemo.domain.model.logic.CountryLogic
import com.elsanor.mobifitnessdemo.domain.model.preferences.ClubPrefs
import com.elsanor.mobifitnessdemo.domain.model.preferences.FranchisePrefs
import com.elsanor.mobifitnessdemo.domain.model.utils.MoneyFormat
import rx.Observable

class CountryLogicImpl(
    private val clubPrefs: ClubPrefs,
    private val franchisePrefs: FranchisePrefs,
    private val db: DatabaseHelper,
) : CountryLogic {

    override val phoneMaskForProfile: Observable<PhoneMask>
        get() = Observable.fromCallable { franchisePrefs.phoneMask }

    override val moneyFormatForDefaultClub: Observable<MoneyFormat>
        get() = Observable.defer { getMoneyFormatForClub(clubPrefs.id.toString()) }

    override fun getMoneyFormatForClub(clubId: String): Observable<MoneyFormat> = Observable.fromCallable {
        // A non-numeric id, or an id with no stored row, gives null here and so falls back to the
        // chain currency.
        val club = clubId.toLongOrNull()?.let { db.clubDao.queryForId(it) }
        MoneyFormat(club?.currency?.takeIf { it.isNotBlank() } ?: franchisePrefs.currency)
    }

    override fun getPhoneMask(dialCode: String): Observable<PhoneMask> = Observable.fromCallable {
        val chain = franchisePrefs.phoneMask
        // The chain's own mask wins if its dial code matches, then the built-in list, else the
        // chain's pattern relabelled with the requested code. For example, "375" with a "7" chain
        // gives the "(##) ###-##-##" entry.
        chain.takeIf { it.dialCode == dialCode } ?: PHONE_MASKS.find { it.dialCode == dialCode } ?: chain.copy(dialCode = dialCode)
    }

    private companion object {
        /** The countries of the country picker (res/values arrays country_dial_codes). */
        val PHONE_MASKS = listOf(
            PhoneMask("7", "(###) ###-##-##"), PhoneMask("375", "(##) ###-##-##"),
            PhoneMask("374", "(##) ###-###"), PhoneMask("998", "(##) ###-##-##"),
        )
    }
}
