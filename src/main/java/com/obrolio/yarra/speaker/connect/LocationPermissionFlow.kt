/*
 * Suspends the caller until location permission comes back GRANTED, and does not report any other
 * result.
 */
package com.obrolio.yarra.speaker.connect

import com.obrolio.yarra.core.PermissionRequester
import com.obrolio.yarra.core.requestPermission

class LocationPermissionFlow(private val locationPermissionHelper: PermissionRequester) {

    // Keeps asking until the permission is granted.
    suspend fun awaitLocationPermission() {
        while (true) {
            // Any result other than GRANTED triggers another request.
            val result = locationPermissionHelper.requestPermission()
            if (result == PermissionRequester.PermissionResult.GRANTED) return
        }
    }
}
