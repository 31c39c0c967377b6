/*
 * Creates one presenter per screen, each by calling its Impl constructor with the arguments in the
 * same order as the method's parameters. The module holds no fields, so every call returns a new
 * presenter. All logic, preference and storage objects come from the caller, typically the results
 * of LogicModule and AppModule. Every presenter takes an AccountLogic. Beyond that, the inputs
 * vary by screen, with ArgsStorage, CountryLogic and FranchisePrefs recurring often. Which
 * instances two presenters share depends only on what the caller passes, for example whether the
 * five schedule filter presenters get the same ScheduleFilterEditorLogic.
 */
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
import com.elsanor.mobifitnessdemo.android.integration.PushNotificationManager
import com.elsanor.mobifitnessdemo.domain.model.datasource.ResultStorage
import com.elsanor.mobifitnessdemo.domain.model.logic.AppUsageLogic
import com.elsanor.mobifitnessdemo.domain.model.logic.DepositLogic
import com.elsanor.mobifitnessdemo.domain.model.logic.FranchiseSelectionLogic
import com.elsanor.mobifitnessdemo.domain.model.logic.LaunchPreparingLogic
import com.elsanor.mobifitnessdemo.domain.model.logic.PurchaseLogic
import com.elsanor.mobifitnessdemo.domain.model.preferences.ServerPrefs
import com.elsanor.mobifitnessdemo.mvp.presenter.SplashPresenter
import com.elsanor.mobifitnessdemo.mvp.presenter.TestPanelPresenter
import com.elsanor.mobifitnessdemo.mvp.presenter.NavigationPresenter
import com.elsanor.mobifitnessdemo.mvp.presenter.AuthPresenter
import com.elsanor.mobifitnessdemo.mvp.presenter.PointsPresenter
import com.elsanor.mobifitnessdemo.mvp.presenter.GetPointsPresenter
import com.elsanor.mobifitnessdemo.mvp.presenter.PersonalInfoPreviewPresenter
import com.elsanor.mobifitnessdemo.mvp.presenter.SalonRecordSummaryPresenter
import com.elsanor.mobifitnessdemo.mvp.presenter.ScheduleItemPresenter
import com.elsanor.mobifitnessdemo.mvp.presenter.impl.SplashPresenterImpl
import com.elsanor.mobifitnessdemo.mvp.presenter.impl.TestPanelPresenterImpl
import com.elsanor.mobifitnessdemo.mvp.presenter.impl.NavigationPresenterImpl
import com.elsanor.mobifitnessdemo.mvp.presenter.impl.AuthPresenterImpl
import com.elsanor.mobifitnessdemo.mvp.presenter.impl.PointsPresenterImpl
import com.elsanor.mobifitnessdemo.mvp.presenter.impl.GetPointsPresenterImpl
import com.elsanor.mobifitnessdemo.mvp.presenter.impl.PersonalInfoPreviewPresenterImpl
import com.elsanor.mobifitnessdemo.mvp.presenter.impl.SalonRecordSummaryPresenterImpl
import com.elsanor.mobifitnessdemo.mvp.presenter.impl.ScheduleItemPresenterImpl

/** The screens' presenters, one new instance per screen. */
class PresenterModule {

    /**
     * This and the next four schedule filter presenters share one signature: AccountLogic plus
     * ScheduleFilterEditorLogic. They work on the same editor object only if the caller passes one
     * instance to all of them.
     */
    fun scheduleFilterTimeEditorPresenter(
        accountLogic: AccountLogic,
        scheduleFilterEditorLogic: ScheduleFilterEditorLogic,
    ): ScheduleFilterTimeEditorPresenter = ScheduleFilterTimeEditorPresenterImpl(accountLogic, scheduleFilterEditorLogic)

    /**
     * Same two inputs as the time editor, in the same order.
     */
    fun scheduleFilterWorkoutPartPresenter(
        accountLogic: AccountLogic,
        scheduleFilterEditorLogic: ScheduleFilterEditorLogic,
    ): ScheduleFilterWorkoutPartPresenter = ScheduleFilterWorkoutPartPresenterImpl(accountLogic, scheduleFilterEditorLogic)

