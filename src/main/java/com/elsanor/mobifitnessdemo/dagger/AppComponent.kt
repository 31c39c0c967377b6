/*
 * Builds the app's object graph by hand from AppModule, LogicModule and PresenterModule. Each
 * shared binding is a DoubleCheck provider: the first get() runs its factory, and every later
 * get() returns that same instance. A binding reaches its dependencies in one of two ways: a
 * lambda that calls their get() when it runs, or a generated factory handed their provider fields.
 * Either way, a get() builds whatever it needs first, depth first. Screen presenters sit apart in
 * a map keyed by interface class and are built anew on each presenter() call, while inject() fills
 * the manager fields of two fragment types and skips any other fragment.
 */
package com.elsanor.mobifitnessdemo.dagger

import android.content.Context
import androidx.fragment.app.Fragment
import com.elsanor.mobifitnessdemo.domain.model.logic.FranchiseLogic
import com.elsanor.mobifitnessdemo.domain.model.logic.impl.FranchiseLogicImpl_Factory
import com.elsanor.mobifitnessdemo.mvp.Presenter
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
import com.elsanor.mobifitnessdemo.mvp.presenter.ConfirmSmsPresenter
import com.elsanor.mobifitnessdemo.mvp.presenter.RegistrationFormPresenter
import com.elsanor.mobifitnessdemo.ui.fragment.RegistrationFragment
import com.elsanor.mobifitnessdemo.mvp.presenter.PersonalTrainingSummaryPresenter
import com.elsanor.mobifitnessdemo.mvp.presenter.SalonRecordServiceDetailsPresenter
import com.elsanor.mobifitnessdemo.ui.fragment.PaymentFormFragment
import com.elsanor.mobifitnessdemo.mvp.presenter.ShoppingPurchaseRecipientPresenter
import com.elsanor.mobifitnessdemo.mvp.presenter.ShoppingSkuDetailsPresenter
import com.elsanor.mobifitnessdemo.mvp.presenter.ShoppingSkuPriceDetailsPresenter
import com.elsanor.mobifitnessdemo.mvp.presenter.SplashPresenter
import com.elsanor.mobifitnessdemo.mvp.presenter.TestPanelPresenter
import com.elsanor.mobifitnessdemo.mvp.presenter.NavigationPresenter
import com.elsanor.mobifitnessdemo.mvp.presenter.AuthPresenter
import com.elsanor.mobifitnessdemo.mvp.presenter.PointsPresenter
import com.elsanor.mobifitnessdemo.mvp.presenter.GetPointsPresenter
import com.elsanor.mobifitnessdemo.mvp.presenter.PersonalInfoPreviewPresenter
import com.elsanor.mobifitnessdemo.mvp.presenter.SalonRecordSummaryPresenter
import com.elsanor.mobifitnessdemo.mvp.presenter.ScheduleItemPresenter
import dagger.internal.DoubleCheck
import javax.inject.Provider

/** The app's object graph, written by hand: every binding as a provider, singletons held once. */
class AppComponent(context: Context) {

    /**
     * The modules come first because the generated factories below receive appModule and
     * logicModule while the constructor runs. Property initializers run top to bottom, so a module
     * declared after them would still be null at that moment.
     */
    private val appModule = AppModule(context)
    private val logicModule = LogicModule()
    /**
     * PresenterModule builds every presenter in the map, either directly in a lambda or through a
     * PresenterModule_ factory that receives this instance.
     */
    private val presenterModule = PresenterModule()

