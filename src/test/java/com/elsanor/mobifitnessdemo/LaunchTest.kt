/*
 * Checks the launcher path of DesignActivity end to end against a StandInServer. It checks that
 * the first launch stores clubs, the default club and franchise statuses, and that a later launch
 * with the server closed still shows the stored schedule. Each test gets a new server; setUp
 * points the app at it with immediate schedulers, and tearDown closes it.
 */
package com.elsanor.mobifitnessdemo

import com.elsanor.mobifitnessdemo.domain.model.dto.CustomerStatus
import com.elsanor.mobifitnessdemo.stubs.server.StandInServer
import com.elsanor.mobifitnessdemo.ui.activity.DesignActivity
import com.elsanor.mobifitnessdemo.ui.fragment.GroupScheduleFragment
import com.elsanor.mobifitnessdemo.ui.fragment.shownClassTitles
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class LaunchTest {
    private val server = StandInServer()

    @Before
    fun setUp() {
        useImmediateSchedulers()
        App.component.serverPrefs.get().baseUrl = server.url
    }

    @After
    fun tearDown() = server.close()

    /**
     * Builds with the default intent; setup() drives the activity through create, start and
     * resume.
     */
    private fun launch() = Robolectric.buildActivity(DesignActivity::class.java).setup().get()

    @Test
    fun launcherLoadsTheChainThenShowsTheDefaultClubsClassesOfToday() {
        val activity = launch()

        assertTrue(activity.fragment is GroupScheduleFragment)
        // data.json: club 1 (the default club) has yoga 08:00, boxing 13:00, pilates 23:00 every day.
        assertEquals(listOf("Yoga", "Boxing", "Pilates"), activity.shownClassTitles())
        assertTrue(server.requests.any { it.startsWith("GET /clubs/1/schedule?") })
        // Club 2 is stored as well, so the launch stores clubs other than the default one.
        val club = App.component.databaseHelper.get().clubDao.queryForId(2)
        assertEquals("Riverside" to "+74951000202", club.title to club.phone)
        assertEquals("City Centre", App.component.clubPrefs.get().title)
        assertEquals(listOf(CustomerStatus("Silver", 0), CustomerStatus("Gold", 1000)), App.component.franchisePrefs.get().statuses)
    }

    @Test
    fun serverDownAtLaunchShowsTheStoredGroupScheduleAndTheError() {
        // The first launch fills the database, and a null latest toast means it showed no error.
        launch()
        assertNull(ShadowToast.getTextOfLatestToast())
        // From here every request fails, so the second launch can only show what the first one
        // stored.
        server.close()

        val activity = launch()

        assertEquals(listOf("Yoga", "Boxing", "Pilates"), activity.shownClassTitles())
        assertNotNull(ShadowToast.getTextOfLatestToast())
    }
}
