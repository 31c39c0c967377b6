package com.elsanor.mobifitnessdemo.dagger

import com.elsanor.mobifitnessdemo.domain.model.datasource.AccountDocumentDataSource
import com.elsanor.mobifitnessdemo.domain.model.datasource.ArgsStorage
import com.elsanor.mobifitnessdemo.domain.model.logic.AccountLogic
import com.elsanor.mobifitnessdemo.domain.model.logic.CountryLogic
import com.elsanor.mobifitnessdemo.domain.model.logic.DebtLogic
import com.elsanor.mobifitnessdemo.domain.model.logic.NotificationLogic
import com.elsanor.mobifitnessdemo.domain.model.logic.PaymentLogic
import com.elsanor.mobifitnessdemo.domain.model.logic.ScheduleFilterEditorLogic
import com.elsanor.mobifitnessdemo.domain.model.logic.ScheduleLogic
import com.elsanor.mobifitnessdemo.domain.model.preferences.AppPrefs
import com.elsanor.mobifitnessdemo.domain.model.logic.ShoppingLogic
import com.elsanor.mobifitnessdemo.domain.model.preferences.ClubPrefs
import com.elsanor.mobifitnessdemo.domain.model.preferences.CustomerProperties
import com.elsanor.mobifitnessdemo.domain.model.preferences.FranchisePrefs
import com.elsanor.mobifitnessdemo.mvp.presenter.GroupSchedulePresenter
import com.elsanor.mobifitnessdemo.mvp.presenter.DebtPreviewPresenter
import com.elsanor.mobifitnessdemo.mvp.presenter.NotificationSettingsPresenter
import com.elsanor.mobifitnessdemo.mvp.presenter.NotificationsPresenter
import com.elsanor.mobifitnessdemo.mvp.presenter.PaymentFormPresenter
import com.elsanor.mobifitnessdemo.mvp.presenter.PromoCodeEditPresenter
import com.elsanor.mobifitnessdemo.mvp.presenter.ProfileDocumentsPresenter
import com.elsanor.mobifitnessdemo.mvp.presenter.ProfileOldPresenter
import com.elsanor.mobifitnessdemo.mvp.presenter.ScheduleFilterInstructorPartPresenter
import com.elsanor.mobifitnessdemo.mvp.presenter.ScheduleFilterRoomPartPresenter
import com.elsanor.mobifitnessdemo.mvp.presenter.ScheduleFilterTimeEditorPresenter
import com.elsanor.mobifitnessdemo.mvp.presenter.ScheduleFilterTrainerEditorPresenter
import com.elsanor.mobifitnessdemo.mvp.presenter.ScheduleFilterWorkoutPartPresenter
import com.elsanor.mobifitnessdemo.mvp.presenter.ScheduleNearestPresenter
import com.elsanor.mobifitnessdemo.mvp.presenter.ShoppingPurchaseRecipientPresenter
import com.elsanor.mobifitnessdemo.mvp.presenter.ShoppingSkuDetailsPresenter
import com.elsanor.mobifitnessdemo.mvp.presenter.ShoppingSkuPriceDetailsPresenter
import com.elsanor.mobifitnessdemo.mvp.presenter.impl.GroupSchedulePresenterImpl
import com.elsanor.mobifitnessdemo.mvp.presenter.impl.DebtPreviewPresenterImpl
import com.elsanor.mobifitnessdemo.mvp.presenter.impl.NotificationSettingsPresenterImpl
import com.elsanor.mobifitnessdemo.mvp.presenter.impl.NotificationsPresenterImpl
import com.elsanor.mobifitnessdemo.mvp.presenter.impl.PaymentFormPresenterImpl
import com.elsanor.mobifitnessdemo.mvp.presenter.impl.PromoCodeEditPresenterImpl
import com.elsanor.mobifitnessdemo.mvp.presenter.impl.ProfileDocumentsPresenterImpl
import com.elsanor.mobifitnessdemo.mvp.presenter.impl.ProfileOldPresenterImpl
import com.elsanor.mobifitnessdemo.mvp.presenter.impl.ScheduleFilterInstructorPartPresenterImpl
import com.elsanor.mobifitnessdemo.mvp.presenter.impl.ScheduleFilterRoomPartPresenterImpl
import com.elsanor.mobifitnessdemo.mvp.presenter.impl.ScheduleFilterTimeEditorPresenterImpl
import com.elsanor.mobifitnessdemo.mvp.presenter.impl.ScheduleFilterTrainerEditorPresenterImpl
import com.elsanor.mobifitnessdemo.mvp.presenter.impl.ScheduleFilterWorkoutPartPresenterImpl
import com.elsanor.mobifitnessdemo.mvp.presenter.impl.ScheduleNearestPresenterImpl
import com.elsanor.mobifitnessdemo.domain.model.logic.LoginLogic
import com.elsanor.mobifitnessdemo.mvp.presenter.ConfirmSmsPresenter
import com.elsanor.mobifitnessdemo.mvp.presenter.RegistrationFormPresenter
import com.elsanor.mobifitnessdemo.mvp.presenter.impl.ConfirmSmsPresenterImpl
import com.elsanor.mobifitnessdemo.mvp.presenter.impl.RegistrationFormPresenterImpl
import com.elsanor.mobifitnessdemo.domain.model.logic.ClubLogic
import com.elsanor.mobifitnessdemo.domain.model.logic.PersonalTrainingLogic
import com.elsanor.mobifitnessdemo.domain.model.logic.SalonRecordingLogic
import com.elsanor.mobifitnessdemo.mvp.presenter.PersonalTrainingSummaryPresenter
import com.elsanor.mobifitnessdemo.mvp.presenter.SalonRecordServiceDetailsPresenter
import com.elsanor.mobifitnessdemo.mvp.presenter.impl.PersonalTrainingSummaryPresenterImpl
import com.elsanor.mobifitnessdemo.mvp.presenter.impl.SalonRecordServiceDetailsPresenterImpl
import com.elsanor.mobifitnessdemo.mvp.presenter.impl.ShoppingPurchaseRecipientPresenterImpl
import com.elsanor.mobifitnessdemo.mvp.presenter.impl.ShoppingSkuDetailsPresenterImpl
import com.elsanor.mobifitnessdemo.mvp.presenter.impl.ShoppingSkuPriceDetailsPresenterImpl

