package com.elsanor.mobifitnessdemo

import com.elsanor.mobifitnessdemo.stubs.server.StandInServer
import com.elsanor.mobifitnessdemo.ui.activity.DesignActivity
import com.elsanor.mobifitnessdemo.ui.fragment.GroupScheduleFragment
import com.elsanor.mobifitnessdemo.ui.fragment.shownClassTitles
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LaunchTest {
    private val server = StandInServer()

    @After
    fun tearDown() = server.close()

    @Test
    fun launcherShowsTheDefaultClubsClassesOfToday() {
        useImmediateSchedulers()
        App.component.serverPrefs.get().baseUrl = server.url

        val activity = Robolectric.buildActivity(DesignActivity::class.java).setup().get()

        assertTrue(activity.fragment is GroupScheduleFragment)
        // data.json: club 1 (the default club) has yoga 08:00, boxing 13:00, pilates 23:00 every day.
        assertEquals(listOf("Yoga", "Boxing", "Pilates"), activity.shownClassTitles())
        assertTrue(server.requests.any { it.startsWith("GET /clubs/1/schedule?") })
    }
}
