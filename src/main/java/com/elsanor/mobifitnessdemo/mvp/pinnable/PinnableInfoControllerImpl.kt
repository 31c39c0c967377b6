/*
 * Queues pinnable info and delivers it to the single registered container while that container's
 * lifecycle owner is resumed. put stores the payload through ArgsStorage on the io scheduler,
 * pairs the result with the target component id, queues it and signals changesSubject. On resume
 * the controller subscribes to that signal and drains the queue into the container. Pause
 * unsubscribes, and destroy detaches from the owner and discards pending items.
 */
package com.elsanor.mobifitnessdemo.mvp.pinnable

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent

import com.elsanor.mobifitnessdemo.api.SimpleRxSubscriber
import com.elsanor.mobifitnessdemo.domain.model.datasource.ArgsStorage
import com.elsanor.mobifitnessdemo.domain.model.logic.impl.handleThreads

import rx.Subscription
import rx.schedulers.Schedulers
import rx.subjects.BehaviorSubject

class PinnableInfoControllerImpl(private val argsStorage: ArgsStorage)
    : PinnableInfoController, LifecycleObserver {

    /**
     * Insertion-ordered, so pending items are delivered in the order they were stored; equal items
     * are kept once. Filled on the io thread and drained on the main thread, so each use holds its lock.
     */
    private val dataSet = LinkedHashSet<PinnableParamInfo>()
    /**
     * Created with an initial true, and a BehaviorSubject replays its latest value to each new
     * subscriber, so subscribing on resume at once drains items queued while paused.
     */
    private var changesSubject = BehaviorSubject.create<Boolean>(true)
    private var changesSubscription: Subscription? = null
    private var container: PinnableComponentContainer? = null
    private var lifecycleOwner: LifecycleOwner? = null
    // Pinnable info id -> id of the component that receives it
    private val idsMap = mapOf(
            "pinnable_account_tiny_info" to "local/account_tiny_info"
    )

    override fun put(data: PinnableInfo<*>) {
        // Ids absent from idsMap are dropped before anything is stored; only
        // pinnable_account_tiny_info is mapped.
        val componentId = idsMap[data.id] ?: return
        argsStorage.putArgs(data.id, data.data)
                .subscribeOn(Schedulers.io())
                .map { PinnableParamInfo(componentId, it) }
                .doOnNext {
                    synchronized(dataSet) { dataSet.add(it) }
                    changesSubject.onNext(true)
                }
                .subscribe(SimpleRxSubscriber())
    }

    override fun registerReceiver(container: PinnableComponentContainer, lifecycleOwner: LifecycleOwner) {
        // Detaches any previous owner and discards items already queued, so they never reach the
        // new container.
        clearTarget()
        this.container = container
        this.lifecycleOwner = lifecycleOwner
        lifecycleOwner?.lifecycle?.addObserver(this)
    }

    private fun clearTarget() {
        lifecycleOwner?.lifecycle?.removeObserver(this)
        lifecycleOwner = null
        container = null
        synchronized(dataSet) { dataSet.clear() }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    private fun onDestroy() {
        clearTarget()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    private fun onPause() {
        changesSubscription?.unsubscribe()
        changesSubscription = null
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    private fun onResume() {
        // Dropping any existing subscription first keeps a single drain subscription if resume
        // repeats.
        onPause()
        changesSubscription = changesSubject
                .handleThreads()
                .doOnNext { putAllData() }
                .subscribe(SimpleRxSubscriber())
    }

    private fun putAllData() {
        // Copies and empties the queue under the lock, then delivers outside it; with no container
        // set, the copied items are lost.
        val items = synchronized(dataSet) { dataSet.toList().also { dataSet.clear() } }
        items.forEach { container?.putPinnableInfo(it) }
    }
}