/** The screens' presenters, one new instance per screen. */
class PresenterModule {

    fun scheduleFilterTimeEditorPresenter(
        accountLogic: AccountLogic,
        scheduleFilterEditorLogic: ScheduleFilterEditorLogic,
    ): ScheduleFilterTimeEditorPresenter = ScheduleFilterTimeEditorPresenterImpl(accountLogic, scheduleFilterEditorLogic)

    fun scheduleFilterWorkoutPartPresenter(
        accountLogic: AccountLogic,
        scheduleFilterEditorLogic: ScheduleFilterEditorLogic,
    ): ScheduleFilterWorkoutPartPresenter = ScheduleFilterWorkoutPartPresenterImpl(accountLogic, scheduleFilterEditorLogic)

    fun scheduleFilterInstructorPartPresenter(
        accountLogic: AccountLogic,
        scheduleFilterEditorLogic: ScheduleFilterEditorLogic,
    ): ScheduleFilterInstructorPartPresenter = ScheduleFilterInstructorPartPresenterImpl(accountLogic, scheduleFilterEditorLogic)

    fun scheduleFilterRoomPartPresenter(
        accountLogic: AccountLogic,
        scheduleFilterEditorLogic: ScheduleFilterEditorLogic,
    ): ScheduleFilterRoomPartPresenter = ScheduleFilterRoomPartPresenterImpl(accountLogic, scheduleFilterEditorLogic)

    fun scheduleFilterTrainerEditorPresenter(
        accountLogic: AccountLogic,
        scheduleFilterEditorLogic: ScheduleFilterEditorLogic,
    ): ScheduleFilterTrainerEditorPresenter = ScheduleFilterTrainerEditorPresenterImpl(accountLogic, scheduleFilterEditorLogic)

    fun groupSchedulePresenter(
        scheduleLogic: ScheduleLogic,
        accountLogic: AccountLogic,
        customerProperties: CustomerProperties,
        franchisePrefs: FranchisePrefs,
    ): GroupSchedulePresenter = GroupSchedulePresenterImpl(scheduleLogic, accountLogic, customerProperties, franchisePrefs)

    fun scheduleNearestPresenter(
        accountLogic: AccountLogic,
        scheduleLogic: ScheduleLogic,
        customerProperties: CustomerProperties,
        clubPrefs: ClubPrefs,
        franchisePrefs: FranchisePrefs,
    ): ScheduleNearestPresenter =
        ScheduleNearestPresenterImpl(accountLogic, scheduleLogic, customerProperties, clubPrefs, franchisePrefs)