    /**
     * Same two inputs again, and the editor logic is the one LogicModule builds from workout
     * logic, trainer logic and the schedule filter data source.
     */
    fun scheduleFilterInstructorPartPresenter(
        accountLogic: AccountLogic,
        scheduleFilterEditorLogic: ScheduleFilterEditorLogic,
    ): ScheduleFilterInstructorPartPresenter = ScheduleFilterInstructorPartPresenterImpl(accountLogic, scheduleFilterEditorLogic)

    fun scheduleFilterRoomPartPresenter(
        accountLogic: AccountLogic,
        scheduleFilterEditorLogic: ScheduleFilterEditorLogic,
    ): ScheduleFilterRoomPartPresenter = ScheduleFilterRoomPartPresenterImpl(accountLogic, scheduleFilterEditorLogic)

    /**
     * Named as an editor like the time editor, unlike the three Part presenters, but built from
     * exactly the same two inputs.
     */
    fun scheduleFilterTrainerEditorPresenter(
        accountLogic: AccountLogic,
        scheduleFilterEditorLogic: ScheduleFilterEditorLogic,
    ): ScheduleFilterTrainerEditorPresenter = ScheduleFilterTrainerEditorPresenterImpl(accountLogic, scheduleFilterEditorLogic)

    /**
     * Reads schedule data through ScheduleLogic alongside customer properties and franchise
     * preferences. Unlike most methods here, ScheduleLogic comes first, ahead of AccountLogic.
     */
    fun groupSchedulePresenter(
        scheduleLogic: ScheduleLogic,
        accountLogic: AccountLogic,
        customerProperties: CustomerProperties,
        franchisePrefs: FranchisePrefs,
    ): GroupSchedulePresenter = GroupSchedulePresenterImpl(scheduleLogic, accountLogic, customerProperties, franchisePrefs)

    /**
     * Same inputs as groupSchedulePresenter plus ClubPrefs, but with AccountLogic first. The
     * constructor call follows this method's parameter order, not the group schedule one.
     */
    fun scheduleNearestPresenter(
        accountLogic: AccountLogic,
        scheduleLogic: ScheduleLogic,
        customerProperties: CustomerProperties,
        clubPrefs: ClubPrefs,
        franchisePrefs: FranchisePrefs,
    ): ScheduleNearestPresenter =
        ScheduleNearestPresenterImpl(accountLogic, scheduleLogic, customerProperties, clubPrefs, franchisePrefs)

    /**
     * Gets document access through AccountDocumentDataSource, which AppModule builds over
     * ServerApi and FileDataSource. It also takes ArgsStorage and the club and franchise
     * preferences.
     */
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

    /**
     * Takes only AccountLogic and the account document data source, the same data source type
     * profileOldPresenter receives.
     */
    fun profileDocumentsPresenter(
        accountLogic: AccountLogic,
        accountDocumentDataSource: AccountDocumentDataSource,
    ): ProfileDocumentsPresenter = ProfileDocumentsPresenterImpl(accountLogic, accountDocumentDataSource)

    /**
     * The only presenter here that takes DebtLogic. It also receives franchise preferences,
     * CountryLogic, CustomerProperties and ArgsStorage.
     */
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

    /**
     * The only presenter here that receives AppPrefs, together with CustomerProperties and
     * NotificationLogic.
     */
    fun notificationSettingsPresenter(
        accountLogic: AccountLogic,
        appPrefs: AppPrefs,
        customerProperties: CustomerProperties,
        notificationLogic: NotificationLogic,
    ): NotificationSettingsPresenter =
        NotificationSettingsPresenterImpl(accountLogic, appPrefs, customerProperties, notificationLogic)

    /**
     * NotificationLogic here and in the settings presenter comes from LogicModule, where it is
     * built with its own Context, prefs, database and ServerApi.
     */
    fun notificationsPresenter(accountLogic: AccountLogic, notificationLogic: NotificationLogic): NotificationsPresenter =
        NotificationsPresenterImpl(accountLogic, notificationLogic)

    /**
     * Needs LoginLogic, which LogicModule builds over an AccountLogic. Passing the same
     * AccountLogic to both keeps them on one object.
     */
    fun registrationFormPresenter(
        accountLogic: AccountLogic,
        loginLogic: LoginLogic,
        franchisePrefs: FranchisePrefs,
    ): RegistrationFormPresenter = RegistrationFormPresenterImpl(accountLogic, loginLogic, franchisePrefs)

