/*
 * Checks the salon service details presenter against a StandInServer, with a view that records
 * loaded services and errors in two lists. The first test stores club 1 with currency EUR and
 * expects the service's price range formatted in that currency. The second expects an unknown id
 * to reach onError as a MobiException carrying code 404, with no service delivered.
 */
package com.elsanor.mobifitnessdemo.mvp.presenter.impl

import com.elsanor.mobifitnessdemo.App
import com.elsanor.mobifitnessdemo.api.MobiException
import com.elsanor.mobifitnessdemo.database.Club
import com.elsanor.mobifitnessdemo.domain.model.utils.MoneyFormat
import com.elsanor.mobifitnessdemo.mvp.presenter.SalonRecordServiceDetailsPresenter
import com.elsanor.mobifitnessdemo.mvp.view.SalonRecordServiceDetailsView
import com.elsanor.mobifitnessdemo.mvp.viewmodel.SalonRecordViewModel
import com.elsanor.mobifitnessdemo.stubs.server.StandInServer
import com.elsanor.mobifitnessdemo.useImmediateSchedulers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SalonRecordServiceDetailsPresenterImplTest {

    private val server = StandInServer()
    private val services = mutableListOf<SalonRecordViewModel.Service>()
    private val errors = mutableListOf<Throwable>()
    private lateinit var presenter: SalonRecordServiceDetailsPresenter

    @Before
    fun setUp() {
        useImmediateSchedulers()
        // The base url goes into the prefs before the presenter is built, so getData asks this
        // test's server.
        App.component.serverPrefs.get().baseUrl = server.url
        presenter = App.component.presenter(SalonRecordServiceDetailsPresenter::class.java)
        presenter.attachView(object : SalonRecordServiceDetailsView {
            override fun onDataLoaded(data: SalonRecordViewModel.Service) {
                services += data
            }

            override fun onError(throwable: Throwable) {
                errors += throwable
            }
        })
    }

    @After
    fun tearDown() = server.close()

    @Test
    fun theServiceComesWithItsPriceRangeInTheTemplateClubsMoney() {
        // Club 1 is stored with EUR before getData, so the price is formatted in that currency.
        App.component.databaseHelper.get().clubDao.createOrUpdate(Club(1, "City Centre").apply { currency = "EUR" })

        presenter.getData("haircut")

        // The expected text comes from the same formatter with the range 1500 to 2500.
        val price = MoneyFormat("EUR").format(1500, 2500, false)
        // Only the numbers and dash are pinned here; the actual text is the failure message, and
        // the full string is compared below.
        assertTrue(price, price.startsWith("1,500 – 2,500 "))
        // The whole Service must match, formatted price included, and it must arrive exactly once.
        assertEquals(
            listOf(SalonRecordViewModel.Service("haircut", "Haircut", 45, 1500.0, 2500.0, "Cut and styling", price)),
            services,
        )
    }

    @Test
    fun anUnknownServiceReachesTheViewsError() {
        presenter.getData("massage")

        // single() also fails if more than one error arrived.
        assertEquals(404, (errors.single() as MobiException).code)
        assertTrue(services.isEmpty())
    }
}
