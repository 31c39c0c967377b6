package com.elsanor.mobifitnessdemo.android.integration

/**
 * Stand-in for the push messaging service, which is not part of this build: it sends no token
 * anywhere and only counts the token updates it is asked to schedule.
 */
class ServiceManager {

    /** How many push token updates were scheduled. */
    var pushMessagingTokenUpdates = 0
        private set

    fun schedulePushMessagingTokenUpdate() {
        pushMessagingTokenUpdates++
    }
}
