package com.elsanor.mobifitnessdemo.android.integration

/**
 * Stand-in for the push messaging service's notification side, which is not part of this build. Only the
 * test panel's presenter is handed it and calls nothing on it yet, so it offers no calls.
 */
class PushNotificationManager
