// Stand-in for the GATT session library's status names (com.bluetooth.serial.client.session, not
// served): the readable name of a GATT status code, as ConnectionException reports it.
package com.bluetooth.serial.client.session

object GattStatus {
    const val GATT_SUCCESS = 0
    const val GATT_CONN_TIMEOUT = 8
    const val GATT_CONN_TERMINATE_PEER_USER = 19
    const val GATT_CONN_TERMINATE_LOCAL_HOST = 22
    const val GATT_ERROR = 133
    const val GATT_FAILURE = 257

    @JvmStatic
    fun nameOf(status: Int): String = when (status) {
        GATT_SUCCESS -> "GATT_SUCCESS"
        GATT_CONN_TIMEOUT -> "GATT_CONN_TIMEOUT"
        GATT_CONN_TERMINATE_PEER_USER -> "GATT_CONN_TERMINATE_PEER_USER"
        GATT_CONN_TERMINATE_LOCAL_HOST -> "GATT_CONN_TERMINATE_LOCAL_HOST"
        GATT_ERROR -> "GATT_ERROR"
        GATT_FAILURE -> "GATT_FAILURE"
        else -> "UNKNOWN ($status)"
    }
}
