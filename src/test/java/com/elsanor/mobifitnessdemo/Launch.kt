/*
 * Runs DesignActivity under Robolectric against a StandInServer and prints a text outline of what
 * it shows. The order matters: schedulers are made immediate and the base URL is set before the
 * activity is built, so every load that setup starts has finished by the time the tree is printed.
 * print walks the decor view depth first and writes one indented line for each visible text or
 * checkable view.
 */
package com.elsanor.mobifitnessdemo

import android.view.View
import android.view.ViewGroup
import android.widget.Checkable
import android.widget.TextView
import com.elsanor.mobifitnessdemo.stubs.server.StandInServer
import com.elsanor.mobifitnessdemo.ui.activity.DesignActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper

/**
 * The launch host (see README): starts the stand-in server and points the app at it, opens the
 * launcher activity under Robolectric, or the screen named by -Dlaunch.screen with -Dlaunch.param,
 * and prints what it shows.
 */
@RunWith(RobolectricTestRunner::class)
class Launch {

    @Test
    fun launch() {
        // Without this, io and main-thread work started during setup would still be pending when
        // the tree is printed.
        useImmediateSchedulers()
        val server = StandInServer()
        App.component.serverPrefs.get().baseUrl = server.url
        val screen = System.getProperty("launch.screen").orEmpty()
        // A null intent makes Robolectric use its default intent, which is the launcher case;
        // launch.param may be absent.
        val intent = if (screen.isEmpty()) null
        else DesignActivity.newIntent(RuntimeEnvironment.getApplication(), screen, System.getProperty("launch.param"))
        val activity = Robolectric.buildActivity(DesignActivity::class.java, intent).setup().get()
        // Runs tasks posted to the main looper during setup, so their UI updates appear in the
        // printout.
        ShadowLooper.idleMainLooper()
        println("== ${activity.title} (screen ${activity.intent.getStringExtra(DesignActivity.EXTRA_SCREEN_NAME) ?: DesignActivity.SCREEN_GROUP_SCHEDULE})")
        if (activity.fragment == null) println("   (no component of this part for that screen)")
        print(activity.window.decorView, 1)
        server.close()
    }

    /**
     * Each level adds three spaces of indent. For example, a checked CheckBox with text "Yoga" and
     * id "check" at depth 2 prints "      [x] Yoga (check)".
     */
    private fun print(view: View, depth: Int) {
        // Returning here also skips the whole subtree, so children of a hidden group are never
        // printed.
        if (view.visibility != View.VISIBLE) return
        // Empty text counts as no text, so an empty label with no check state prints nothing.
        val text = (view as? TextView)?.text?.takeIf { it.isNotEmpty() }
        val checked = (view as? Checkable)?.let { if (it.isChecked) "[x]" else "[ ]" }
        if (text != null || checked != null) {
            // A view without an id gets no "(…)" part.
            val id = if (view.id != View.NO_ID) view.resources.getResourceEntryName(view.id) else ""
            println("   ".repeat(depth) + listOfNotNull(checked, text, "($id)".takeIf { id.isNotEmpty() }).joinToString(" "))
        }
        if (view is ViewGroup) (0 until view.childCount).forEach { print(view.getChildAt(it), depth + 1) }
    }
}
