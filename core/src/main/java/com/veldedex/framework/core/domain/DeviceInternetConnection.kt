/*
 * Reports the active network's state from the system ConnectivityManager; a missing service or no
 * active network both count as offline.
 */
package com.veldedex.framework.core.domain

import android.content.Context
import android.net.ConnectivityManager

/**
 * Tells ErrorHandler whether an IOException happened while the device was offline.
 */
class DeviceInternetConnection(private val context: Context) {

    fun isConnected(): Boolean {
        val connectivityManager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
        return connectivityManager?.activeNetworkInfo?.isConnected == true
    }
}
