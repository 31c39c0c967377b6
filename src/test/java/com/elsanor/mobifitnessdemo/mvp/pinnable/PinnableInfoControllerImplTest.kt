/*
 * Checks how the graph's PinnableInfoController delivers info to one registered container.
 * Delivery waits until the container's lifecycle is resumed and happens once. Registering a second
 * container drops the first. The info text is kept in argsStorage under its key.
 */
package com.elsanor.mobifitnessdemo.mvp.pinnable

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import com.elsanor.mobifitnessdemo.App
import com.elsanor.mobifitnessdemo.useImmediateSchedulers
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The graph's PinnableInfoController with screens whose lifecycle the test drives. */
@RunWith(RobolectricTestRunner::class)
class PinnableInfoControllerImplTest {
    private val controller by lazy { App.component.pinnableInfoController.get() }
    private val argsStorage by lazy { App.component.argsStorage.get() }

    /**
     * A container whose lifecycle state the test sets directly and which records each delivered
     * info in order.
     */
    private class Screen : PinnableComponentContainer, LifecycleOwner {
        val received = mutableListOf<PinnableParamInfo>()
        private val registry = LifecycleRegistry(this)
        /**
         * Delegates to the registry's currentState, so assigning it moves the lifecycle and
         * dispatches its events.
         */
        var state: Lifecycle.State by registry::currentState
        override fun getLifecycle(): Lifecycle = registry
        override fun putPinnableInfo(info: PinnableParamInfo) {
            received += info
        }
    }

    private val accountInfo = PinnableParamInfo("local/account_tiny_info", ACCOUNT)

    /**
     * Started but not resumed.
     */
    private fun paused() = Screen().apply { state = Lifecycle.State.STARTED }

    @Before
    fun setUp() = useImmediateSchedulers()

    @Test
    fun infoPutWhilePausedReachesTheContainerOnResumeOnce() {
        val screen = paused()
        controller.registerReceiver(screen, screen)
        controller.put(PinnableInfo(ACCOUNT, "Anna, 120 points"))
        // This key is neither delivered to the screen nor stored.
        controller.put(PinnableInfo("pinnable_nobody", "dropped"))
        assertEquals(0, screen.received.size)
        screen.state = Lifecycle.State.RESUMED
        // Pausing and resuming again does not deliver the same info a second time.
        screen.state = Lifecycle.State.STARTED
        screen.state = Lifecycle.State.RESUMED
        assertEquals(listOf(accountInfo), screen.received)
        // The put text is kept in argsStorage under its key.
        assertEquals("Anna, 120 points", argsStorage.getArgs(ACCOUNT, "").toBlocking().first())
        assertEquals("none", argsStorage.getArgs("pinnable_nobody", "none").toBlocking().first())
    }

    @Test
    fun registeringAnotherContainerDropsTheFirst() {
        val (first, second) = listOf(paused(), paused())
        controller.registerReceiver(first, first)
        controller.put(PinnableInfo(ACCOUNT, "old"))
        // The info put for the first container is not delivered to either one.
        controller.registerReceiver(second, second)
        first.state = Lifecycle.State.RESUMED
        second.state = Lifecycle.State.RESUMED
        assertEquals(0, first.received.size + second.received.size)
        controller.put(PinnableInfo(ACCOUNT, "new"))
        assertEquals(listOf(accountInfo), second.received)
        assertEquals(0, first.received.size)
    }

    private companion object {
        const val ACCOUNT = "pinnable_account_tiny_info"
    }
}