    /**
     * DoubleCheck keeps one helper for the app: the lambda runs on the first get() only, and the
     * many bindings below that call databaseHelper.get() share this instance.
     */
    val databaseHelper = DoubleCheck.provider(Provider { appModule.databaseHelper() })
    /**
     * databaseHelper.get() runs inside the lambda, so the first get() of argsStorage also builds
     * the database helper if nothing has built it yet. Many presenters below share this one
     * argsStorage.
     */
    val argsStorage = DoubleCheck.provider(Provider { appModule.argsStorage(databaseHelper.get()) })
    /**
     * One filter data source, shared by scheduleFilterEditorLogic and scheduleLogic, so both work
     * on the same stored filters.
     */
    val scheduleFilterDataSource = DoubleCheck.provider(Provider { appModule.scheduleFilterDataSource() })
    val clubPrefs = DoubleCheck.provider(Provider { appModule.clubPrefs() })
    val franchisePrefs = DoubleCheck.provider(Provider { appModule.franchisePrefs() })
    val accountPrefs = DoubleCheck.provider(Provider { appModule.accountPrefs() })
    val customerProperties = DoubleCheck.provider(Provider { appModule.customerProperties() })
    val appPrefs = DoubleCheck.provider(Provider { appModule.appPrefs() })
    val schedulePrefs = DoubleCheck.provider(Provider { appModule.schedulePrefs() })
    /**
     * Shared by serverApi and TestPanelPresenter; ServerApi reads its baseUrl afresh on each
     * request it opens.
     */
    val serverPrefs = DoubleCheck.provider(Provider { appModule.serverPrefs() })
    val httpErrorHandlerAdapter = DoubleCheck.provider(Provider { appModule.httpErrorHandlerAdapter() })
    /**
     * The generated factory receives the provider fields themselves, plus the context wrapped as a
     * Provider. serverPrefs, databaseHelper and httpErrorHandlerAdapter must therefore be declared
     * above this line. The ServerApi built here is the one client used by every logic and data
     * source below.
     */
    val serverApi = DoubleCheck.provider(
        AppModule_ProvideServerApiFactory.create(appModule, serverPrefs, databaseHelper, httpErrorHandlerAdapter, Provider { context })
    )
    val spellingResHelper = DoubleCheck.provider(Provider { appModule.spellingResHelper() })
    val designSettings = DoubleCheck.provider(Provider { appModule.designSettings() })
    /**
     * pinnableInfoController needs argsStorage, which its lambda fetches only when it runs.
     */
    val pinnableInfoController = DoubleCheck.provider(Provider { appModule.pinnableInfoController(argsStorage.get()) })
    val crashReportingService = DoubleCheck.provider(Provider { appModule.crashReportingService() })
    val fileDataSource = DoubleCheck.provider(Provider { appModule.fileDataSource() })
    /**
     * Built on the shared serverApi and fileDataSource. ProfileOldPresenter and
     * ProfileDocumentsPresenter both receive this one instance.
     */
    val accountDocumentDataSource = DoubleCheck.provider(
        Provider { appModule.accountDocumentDataSource(serverApi.get(), fileDataSource.get()) }
    )

    /**
     * Lambda bindings such as this one read their dependency fields only when get() runs, after
     * construction has finished, so their order in the class does not matter. Factory bindings
     * take the fields at once, so their order does.
     */
    val clubLogic = DoubleCheck.provider(Provider { logicModule.clubLogic(clubPrefs.get(), databaseHelper.get()) })
    /**
     * The factory's get is passed as a method reference, so the inner Provider would build a new
     * FranchiseLogicImpl on every call; DoubleCheck around it makes that happen once. The explicit
     * Provider<FranchiseLogic> types the field by the interface.
     */
    val franchiseLogic = DoubleCheck.provider(Provider<FranchiseLogic>(
        FranchiseLogicImpl_Factory.create(serverApi, clubPrefs, franchisePrefs, spellingResHelper, crashReportingService)::get
    ))
    val eventRatingLogic = DoubleCheck.provider(Provider { logicModule.eventRatingLogic() })
    /**
     * The factory is handed nine bindings, among them franchiseLogic, clubLogic and
     * eventRatingLogic, so all of them are declared above it. Every presenter in the map receives
     * this same accountLogic.
     */
    val accountLogic = DoubleCheck.provider(
        LogicModule_AccountLogicFactory.create(
            logicModule, serverApi, franchiseLogic, franchisePrefs, appPrefs, clubLogic, eventRatingLogic,
            accountPrefs, customerProperties, databaseHelper,
        )
    )
    /**
     * One countryLogic, shared by the profile, debt, salon, shopping, payment, auth and schedule
     * item presenters.
     */
    val countryLogic = DoubleCheck.provider(
        Provider { logicModule.countryLogic(clubPrefs.get(), franchisePrefs.get(), databaseHelper.get()) }
    )
    val debtLogic = DoubleCheck.provider(Provider { logicModule.debtLogic(serverApi.get()) })
    val workoutLogic = DoubleCheck.provider(Provider { logicModule.workoutLogic(databaseHelper.get()) })
    val trainerLogic = DoubleCheck.provider(Provider { logicModule.trainerLogic(databaseHelper.get()) })
    /**
     * A factory binding, so workoutLogic, trainerLogic and scheduleFilterDataSource must come
     * before it. The five schedule filter presenters all receive this one instance.
     */
    val scheduleFilterEditorLogic = DoubleCheck.provider(
        LogicModule_ScheduleFilterEditorLogicFactory.create(logicModule, workoutLogic, trainerLogic, scheduleFilterDataSource)
    )

