package com.elsanor.mobifitnessdemo.domain.model.logic.impl

import com.elsanor.mobifitnessdemo.api.models.Customer
import com.elsanor.mobifitnessdemo.api.models.settings.ConfirmSmsInfo
import com.elsanor.mobifitnessdemo.api.network.ServerApi
import com.elsanor.mobifitnessdemo.domain.model.logic.AccountLogic
import com.elsanor.mobifitnessdemo.domain.model.logic.ClubLogic
import com.elsanor.mobifitnessdemo.domain.model.logic.LoginLogic
import rx.Observable

/**
 * Signs in by texted code: the code is checked for the phone it was last texted to. Once the server has signed a
 * customer in (a known phone's right code, or a registration), the account's settings are loaded and kept, which
 * is the app's signed-in state. A new customer registers at the default club.
 */
class LoginLogicImpl(
    private val serverApi: ServerApi,
    private val accountLogic: AccountLogic,
    private val clubLogic: ClubLogic,
) : LoginLogic {

    @Volatile
    private var phone = ""

    /**
     * The phone is kept only after the server sent the code, so a failed send leaves the previous
     * phone.
     */
    override fun recoverAccount(phone: String): Observable<Boolean> =
        serverApi.sendSmsCode(phone).doOnNext { this.phone = phone }

    override fun confirmSmsCode(code: String): Observable<ConfirmSmsInfo> =
        serverApi.confirmSmsCode(phone, code).flatMap { info ->
            if (info.isRegistrationNeeded) Observable.just(info) else signIn().map { info }
        }

    override fun register(card: String, customer: Customer): Observable<Boolean> =
        serverApi.register(card, customer, clubLogic.getDefaultPrefs().id).flatMap { registered ->
            if (registered) signIn().map { true } else Observable.just(false)
        }

    /**
     * last() waits for the settings call to complete and emits its final value; an empty stream
     * fails with NoSuchElementException.
     */
    private fun signIn() = accountLogic.getAccountSettings().last()
}
