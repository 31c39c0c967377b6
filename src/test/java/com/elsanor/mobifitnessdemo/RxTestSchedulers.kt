package com.elsanor.mobifitnessdemo

import rx.Scheduler
import rx.android.plugins.RxAndroidPlugins
import rx.android.plugins.RxAndroidSchedulersHook
import rx.plugins.RxJavaHooks
import rx.schedulers.Schedulers

/** Runs the io and main-thread work of handleThreads() at once, on the test's thread. */
fun useImmediateSchedulers() {
    // Resets first so hooks left by an earlier test, such as a TestScheduler, do not leak in.
    RxJavaHooks.reset()
    RxJavaHooks.setOnIOScheduler { Schedulers.immediate() }
    // The main-thread hook is reset before a new one is registered.
    RxAndroidPlugins.getInstance().reset()
    RxAndroidPlugins.getInstance().registerSchedulersHook(object : RxAndroidSchedulersHook() {
        override fun getMainThreadScheduler(): Scheduler = Schedulers.immediate()
    })
}
