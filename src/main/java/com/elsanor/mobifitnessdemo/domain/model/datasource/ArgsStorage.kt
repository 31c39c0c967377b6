/*
 * Each put emits the id its value is stored under, and getArgs reads a value back by that id.
 */
package com.elsanor.mobifitnessdemo.domain.model.datasource

import rx.Observable

/** Hands values between screens by id. */
interface ArgsStorage {
    fun <T> putArgs(o: T?): Observable<String>
    fun <T> putArgs(id: String, o: T?): Observable<String>
    fun <T> getArgs(id: String, o: T): Observable<T>
    fun removeDeprecated(): Observable<Boolean>
}
