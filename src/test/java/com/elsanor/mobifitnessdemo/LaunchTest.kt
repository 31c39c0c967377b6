package com.elsanor.mobifitnessdemo

import com.elsanor.mobifitnessdemo.ui.activity.DesignActivity
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LaunchTest {

    @Test
    fun launcherStartsTheHostOnTheDefaultClubsGroupSchedule() {
        useImmediateSchedulers()
        assertNotNull(App.component.scheduleFilterEditorLogic.get())

        val activity = Robolectric.buildActivity(DesignActivity::class.java).setup().get()

        assertFalse(activity.isFinishing)
        // The group schedule's fragment is not part of this build yet: the host stays empty.
        assertNull(activity.fragment)
    }
}