    /**
     * Shares the AccountLogic and LoginLogic pair with the registration form, without the
     * franchise preferences.
     */
    fun confirmSmsPresenter(accountLogic: AccountLogic, loginLogic: LoginLogic): ConfirmSmsPresenter =
        ConfirmSmsPresenterImpl(accountLogic, loginLogic)

    /**
     * The only presenter that takes PersonalTrainingLogic under that name. scheduleItemPresenter
     * receives the same type as trainingLogic.
     */
    fun personalTrainingSummaryPresenter(
        accountLogic: AccountLogic,
        personalTrainingLogic: PersonalTrainingLogic,
        clubLogic: ClubLogic,
        argsStorage: ArgsStorage,
    ): PersonalTrainingSummaryPresenter =
        PersonalTrainingSummaryPresenterImpl(accountLogic, personalTrainingLogic, clubLogic, argsStorage)

    /**
     * SalonRecordingLogic is built in LogicModule from ServerApi and ClubLogic. This presenter
     * adds CountryLogic but no ArgsStorage, unlike the salon summary.
     */
    fun salonRecordServiceDetailsPresenter(
        accountLogic: AccountLogic,
        countryLogic: CountryLogic,
        salonRecordingLogic: SalonRecordingLogic,
    ): SalonRecordServiceDetailsPresenter =
        SalonRecordServiceDetailsPresenterImpl(accountLogic, countryLogic, salonRecordingLogic)

    /**
     * Same three inputs as promoCodeEditPresenter. PaymentLogic depends on DepositLogic and
     * CountryLogic, so those must be built before it.
     */
    fun paymentFormPresenter(accountLogic: AccountLogic, paymentLogic: PaymentLogic, argsStorage: ArgsStorage): PaymentFormPresenter =
        PaymentFormPresenterImpl(accountLogic, paymentLogic, argsStorage)

    /**
     * Shares PaymentLogic and ArgsStorage with the payment form. Handing both presenters the same
     * instances keeps them on one payment object and one argument store.
     */
    fun promoCodeEditPresenter(accountLogic: AccountLogic, paymentLogic: PaymentLogic, argsStorage: ArgsStorage): PromoCodeEditPresenter =
        PromoCodeEditPresenterImpl(accountLogic, paymentLogic, argsStorage)

    /**
     * Shares its four inputs and their order with shoppingSkuPriceDetailsPresenter. ShoppingLogic
     * reads through NomenclatureDataSource, which needs ServerApi.
     */
    fun shoppingSkuDetailsPresenter(
        accountLogic: AccountLogic,
        shoppingLogic: ShoppingLogic,
        countryLogic: CountryLogic,
        argsStorage: ArgsStorage,
    ): ShoppingSkuDetailsPresenter = ShoppingSkuDetailsPresenterImpl(accountLogic, shoppingLogic, countryLogic, argsStorage)

    /**
     * Identical inputs to the SKU details presenter, so the two can be given the same
     * ShoppingLogic and ArgsStorage.
     */
    fun shoppingSkuPriceDetailsPresenter(
        accountLogic: AccountLogic,
        shoppingLogic: ShoppingLogic,
        countryLogic: CountryLogic,
        argsStorage: ArgsStorage,
    ): ShoppingSkuPriceDetailsPresenter = ShoppingSkuPriceDetailsPresenterImpl(accountLogic, shoppingLogic, countryLogic, argsStorage)

    /**
     * Unlike the other two shopping presenters, this one takes no ShoppingLogic, only
     * AccountLogic, CountryLogic and ArgsStorage.
     */
    fun shoppingPurchaseRecipientPresenter(
        accountLogic: AccountLogic,
        countryLogic: CountryLogic,
        argsStorage: ArgsStorage,
    ): ShoppingPurchaseRecipientPresenter = ShoppingPurchaseRecipientPresenterImpl(accountLogic, countryLogic, argsStorage)

