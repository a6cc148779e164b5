/*
 * Location helpers: the display name prefers name over address, and coordinates convert to a Maps
 * LatLng.
 */
@file:JvmName("LocationKt")

package io.dortatia.connect.data

import com.google.android.gms.maps.model.LatLng

fun Location.getDisplayName(): String? = name ?: address

fun Location.toLatLng() = LatLng(lat, lng)
