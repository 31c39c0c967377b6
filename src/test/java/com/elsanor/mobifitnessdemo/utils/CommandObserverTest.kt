/*
 * Checks that CommandObserver keeps commands sent while nobody observes and hands each one to the
 * subscriber present at delivery, once.
 */
package com.elsanor.mobifitnessdemo.utils

import java.util.concurrent.TimeUnit
import org.junit.Test
import rx.observers.TestSubscriber

class CommandObserverTest {

    @Test
    fun commandsWaitForASubscriberAndEachIsDeliveredOnce() {
        val commands = CommandObserver<String>()
        commands.onNext("a")
        commands.onNext("b")

        val first = TestSubscriber<String>()
        commands.observe().subscribe(first)
        // Waits up to five seconds for the two kept commands before sending more.
        first.awaitValueCount(2, 5, TimeUnit.SECONDS)
        commands.onNext("c")
        first.assertValues("a", "b", "c")
        first.unsubscribe()

        // Sent after the first subscriber left, d waits for the second subscriber, which does not
        // get a, b or c again.
        commands.onNext("d")
        val second = TestSubscriber<String>()
        commands.observe().subscribe(second)
        second.awaitValueCount(1, 5, TimeUnit.SECONDS)
        second.assertValues("d")
        first.assertValues("a", "b", "c")
    }
}