    /**
     * The only presenter taking LaunchPreparingLogic, AppUsageLogic and FranchiseSelectionLogic.
     * LaunchPreparingLogic is itself built from an AccountLogic, so passing the same one here
     * keeps a single account object.
     */
    fun splashPresenter(
        accountLogic: AccountLogic,
        launchPreparingLogic: LaunchPreparingLogic,
        appUsageLogic: AppUsageLogic,
        franchiseSelectionLogic: FranchiseSelectionLogic,
    ): SplashPresenter = SplashPresenterImpl(accountLogic, launchPreparingLogic, appUsageLogic, franchiseSelectionLogic)

    /**
     * The only presenter that gets ServerPrefs and the PushNotificationManager, together with the
     * club and franchise preferences.
     */
    fun testPanelPresenter(
        accountLogic: AccountLogic,
        serverPrefs: ServerPrefs,
        clubPrefs: ClubPrefs,
        franchisePrefs: FranchisePrefs,
        pushNotificationManager: PushNotificationManager,
    ): TestPanelPresenter = TestPanelPresenterImpl(accountLogic, serverPrefs, clubPrefs, franchisePrefs, pushNotificationManager)

    /**
     * Needs only AccountLogic and the club preferences.
     */
    fun navigationPresenter(accountLogic: AccountLogic, clubPrefs: ClubPrefs): NavigationPresenter =
        NavigationPresenterImpl(accountLogic, clubPrefs)

    /**
     * Named loginPresenter but returns an AuthPresenter built by AuthPresenterImpl, so look it up
     * by this method name. It combines login, club and country logic with franchise preferences.
     */
    fun loginPresenter(
        accountLogic: AccountLogic,
        franchisePrefs: FranchisePrefs,
        loginLogic: LoginLogic,
        clubLogic: ClubLogic,
        countryLogic: CountryLogic,
    ): AuthPresenter = AuthPresenterImpl(accountLogic, franchisePrefs, loginLogic, clubLogic, countryLogic)

    /**
     * This and getPointsPresenter take AccountLogic alone.
     */
    fun pointsPresenter(accountLogic: AccountLogic): PointsPresenter = PointsPresenterImpl(accountLogic)

    fun getPointsPresenter(accountLogic: AccountLogic): GetPointsPresenter = GetPointsPresenterImpl(accountLogic)

    /**
     * The only presenter given DepositLogic and PurchaseLogic directly. PurchaseLogic comes from a
     * no-argument method in LogicModule.
     */
    fun personalInfoPreviewPresenter(
        accountLogic: AccountLogic,
        depositLogic: DepositLogic,
        purchaseLogic: PurchaseLogic,
        countryLogic: CountryLogic,
        clubLogic: ClubLogic,
        argsStorage: ArgsStorage,
    ): PersonalInfoPreviewPresenter =
        PersonalInfoPreviewPresenterImpl(accountLogic, depositLogic, purchaseLogic, countryLogic, clubLogic, argsStorage)

    /**
     * The only presenter that receives ResultStorage, which AppModule creates with no arguments.
     * It also takes ArgsStorage.
     */
    fun salonRecordSummaryPresenter(
        accountLogic: AccountLogic,
        countryLogic: CountryLogic,
        salonRecordingLogic: SalonRecordingLogic,
        argsStorage: ArgsStorage,
        resultStorage: ResultStorage,
    ): SalonRecordSummaryPresenter =
        SalonRecordSummaryPresenterImpl(accountLogic, countryLogic, salonRecordingLogic, argsStorage, resultStorage)

    /**
     * Takes eight inputs, the most of any presenter here. The PersonalTrainingLogic parameter is
     * named trainingLogic, and all arguments pass through in parameter order, with ScheduleLogic
     * first.
     */
    fun scheduleItemPresenter(
        scheduleLogic: ScheduleLogic,
        accountLogic: AccountLogic,
        trainingLogic: PersonalTrainingLogic,
        notificationLogic: NotificationLogic,
        countryLogic: CountryLogic,
        franchisePrefs: FranchisePrefs,
        customerProperties: CustomerProperties,
        argsStorage: ArgsStorage,
    ): ScheduleItemPresenter = ScheduleItemPresenterImpl(
        scheduleLogic, accountLogic, trainingLogic, notificationLogic, countryLogic, franchisePrefs, customerProperties, argsStorage,
    )
}
