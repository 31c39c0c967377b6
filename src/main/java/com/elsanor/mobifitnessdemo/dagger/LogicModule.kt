/*
 * Creates the domain logic objects from the storage, preference and network objects AppModule
 * produces, and from other logic objects. The class has no fields. Each call builds a new
 * implementation, either with a constructor or through a _Factory class's newInstance, so any
 * sharing of one instance between consumers is up to the caller. Dependencies form a chain the
 * caller must follow. ClubLogic and EventRatingLogic come before AccountLogic, and AccountLogic
 * comes before LoginLogic and LaunchPreparingLogic. WorkoutLogic and TrainerLogic come before
 * ScheduleFilterEditorLogic, NotificationLogic before ScheduleLogic, and DepositLogic and
 * CountryLogic before PaymentLogic.
 */
package com.elsanor.mobifitnessdemo.dagger

import android.content.Context
import com.elsanor.mobifitnessdemo.api.network.ServerApi
import com.elsanor.mobifitnessdemo.database.DatabaseHelper
import com.elsanor.mobifitnessdemo.domain.model.datasource.NomenclatureDataSource
import com.elsanor.mobifitnessdemo.domain.model.datasource.ScheduleFilterDataSource
import com.elsanor.mobifitnessdemo.domain.model.logic.AccountLogic
import com.elsanor.mobifitnessdemo.domain.model.logic.ClubLogic
import com.elsanor.mobifitnessdemo.domain.model.logic.CountryLogic
import com.elsanor.mobifitnessdemo.domain.model.logic.DebtLogic
import com.elsanor.mobifitnessdemo.domain.model.logic.DepositLogic
import com.elsanor.mobifitnessdemo.domain.model.logic.EventRatingLogic
import com.elsanor.mobifitnessdemo.domain.model.logic.FranchiseLogic
import com.elsanor.mobifitnessdemo.domain.model.logic.NotificationLogic
import com.elsanor.mobifitnessdemo.domain.model.logic.PaymentLogic
import com.elsanor.mobifitnessdemo.domain.model.logic.ScheduleFilterEditorLogic
import com.elsanor.mobifitnessdemo.domain.model.logic.ScheduleLogic
import com.elsanor.mobifitnessdemo.domain.model.logic.ShoppingLogic
import com.elsanor.mobifitnessdemo.domain.model.logic.TrainerLogic
import com.elsanor.mobifitnessdemo.domain.model.logic.VideoLogic
import com.elsanor.mobifitnessdemo.domain.model.logic.WorkoutLogic
import com.elsanor.mobifitnessdemo.domain.model.logic.LoginLogic
import com.elsanor.mobifitnessdemo.domain.model.logic.impl.LoginLogicImpl_Factory
import com.elsanor.mobifitnessdemo.domain.model.logic.impl.ClubLogicImpl
import com.elsanor.mobifitnessdemo.domain.model.logic.impl.CountryLogicImpl
import com.elsanor.mobifitnessdemo.domain.model.logic.impl.DebtLogicImpl
import com.elsanor.mobifitnessdemo.domain.model.logic.impl.DepositLogicImpl
import com.elsanor.mobifitnessdemo.domain.model.logic.impl.EventRatingLogicImpl
import com.elsanor.mobifitnessdemo.domain.model.logic.impl.NotificationLogicImpl
import com.elsanor.mobifitnessdemo.domain.model.logic.impl.PaymentLogicImpl
import com.elsanor.mobifitnessdemo.domain.model.logic.impl.ScheduleLogicImpl
import com.elsanor.mobifitnessdemo.domain.model.logic.impl.ShoppingLogicImpl
import com.elsanor.mobifitnessdemo.domain.model.logic.impl.TrainerLogicImpl
import com.elsanor.mobifitnessdemo.domain.model.logic.impl.VideoLogicImpl
import com.elsanor.mobifitnessdemo.domain.model.logic.impl.WorkoutLogicImpl
import com.elsanor.mobifitnessdemo.domain.model.preferences.AccountPrefs
import com.elsanor.mobifitnessdemo.domain.model.preferences.AppPrefs
import com.elsanor.mobifitnessdemo.domain.model.preferences.ClubPrefs
import com.elsanor.mobifitnessdemo.domain.model.preferences.CustomerProperties
import com.elsanor.mobifitnessdemo.domain.model.preferences.FranchisePrefs
import com.elsanor.mobifitnessdemo.domain.model.preferences.SchedulePrefs
import com.elsanor.mobifitnessdemo.domain.model.logic.PersonalTrainingLogic
import com.elsanor.mobifitnessdemo.domain.model.logic.SalonRecordingLogic
import com.elsanor.mobifitnessdemo.domain.model.logic.impl.PersonalTrainingLogicImpl
import com.elsanor.mobifitnessdemo.domain.model.logic.impl.SalonRecordingLogicImpl
import com.elsanor.mobifitnessdemo.domain.model.datasource.ArgsStorage
import com.elsanor.mobifitnessdemo.domain.model.logic.AppUsageLogic
import com.elsanor.mobifitnessdemo.domain.model.logic.FranchiseSelectionLogic
import com.elsanor.mobifitnessdemo.domain.model.logic.LaunchPreparingLogic
import com.elsanor.mobifitnessdemo.domain.model.logic.PurchaseLogic
import com.elsanor.mobifitnessdemo.domain.model.logic.impl.AccountLogicImpl_Factory
import com.elsanor.mobifitnessdemo.domain.model.logic.impl.AppUsageLogicImpl
import com.elsanor.mobifitnessdemo.domain.model.logic.impl.FranchiseSelectionLogicImpl
import com.elsanor.mobifitnessdemo.domain.model.logic.impl.LaunchPreparingLogicImpl_Factory
import com.elsanor.mobifitnessdemo.domain.model.logic.impl.PurchaseLogicImpl
import com.elsanor.mobifitnessdemo.domain.model.logic.impl.ScheduleFilterEditorLogicImpl_Factory