    /**
     * The lambda captures the constructor's Context. scheduleLogic, both notification presenters
     * and ScheduleItemPresenter share this instance.
     */
    val notificationLogic = DoubleCheck.provider(Provider {
        logicModule.notificationLogic(context, appPrefs.get(), databaseHelper.get(), serverApi.get(), accountPrefs.get())
    })
    /**
     * The first get() builds, through this lambda, serverApi, notificationLogic, clubLogic and its
     * other dependencies if they do not exist yet. GroupSchedule, ScheduleNearest and ScheduleItem
     * presenters share the result.
     */
    val scheduleLogic = DoubleCheck.provider(Provider {
        logicModule.scheduleLogic(
            serverApi.get(), notificationLogic.get(), clubLogic.get(), scheduleFilterDataSource.get(),
            schedulePrefs.get(), franchisePrefs.get(), databaseHelper.get(),
        )
    })
    val videoLogic = DoubleCheck.provider(Provider { logicModule.videoLogic(serverApi.get(), clubPrefs.get()) })
    val serviceManager = DoubleCheck.provider(Provider { appModule.serviceManager() })
    /**
     * A factory binding over accountLogic and clubLogic, both declared above it. RegistrationForm,
     * ConfirmSms and Auth presenters share it.
     */
    val loginLogic = DoubleCheck.provider(LogicModule_LoginLogicFactory.create(logicModule, serverApi, accountLogic, clubLogic))
    val personalTrainingLogic = DoubleCheck.provider(Provider { logicModule.personalTrainingLogic(serverApi.get(), clubLogic.get()) })
    val salonRecordingLogic = DoubleCheck.provider(Provider { logicModule.salonRecordingLogic(serverApi.get(), clubLogic.get()) })
    val paymentManager = DoubleCheck.provider(Provider { appModule.paymentManager() })
    val depositLogic = DoubleCheck.provider(Provider { logicModule.depositLogic(serverApi.get()) })
    /**
     * A factory binding, so depositLogic and countryLogic must precede it. PaymentForm and
     * PromoCodeEdit presenters share one paymentLogic.
     */
    val paymentLogic = DoubleCheck.provider(
        LogicModule_PaymentLogicFactory.create(logicModule, serverApi, depositLogic, countryLogic)
    )
    /**
     * One data source for the app, handed to shoppingLogic, so the club its setData stores is the
     * same for every shopping presenter.
     */
    val nomenclatureDataSource = DoubleCheck.provider(Provider { appModule.nomenclatureDataSource(serverApi.get()) })
    val shoppingLogic = DoubleCheck.provider(Provider { logicModule.shoppingLogic(nomenclatureDataSource.get()) })
    val resultStorage = DoubleCheck.provider(Provider { appModule.resultStorage() })
    val pushNotificationManager = DoubleCheck.provider(Provider { appModule.pushNotificationManager() })
    val appUsageLogic = DoubleCheck.provider(Provider { logicModule.appUsageLogic() })
    val franchiseSelectionLogic = DoubleCheck.provider(Provider { logicModule.franchiseSelectionLogic() })
    val purchaseLogic = DoubleCheck.provider(Provider { logicModule.purchaseLogic() })
    /**
     * Declared after the ten bindings its factory takes, among them accountLogic, franchiseLogic
     * and eventRatingLogic. SplashPresenter is its only user in the map.
     */
    val launchPreparingLogic = DoubleCheck.provider(
        LogicModule_LaunchPreparingLogicFactory.create(
            logicModule, serverApi, accountLogic, clubLogic, countryLogic, franchiseLogic, eventRatingLogic, appPrefs,
            accountPrefs, argsStorage, databaseHelper,
        )
    )