    fun profileOldPresenter(
        accountLogic: AccountLogic,
        countryLogic: CountryLogic,
        accountDocumentDataSource: AccountDocumentDataSource,
        clubPrefs: ClubPrefs,
        franchisePrefs: FranchisePrefs,
        argsStorage: ArgsStorage,
    ): ProfileOldPresenter = ProfileOldPresenterImpl(
        accountLogic, countryLogic, accountDocumentDataSource, clubPrefs, franchisePrefs, argsStorage
    )

    fun profileDocumentsPresenter(
        accountLogic: AccountLogic,
        accountDocumentDataSource: AccountDocumentDataSource,
    ): ProfileDocumentsPresenter = ProfileDocumentsPresenterImpl(accountLogic, accountDocumentDataSource)

    fun debtPreviewPresenter(
        accountLogic: AccountLogic,
        franchisePrefs: FranchisePrefs,
        debtLogic: DebtLogic,
        countryLogic: CountryLogic,
        customerProperties: CustomerProperties,
        argsStorage: ArgsStorage,
    ): DebtPreviewPresenter = DebtPreviewPresenterImpl(
        accountLogic, franchisePrefs, debtLogic, countryLogic, customerProperties, argsStorage
    )

    fun notificationSettingsPresenter(
        accountLogic: AccountLogic,
        appPrefs: AppPrefs,
        customerProperties: CustomerProperties,
        notificationLogic: NotificationLogic,
    ): NotificationSettingsPresenter =
        NotificationSettingsPresenterImpl(accountLogic, appPrefs, customerProperties, notificationLogic)

    fun notificationsPresenter(accountLogic: AccountLogic, notificationLogic: NotificationLogic): NotificationsPresenter =
        NotificationsPresenterImpl(accountLogic, notificationLogic)

    fun registrationFormPresenter(
        accountLogic: AccountLogic,
        loginLogic: LoginLogic,
        franchisePrefs: FranchisePrefs,
    ): RegistrationFormPresenter = RegistrationFormPresenterImpl(accountLogic, loginLogic, franchisePrefs)

    fun confirmSmsPresenter(accountLogic: AccountLogic, loginLogic: LoginLogic): ConfirmSmsPresenter =
        ConfirmSmsPresenterImpl(accountLogic, loginLogic)

    fun personalTrainingSummaryPresenter(
        accountLogic: AccountLogic,
        personalTrainingLogic: PersonalTrainingLogic,
        clubLogic: ClubLogic,
        argsStorage: ArgsStorage,
    ): PersonalTrainingSummaryPresenter =
        PersonalTrainingSummaryPresenterImpl(accountLogic, personalTrainingLogic, clubLogic, argsStorage)

    fun salonRecordServiceDetailsPresenter(
        accountLogic: AccountLogic,
        countryLogic: CountryLogic,
        salonRecordingLogic: SalonRecordingLogic,
    ): SalonRecordServiceDetailsPresenter =
        SalonRecordServiceDetailsPresenterImpl(accountLogic, countryLogic, salonRecordingLogic)

    fun paymentFormPresenter(accountLogic: AccountLogic, paymentLogic: PaymentLogic, argsStorage: ArgsStorage): PaymentFormPresenter =
        PaymentFormPresenterImpl(accountLogic, paymentLogic, argsStorage)

    fun promoCodeEditPresenter(accountLogic: AccountLogic, paymentLogic: PaymentLogic, argsStorage: ArgsStorage): PromoCodeEditPresenter =
        PromoCodeEditPresenterImpl(accountLogic, paymentLogic, argsStorage)

    fun shoppingSkuDetailsPresenter(
        accountLogic: AccountLogic,
        shoppingLogic: ShoppingLogic,
        countryLogic: CountryLogic,
        argsStorage: ArgsStorage,
    ): ShoppingSkuDetailsPresenter = ShoppingSkuDetailsPresenterImpl(accountLogic, shoppingLogic, countryLogic, argsStorage)

    fun shoppingSkuPriceDetailsPresenter(
        accountLogic: AccountLogic,
        shoppingLogic: ShoppingLogic,
        countryLogic: CountryLogic,
        argsStorage: ArgsStorage,
    ): ShoppingSkuPriceDetailsPresenter = ShoppingSkuPriceDetailsPresenterImpl(accountLogic, shoppingLogic, countryLogic, argsStorage)

    fun shoppingPurchaseRecipientPresenter(
        accountLogic: AccountLogic,
        countryLogic: CountryLogic,
        argsStorage: ArgsStorage,
    ): ShoppingPurchaseRecipientPresenter = ShoppingPurchaseRecipientPresenterImpl(accountLogic, countryLogic, argsStorage)
}
