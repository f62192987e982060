package com.dorbetor.android.network.socketio

import android.content.Context
import io.socket.client.IO
import io.socket.client.Socket

/**
 * The device's live link to the portal, which names the device by its unique ID.
 */
object SocketIO {
    private var socket: Socket? = null

    @Synchronized
    fun initSocketIO(uniqueId: String, context: Context) {
        // Each resume calls this again: the old connection is closed, not left open beside the new one.
        socket?.close()
        val options = IO.Options.builder().setQuery("uniqueId=$uniqueId").build()
        socket = IO.socket("https://device-portal.example", options).connect()
    }
}