/** The domain logic. */
class LogicModule {

    /**
     * FranchiseLogic comes from the caller. newInstance receives the arguments in its own order:
     * the logic objects first, then AppPrefs before FranchisePrefs. That order differs from this
     * method's parameter list, so when adding a dependency, match newInstance's order, not this
     * one.
     */
    fun accountLogic(
        serverApi: ServerApi,
        franchiseLogic: FranchiseLogic,
        franchisePrefs: FranchisePrefs,
        appPrefs: AppPrefs,
        clubLogic: ClubLogic,
        eventRatingLogic: EventRatingLogic,
        accountPrefs: AccountPrefs,
        customerProperties: CustomerProperties,
        db: DatabaseHelper,
    ): AccountLogic = AccountLogicImpl_Factory.newInstance(
        serverApi, franchiseLogic, clubLogic, eventRatingLogic, appPrefs, franchisePrefs, accountPrefs, customerProperties, db
    )

    /**
     * Reads club and franchise preferences together with the database, and AppModule supplies all
     * three. The result feeds paymentLogic, launchPreparingLogic and many presenters.
     */
    fun countryLogic(clubPrefs: ClubPrefs, franchisePrefs: FranchisePrefs, db: DatabaseHelper): CountryLogic =
        CountryLogicImpl(clubPrefs, franchisePrefs, db)

    fun debtLogic(serverApi: ServerApi): DebtLogic = DebtLogicImpl(serverApi)

    /**
     * Takes no dependencies, so it can be created first and handed to both accountLogic and
     * launchPreparingLogic.
     */
    fun eventRatingLogic(): EventRatingLogic = EventRatingLogicImpl()

    /**
     * Backed only by the database. Its result is one of the three inputs to
     * scheduleFilterEditorLogic.
     */
    fun workoutLogic(db: DatabaseHelper): WorkoutLogic = WorkoutLogicImpl(db)

    /**
     * Also backed only by the database, and likewise an input to scheduleFilterEditorLogic.
     */
    fun trainerLogic(db: DatabaseHelper): TrainerLogic = TrainerLogicImpl(db)

    /**
     * Built through the factory's newInstance from the workout logic, the trainer logic and the
     * schedule filter data source. The five schedule filter presenters each take the result.
     */
    fun scheduleFilterEditorLogic(
        workoutLogic: WorkoutLogic,
        trainerLogic: TrainerLogic,
        scheduleFilterDataSource: ScheduleFilterDataSource,
    ): ScheduleFilterEditorLogic = ScheduleFilterEditorLogicImpl_Factory.newInstance(workoutLogic, trainerLogic, scheduleFilterDataSource)

    /**
     * Has no logic dependencies, so it can be created early. accountLogic, scheduleLogic,
     * loginLogic, personalTrainingLogic, salonRecordingLogic and launchPreparingLogic all take it.
     */
    fun clubLogic(clubPrefs: ClubPrefs, db: DatabaseHelper): ClubLogic = ClubLogicImpl(clubPrefs, db)

