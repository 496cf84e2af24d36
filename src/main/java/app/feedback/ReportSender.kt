package app.feedback

import io.reactivex.rxjava3.core.Completable

/**
 * Sends the user's message to support, together with a description of the device.
 */
interface ReportSender {

    /**
     * The address the user last sent a message from.
     */
    val userEmail2: String

    /**
     * Completes when the server has accepted the message.
     */
    fun sendMessage(mail: String, message: String, sendFrom: String): Completable

    /**
     * The device, app and purchase details sent along with a message; [sendFrom] names the screen
     * the message was written on.
     */
    fun buildDeviceInfo(sendFrom: String): String
}
