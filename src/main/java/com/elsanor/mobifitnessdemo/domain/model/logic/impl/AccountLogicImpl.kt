/*
 * Fetches account settings from the server and keeps the signed-in customer's copy in
 * AccountPrefs, with two of its flags mirrored into CustomerProperties. Both readers share the one
 * server path, loadSettings. Loading and profile saving share the one write path, store. Logout
 * clears the stored account state only after the server confirms it.
 */
package com.elsanor.mobifitnessdemo.domain.model.logic.impl

import com.elsanor.mobifitnessdemo.api.models.Customer
import com.elsanor.mobifitnessdemo.api.network.ServerApi
import com.elsanor.mobifitnessdemo.database.DatabaseHelper
import com.elsanor.mobifitnessdemo.database.Etag
import com.elsanor.mobifitnessdemo.domain.model.dto.AccountSettings
import com.elsanor.mobifitnessdemo.domain.model.logic.AccountLogic
import com.elsanor.mobifitnessdemo.domain.model.logic.ClubLogic
import com.elsanor.mobifitnessdemo.domain.model.logic.EventRatingLogic
import com.elsanor.mobifitnessdemo.domain.model.logic.FranchiseLogic
import com.elsanor.mobifitnessdemo.domain.model.preferences.AccountPrefs
import com.elsanor.mobifitnessdemo.domain.model.preferences.AppPrefs
import com.elsanor.mobifitnessdemo.domain.model.preferences.CustomerProperties
import com.elsanor.mobifitnessdemo.domain.model.preferences.FranchisePrefs
import com.elsanor.mobifitnessdemo.mvp.model.dto.CardBarcodeDto
import rx.Observable

/** The signed-in customer's account: settings from the server, kept in AccountPrefs. */
@Suppress("UNUSED_PARAMETER")
class AccountLogicImpl(
    private val serverApi: ServerApi,
    franchiseLogic: FranchiseLogic,
    clubLogic: ClubLogic,
    eventRatingLogic: EventRatingLogic,
    appPrefs: AppPrefs,
    franchisePrefs: FranchisePrefs,
    private val accountPrefs: AccountPrefs,
    private val customerProperties: CustomerProperties,
    private val db: DatabaseHelper,
) : AccountLogic {

    /**
     * Defer reads accountPrefs when subscribed rather than when called. concatWith starts the
     * server load only after any stored value is emitted, so a signed-in caller with stored
     * settings gets two emissions and every other caller gets one.
     */
    override fun getSettingsDbFirst(customerId: String): Observable<AccountSettings> =
        Observable.defer {
            // Another customer's settings are never stored, so only the "" case can show a stored
            // copy.
            if (customerId.isEmpty() && accountPrefs.hasSettings) Observable.just(accountPrefs.getSettings())
            else Observable.empty()
        }.concatWith(loadSettings(customerId))

    override fun getAccountSettings(): Observable<AccountSettings> = loadSettings("")

    /** The server's settings of [customerId]; the signed-in customer's are stored. */
    private fun loadSettings(customerId: String): Observable<AccountSettings> =
        serverApi.getAccountSettings(customerId)
            .map { it.result ?: accountPrefs.getSettings() }
            .doOnNext { if (customerId.isEmpty()) store(it) }

    /**
     * Every write of the signed-in settings goes through here, which keeps the two
     * CustomerProperties flags in step with AccountPrefs.
     */
    private fun store(settings: AccountSettings) {
        accountPrefs.setSettings(settings)
        customerProperties.isProfileDebtInfoEnabled = settings.isProfileDebtInfoEnabled
        customerProperties.isNotificationsScheduleEnabled = settings.isNotificationsScheduleEnabled
    }

    override fun getCardBarcode(): Observable<CardBarcodeDto> =
        serverApi.getCardBarcode().map { it.result ?: CardBarcodeDto() }

    /**
     * Puts the server's returned customer into the stored settings and keeps their other fields.
     * The flags are rewritten from that same copy.
     */
    override fun setProfileData(customer: Customer): Observable<Boolean> =
        serverApi.saveProfile(customer).map { saved ->
            store(accountPrefs.getSettings().copy(customer = saved))
            true
        }

    /**
     * Ends the sign-in on the server, then, when it has ended, forgets the account and the ETags of its answers, so the
     * next account's answers are not taken as unchanged. A failure leaves the account as it was.
     */
    override fun logout(): Observable<Boolean> = serverApi.logout().doOnNext { ended ->
        if (ended) {
            accountPrefs.clear()
            customerProperties.clear()
            db.clear(Etag::class.java)
        }
    }
}