    /** Provider of each screen's presenter, by presenter interface. */
    private val presenters: Map<Class<*>, Provider<out Presenter<*>>> = mapOf(
        GroupSchedulePresenter::class.java to PresenterModule_GroupSchedulePresenterFactory.create(
            presenterModule, scheduleLogic, accountLogic, customerProperties, franchisePrefs,
        ),
        ScheduleNearestPresenter::class.java to PresenterModule_ScheduleNearestPresenterFactory.create(
            presenterModule, accountLogic, scheduleLogic, customerProperties, clubPrefs, franchisePrefs,
        ),
        ScheduleFilterTimeEditorPresenter::class.java to Provider {
            // Presenter providers are not wrapped in DoubleCheck, so every presenter() call for
            // this type builds a new presenter, while the logic it receives is the one shared
            // instance.
            presenterModule.scheduleFilterTimeEditorPresenter(accountLogic.get(), scheduleFilterEditorLogic.get())
        },
        ScheduleFilterWorkoutPartPresenter::class.java to Provider {
            presenterModule.scheduleFilterWorkoutPartPresenter(accountLogic.get(), scheduleFilterEditorLogic.get())
        },
        ScheduleFilterInstructorPartPresenter::class.java to Provider {
            presenterModule.scheduleFilterInstructorPartPresenter(accountLogic.get(), scheduleFilterEditorLogic.get())
        },
        ScheduleFilterRoomPartPresenter::class.java to Provider {
            presenterModule.scheduleFilterRoomPartPresenter(accountLogic.get(), scheduleFilterEditorLogic.get())
        },
        ScheduleFilterTrainerEditorPresenter::class.java to Provider {
            presenterModule.scheduleFilterTrainerEditorPresenter(accountLogic.get(), scheduleFilterEditorLogic.get())
        },
        ProfileOldPresenter::class.java to Provider {
            // The lambda asks for six bindings; getting accountDocumentDataSource also builds
            // serverApi and fileDataSource if they are new.
            presenterModule.profileOldPresenter(
                accountLogic.get(), countryLogic.get(), accountDocumentDataSource.get(), clubPrefs.get(),
                franchisePrefs.get(), argsStorage.get(),
            )
        },
        ProfileDocumentsPresenter::class.java to Provider {
            presenterModule.profileDocumentsPresenter(accountLogic.get(), accountDocumentDataSource.get())
        },
        DebtPreviewPresenter::class.java to Provider {
            // debtLogic is built here on first use if no other binding has asked for it yet.
            presenterModule.debtPreviewPresenter(
                accountLogic.get(), franchisePrefs.get(), debtLogic.get(), countryLogic.get(),
                customerProperties.get(), argsStorage.get(),
            )
        },
        NotificationSettingsPresenter::class.java to Provider {
            // Shares notificationLogic with NotificationsPresenter, so settings and the list work
            // on one instance.
            presenterModule.notificationSettingsPresenter(
                accountLogic.get(), appPrefs.get(), customerProperties.get(), notificationLogic.get(),
            )
        },
        NotificationsPresenter::class.java to Provider {
            presenterModule.notificationsPresenter(accountLogic.get(), notificationLogic.get())
        },
        RegistrationFormPresenter::class.java to Provider {
            // Shares loginLogic with ConfirmSmsPresenter and AuthPresenter, so all three screens
            // use one instance.
            presenterModule.registrationFormPresenter(accountLogic.get(), loginLogic.get(), franchisePrefs.get())
        },
        ConfirmSmsPresenter::class.java to Provider { presenterModule.confirmSmsPresenter(accountLogic.get(), loginLogic.get()) },
        PersonalTrainingSummaryPresenter::class.java to Provider {
            // Shares personalTrainingLogic with ScheduleItemPresenter.
            presenterModule.personalTrainingSummaryPresenter(
                accountLogic.get(), personalTrainingLogic.get(), clubLogic.get(), argsStorage.get(),
            )
        },
        SalonRecordServiceDetailsPresenter::class.java to Provider {
            // Shares salonRecordingLogic with SalonRecordSummaryPresenter.
            presenterModule.salonRecordServiceDetailsPresenter(accountLogic.get(), countryLogic.get(), salonRecordingLogic.get())
        },
        PaymentFormPresenter::class.java to Provider {
            // Shares paymentLogic and argsStorage with PromoCodeEditPresenter.
            presenterModule.paymentFormPresenter(accountLogic.get(), paymentLogic.get(), argsStorage.get())
        },
        PromoCodeEditPresenter::class.java to Provider {
            presenterModule.promoCodeEditPresenter(accountLogic.get(), paymentLogic.get(), argsStorage.get())
        },
        ShoppingSkuDetailsPresenter::class.java to Provider {
            // Shares shoppingLogic with ShoppingSkuPriceDetailsPresenter, and through it the
            // single nomenclature data source.
            presenterModule.shoppingSkuDetailsPresenter(accountLogic.get(), shoppingLogic.get(), countryLogic.get(), argsStorage.get())
        },
        ShoppingSkuPriceDetailsPresenter::class.java to Provider {
            presenterModule.shoppingSkuPriceDetailsPresenter(accountLogic.get(), shoppingLogic.get(), countryLogic.get(), argsStorage.get())
        },
        ShoppingPurchaseRecipientPresenter::class.java to Provider {
            // The recipient presenter takes no shopping logic, only accountLogic, countryLogic and
            // argsStorage.
            presenterModule.shoppingPurchaseRecipientPresenter(accountLogic.get(), countryLogic.get(), argsStorage.get())
        },
        SplashPresenter::class.java to PresenterModule_SplashPresenterFactory.create(
            presenterModule, accountLogic, launchPreparingLogic, appUsageLogic, franchiseSelectionLogic,
        ),
        TestPanelPresenter::class.java to PresenterModule_TestPanelPresenterFactory.create(
            presenterModule, accountLogic, serverPrefs, clubPrefs, franchisePrefs, pushNotificationManager,
        ),
        NavigationPresenter::class.java to PresenterModule_NavigationPresenterFactory.create(presenterModule, accountLogic, clubPrefs),
        AuthPresenter::class.java to PresenterModule_LoginPresenterFactory.create(
            presenterModule, accountLogic, franchisePrefs, loginLogic, clubLogic, countryLogic,
        ),
        PointsPresenter::class.java to PresenterModule_PointsPresenterFactory.create(presenterModule, accountLogic),
        GetPointsPresenter::class.java to PresenterModule_GetPointsPresenterFactory.create(presenterModule, accountLogic),
        PersonalInfoPreviewPresenter::class.java to PresenterModule_PersonalInfoPreviewPresenterFactory.create(
            presenterModule, accountLogic, depositLogic, purchaseLogic, countryLogic, clubLogic, argsStorage,
        ),
        SalonRecordSummaryPresenter::class.java to PresenterModule_SalonRecordSummaryPresenterFactory.create(
            presenterModule, accountLogic, countryLogic, salonRecordingLogic, argsStorage, resultStorage,
        ),
        ScheduleItemPresenter::class.java to PresenterModule_ScheduleItemPresenterFactory.create(
            presenterModule, scheduleLogic, accountLogic, personalTrainingLogic, notificationLogic, countryLogic,
            franchisePrefs, customerProperties, argsStorage,
        ),
    )

    /** A new presenter of [type] for a screen. */
    fun <P : Presenter<*>> presenter(type: Class<P>): P {
        // An interface absent from the map throws IllegalArgumentException here instead of
        // returning null.
        val provider = presenters[type] ?: throw IllegalArgumentException("No presenter bound for ${type.name}")
        // Class.cast checks the built presenter against type at run time, so a map entry whose
        // provider builds some other presenter fails here with a ClassCastException.
        return type.cast(provider.get())
    }

    /** Sets the fields a fragment leaves to injection. */
    fun inject(fragment: Fragment) {
        (fragment as? RegistrationFragment)?.serviceManager = serviceManager.get()
        (fragment as? PaymentFormFragment)?.paymentManager = paymentManager.get()
    }
}
