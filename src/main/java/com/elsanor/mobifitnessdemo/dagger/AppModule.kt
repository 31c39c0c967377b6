/*
 * Builds the app-wide infrastructure objects from the single Android Context the module holds: the
 * database helper, preference stores, data sources, the network client and platform integration
 * services. Constructing the module initializes Prefs first. After that, each method creates its
 * object when called. Methods that need other objects take them as parameters, so the caller sets
 * the order. DatabaseHelper comes before ArgsStorage and ServerApi. ServerPrefs and
 * HttpErrorHandlerAdapter also come before ServerApi, and ServerApi comes before the account
 * document and nomenclature data sources. Most methods call a constructor directly, so repeated
 * calls yield separate objects.
 */
package com.elsanor.mobifitnessdemo.dagger

import android.content.Context
import com.elsanor.mobifitnessdemo.android.integration.CrashReportingService
import com.elsanor.mobifitnessdemo.android.integration.ServiceManager
import com.elsanor.mobifitnessdemo.android.integration.PaymentManager
import com.elsanor.mobifitnessdemo.android.integration.PushNotificationManager
import com.elsanor.mobifitnessdemo.api.datasource.AccountDocumentDataSourceImpl
import com.elsanor.mobifitnessdemo.api.datasource.ArgsStorageImpl
import com.elsanor.mobifitnessdemo.api.datasource.FileDataSourceImpl
import com.elsanor.mobifitnessdemo.api.datasource.NomenclatureDataSourceImpl
import com.elsanor.mobifitnessdemo.api.datasource.ScheduleFilterDataSourceImpl
import com.elsanor.mobifitnessdemo.api.datasource.ResultStorageImpl
import com.elsanor.mobifitnessdemo.api.network.HttpErrorHandlerAdapter
import com.elsanor.mobifitnessdemo.api.network.ServerApi
import com.elsanor.mobifitnessdemo.database.DatabaseHelper
import com.elsanor.mobifitnessdemo.domain.model.datasource.AccountDocumentDataSource
import com.elsanor.mobifitnessdemo.domain.model.datasource.ArgsStorage
import com.elsanor.mobifitnessdemo.domain.model.datasource.FileDataSource
import com.elsanor.mobifitnessdemo.domain.model.datasource.NomenclatureDataSource
import com.elsanor.mobifitnessdemo.domain.model.datasource.ScheduleFilterDataSource
import com.elsanor.mobifitnessdemo.domain.model.datasource.ResultStorage
import com.elsanor.mobifitnessdemo.domain.model.preferences.AccountPrefs
import com.elsanor.mobifitnessdemo.domain.model.preferences.AppPrefs
import com.elsanor.mobifitnessdemo.domain.model.preferences.ClubPrefs
import com.elsanor.mobifitnessdemo.domain.model.preferences.CustomerProperties
import com.elsanor.mobifitnessdemo.domain.model.preferences.FranchisePrefs
import com.elsanor.mobifitnessdemo.domain.model.preferences.SchedulePrefs
import com.elsanor.mobifitnessdemo.domain.model.preferences.ServerPrefs
import com.elsanor.mobifitnessdemo.domain.model.utils.SpellingResHelper
import com.elsanor.mobifitnessdemo.mvp.pinnable.PinnableInfoController
import com.elsanor.mobifitnessdemo.mvp.pinnable.PinnableInfoControllerImpl
import com.elsanor.mobifitnessdemo.ui.common.DesignSettings
import com.elsanor.mobifitnessdemo.utils.Prefs

/** The app's context, storage and settings. */
class AppModule(private val context: Context) {

    /**
     * Runs inside the constructor, so Prefs is set up with this context once per module instance,
     * before any method below can be called.
     */
    init {
        Prefs.init(context)
    }

    /**
     * Goes through DatabaseHelper.init instead of a constructor. The result is what argsStorage,
     * provideServerApi and the logic modules take as db.
     */
    fun databaseHelper(): DatabaseHelper = DatabaseHelper.init(context)

    /**
     * The storage is backed by the DatabaseHelper passed in, so its contents live wherever that
     * helper stores data.
     */
    fun argsStorage(db: DatabaseHelper): ArgsStorage = ArgsStorageImpl.inDatabase(db)

    fun scheduleFilterDataSource(): ScheduleFilterDataSource = ScheduleFilterDataSourceImpl(context)

    fun clubPrefs(): ClubPrefs = ClubPrefs(context)

    fun franchisePrefs(): FranchisePrefs = FranchisePrefs(context)

    fun accountPrefs(): AccountPrefs = AccountPrefs(context)

    fun customerProperties(): CustomerProperties = CustomerProperties(context)

    fun fileDataSource(): FileDataSource = FileDataSourceImpl(context)

    /**
     * Combines network access with the local file data source. Both must already exist, so build
     * ServerApi and call fileDataSource() first.
     */
    fun accountDocumentDataSource(serverApi: ServerApi, fileDataSource: FileDataSource): AccountDocumentDataSource =
        AccountDocumentDataSourceImpl(serverApi, fileDataSource)

    fun crashReportingService(): CrashReportingService = CrashReportingService()

    fun appPrefs(): AppPrefs = AppPrefs(context)

    fun schedulePrefs(): SchedulePrefs = SchedulePrefs(context)

    fun serverPrefs(): ServerPrefs = ServerPrefs(context)

    fun httpErrorHandlerAdapter(): HttpErrorHandlerAdapter = HttpErrorHandlerAdapter()

    /**
     * The context parameter shadows the module's own context field, so ServerApi receives whatever
     * Context the caller passes, not the one given to AppModule.
     */
    fun provideServerApi(
        serverPrefs: ServerPrefs,
        db: DatabaseHelper,
        httpErrorHandlerAdapter: HttpErrorHandlerAdapter,
        context: Context,
    ): ServerApi = ServerApi(serverPrefs, db, httpErrorHandlerAdapter, context)

    fun spellingResHelper(): SpellingResHelper = SpellingResHelper(context)

    fun designSettings(): DesignSettings = DesignSettings(context)

    /**
     * The controller is built over the ArgsStorage passed in, the same store type that many
     * presenters receive.
     */
    fun pinnableInfoController(argsStorage: ArgsStorage): PinnableInfoController = PinnableInfoControllerImpl(argsStorage)

    fun serviceManager(): ServiceManager = ServiceManager()

    fun paymentManager(): PaymentManager = PaymentManager()

    /**
     * Needs a ServerApi, so provideServerApi must have run first. ShoppingLogic is built on top of
     * this data source.
     */
    fun nomenclatureDataSource(serverApi: ServerApi): NomenclatureDataSource = NomenclatureDataSourceImpl(serverApi)

    fun resultStorage(): ResultStorage = ResultStorageImpl()

    fun pushNotificationManager(): PushNotificationManager = PushNotificationManager()
}
