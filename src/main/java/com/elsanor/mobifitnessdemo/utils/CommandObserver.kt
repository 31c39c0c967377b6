package com.elsanor.mobifitnessdemo.utils

import java.util.Queue
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.ConcurrentLinkedQueue
import rx.Observable
import rx.Observer
import rx.functions.Action0
import rx.subjects.PublishSubject
import rx.subjects.Subject

class CommandObserver<T> :Observer<T> {
    private val subject: Subject<T, T> = PublishSubject.create<T>()
    private val commands: Queue<T> = ConcurrentLinkedQueue()
    // Synchronized so the timer thread and a pushing thread never deliver at the same time.
    @Synchronized
    internal fun emitFromBuffer() {
        // Commands stay queued until someone subscribes, and each one is delivered only once.
        while (!commands.isEmpty() && subject.hasObservers()) {
            val c: T? = commands.poll()
            if (c != null)
                subject.onNext(c)
            else
                break
        }
    }

    override fun onCompleted() {
        subject.onCompleted()
    }

    override fun onError(e: Throwable) {
        subject.onError(e)
    }

    override fun onNext(t: T) {
        // Queueing before emitting keeps the commands in order when a subscriber is already
        // present.
        commands.offer(t)
        emitFromBuffer()
    }

    fun observe(): Observable<T> {
        return subject.doOnSubscribe(object: Action0 {
            override fun call() {
                // doOnSubscribe runs before the subscriber is attached. Draining on a timer thread
                // lets hasObservers become true first, so the buffered commands are delivered.
                // The timer is cancelled once it has drained, so its thread ends.
                val timer = Timer()
                timer.schedule(object : TimerTask() {
                    override fun run() {
                        emitFromBuffer()
                        timer.cancel()
                    }
                }, 0)
            }
        }).asObservable()
    }

    /**
     * Commands that were never delivered are discarded.
     */
    fun clearBuffer() {
        if (!commands.isEmpty())
            commands.clear()
    }
}