    /**
     * Takes a Context directly, along with prefs, the database and ServerApi, and is itself an
     * input to scheduleLogic.
     */
    fun notificationLogic(
        context: Context,
        appPrefs: AppPrefs,
        db: DatabaseHelper,
        serverApi: ServerApi,
        accountPrefs: AccountPrefs,
    ): NotificationLogic = NotificationLogicImpl(context, appPrefs, db, serverApi, accountPrefs)

    /**
     * Arguments pass straight through in parameter order. It depends on NotificationLogic and
     * ClubLogic, so those must be built before this call.
     */
    fun scheduleLogic(
        serverApi: ServerApi,
        notificationLogic: NotificationLogic,
        clubLogic: ClubLogic,
        scheduleFilterDataSource: ScheduleFilterDataSource,
        schedulePrefs: SchedulePrefs,
        franchisePrefs: FranchisePrefs,
        db: DatabaseHelper,
    ): ScheduleLogic = ScheduleLogicImpl(
        serverApi, notificationLogic, clubLogic, scheduleFilterDataSource, schedulePrefs, franchisePrefs, db,
    )

    /**
     * Needs only network access and club preferences, with no other logic objects.
     */
    fun videoLogic(serverApi: ServerApi, clubPrefs: ClubPrefs): VideoLogic = VideoLogicImpl(serverApi, clubPrefs)

    /**
     * Depends on AccountLogic, which in turn is built from a ClubLogic. Passing the same ClubLogic
     * to both keeps them on one instance.
     */
    fun loginLogic(serverApi: ServerApi, accountLogic: AccountLogic, clubLogic: ClubLogic): LoginLogic =
        LoginLogicImpl_Factory.newInstance(serverApi, accountLogic, clubLogic)

    /**
     * This and salonRecordingLogic take the same pair of inputs: ServerApi and ClubLogic.
     */
    fun personalTrainingLogic(serverApi: ServerApi, clubLogic: ClubLogic): PersonalTrainingLogic =
        PersonalTrainingLogicImpl(serverApi, clubLogic)

    fun salonRecordingLogic(serverApi: ServerApi, clubLogic: ClubLogic): SalonRecordingLogic =
        SalonRecordingLogicImpl(serverApi, clubLogic)

    /**
     * Needs only ServerApi. The result feeds paymentLogic and the personal info preview presenter.
     */
    fun depositLogic(serverApi: ServerApi): DepositLogic = DepositLogicImpl(serverApi)

    /**
     * Combines deposit and country logic with network access. Both logic objects must exist before
     * this call.
     */
    fun paymentLogic(serverApi: ServerApi, depositLogic: DepositLogic, countryLogic: CountryLogic): PaymentLogic =
        PaymentLogicImpl(serverApi, depositLogic, countryLogic)

    /**
     * Built over NomenclatureDataSource alone, which AppModule creates from ServerApi.
     */
    fun shoppingLogic(nomenclatureDataSource: NomenclatureDataSource): ShoppingLogic = ShoppingLogicImpl(nomenclatureDataSource)

    /**
     * The widest logic object here, with ten inputs: network, five logic objects, two preference
     * stores, ArgsStorage and the database. newInstance receives them in the same order as the
     * parameters, unlike accountLogic.
     */
    fun launchPreparingLogic(
        serverApi: ServerApi,
        accountLogic: AccountLogic,
        clubLogic: ClubLogic,
        countryLogic: CountryLogic,
        franchiseLogic: FranchiseLogic,
        eventRatingLogic: EventRatingLogic,
        appPrefs: AppPrefs,
        accountPrefs: AccountPrefs,
        argsStorage: ArgsStorage,
        db: DatabaseHelper,
    ): LaunchPreparingLogic = LaunchPreparingLogicImpl_Factory.newInstance(
        serverApi, accountLogic, clubLogic, countryLogic, franchiseLogic, eventRatingLogic, appPrefs, accountPrefs, argsStorage, db,
    )

    /**
     * This and the next two methods take no dependencies, so each call returns a fresh object with
     * nothing to wire.
     */
    fun appUsageLogic(): AppUsageLogic = AppUsageLogicImpl()

    fun franchiseSelectionLogic(): FranchiseSelectionLogic = FranchiseSelectionLogicImpl()

    fun purchaseLogic(): PurchaseLogic = PurchaseLogicImpl()
}
