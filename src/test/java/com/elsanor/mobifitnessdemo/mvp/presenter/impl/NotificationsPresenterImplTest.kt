/*
 * Checks that NotificationsPresenter, asked to load before any view is attached, hands the
 * server's list to the view attached later, sorted newest first.
 */
package com.elsanor.mobifitnessdemo.mvp.presenter.impl

import com.elsanor.mobifitnessdemo.App
import com.elsanor.mobifitnessdemo.domain.model.dto.ServerNotification
import com.elsanor.mobifitnessdemo.mvp.presenter.NotificationsPresenter
import com.elsanor.mobifitnessdemo.mvp.view.NotificationsView
import com.elsanor.mobifitnessdemo.stubs.server.StandInServer
import com.elsanor.mobifitnessdemo.useImmediateSchedulers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class NotificationsPresenterImplTest {

    private val server = StandInServer()

    @After
    fun tearDown() = server.close()

    @Test
    fun aViewAttachedLaterGetsTheServersNotificationsNewestFirst() {
        useImmediateSchedulers()
        App.component.serverPrefs.get().baseUrl = server.url
        val presenter = App.component.presenter(NotificationsPresenter::class.java)
        val lists = mutableListOf<List<ServerNotification>>()

        // loadData is called before attachView, so the result must be kept until a view is
        // attached.
        presenter.loadData()
        presenter.attachView(object : NotificationsView {
            override fun onDataLoaded(data: List<ServerNotification>) {
                lists += data
            }

            // Rethrowing makes any error fail the test.
            override fun onError(throwable: Throwable) = throw throwable
        })

        // The server sends them oldest first (data.json: n1 on 20 Feb, n2 on 2 Mar, n3 on 5 Mar).
        assertEquals(listOf(listOf("n3", "n2", "n1")), lists.map { list -> list.map { it.id } })
    }
}
