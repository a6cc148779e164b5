/*
 * Zips two streams into Pairs, matching items by position; the shorter stream ends the result.
 */
@file:JvmName("a")
package f.c.f0

import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.functions.BiFunction

fun <T: Any, U: Any> Observable<T>.a(other: ObservableSource<U>): Observable<Pair<T, U>> =
    zipWith(other, BiFunction { t, u -> Pair(t, u) })
