/*
 * Checks that the graph's DebtPreviewPresenter builds its view model from the server's debts and
 * the default club's currency, and that it skips the request when debt info is disabled.
 * Computation work runs on a TestScheduler that load advances by hand.
 */
package com.elsanor.mobifitnessdemo.mvp.presenter.impl

import com.elsanor.mobifitnessdemo.App
import com.elsanor.mobifitnessdemo.database.Club
import com.elsanor.mobifitnessdemo.database.DebtInfo
import com.elsanor.mobifitnessdemo.domain.model.utils.MoneyFormat
import com.elsanor.mobifitnessdemo.mvp.presenter.DebtPreviewPresenter
import com.elsanor.mobifitnessdemo.mvp.view.DebtPreviewView
import com.elsanor.mobifitnessdemo.mvp.viewmodel.DebtPreviewViewModel
import com.elsanor.mobifitnessdemo.stubs.server.StandInServer
import com.elsanor.mobifitnessdemo.useImmediateSchedulers
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import rx.plugins.RxJavaHooks
import rx.schedulers.TestScheduler

@RunWith(RobolectricTestRunner::class)
class DebtPreviewPresenterImplTest {

    private val server = StandInServer()
    /**
     * Holds computation work until load advances it.
     */
    private val scheduler = TestScheduler()
    private val models = mutableListOf<DebtPreviewViewModel>()
    private val errors = mutableListOf<Throwable>()
    private lateinit var presenter: DebtPreviewPresenter

    @Before
    fun setUp() {
        useImmediateSchedulers()
        // Must come after useImmediateSchedulers, which resets RxJavaHooks and would otherwise
        // drop this hook.
        RxJavaHooks.setOnComputationScheduler { scheduler }
        App.component.serverPrefs.get().baseUrl = server.url
        presenter = App.component.presenter(DebtPreviewPresenter::class.java)
        presenter.attachView(object : DebtPreviewView {
            override fun onDataLoaded(data: DebtPreviewViewModel) {
                models += data
            }

            override fun navigateToDebts(paramId: String) {}

            override fun onError(throwable: Throwable) {
                errors += throwable
            }
        })
    }

    @After
    fun tearDown() = server.close()

    /**
     * Advances 50 ms so that work delayed on the computation scheduler runs. It returns the latest
     * model and throws if none reached the view.
     */
    private fun load(): DebtPreviewViewModel {
        presenter.loadData()
        scheduler.advanceTimeBy(50, TimeUnit.MILLISECONDS)
        return models.last()
    }

    @Test
    fun theDebtsInTheDefaultClubsMoneyReachTheView() {
        App.component.customerProperties.get().isProfileDebtInfoEnabled = true
        App.component.franchisePrefs.get().isDebtsRestrictionEnable = true
        // The stored club 1 gives the currency that MoneyFormat expects below.
        App.component.databaseHelper.get().clubDao.createOrUpdate(Club(1, "City Centre").apply { currency = "EUR" })

        assertEquals(DebtPreviewViewModel(DebtInfo(2, 650.5), MoneyFormat("EUR"), true), load())
    }

    @Test
    fun disabledDebtInfoGivesEmptyWithoutARequest() {
        App.component.customerProperties.get().isProfileDebtInfoEnabled = false

        assertEquals(DebtPreviewViewModel.EMPTY, load())
        // No debts request is made and no error is reported.
        assertTrue(server.requests.none { "debts" in it } && errors.isEmpty())
    }
}
