/*
 * Sends user feedback to a backend through ApiService, along with a text block describing the
 * device, the app and the stored subscription. sendMessage first stores the email in preferences.
 * It then defers the request, so the work runs on the IO scheduler when subscribed and the result
 * is delivered on the main thread. The request itself is a blocking execute() call wrapped in
 * Completable.create, and a response without success status is turned into an error.
 */
package app.feedback

import android.content.Context
import android.os.Build
import app.network.ApiService
import app.billing2.ProductSource
import app.billing2.ProductSpecifications
import app.billing2.ProductState
import app.billing2.ProductType
import com.app.App
import email.EmailPreferences
import io.reactivex.rxjava3.core.Completable
import app.core.AppPreferences
import app.common.NetworkUtils
import java.util.Locale

class EmailReportSender(
    private val emailPreferences: EmailPreferences,
    private val apiService: ApiService,
    private val context: Context
) : ReportSender {

    override val userEmail2: String
        get() = emailPreferences.userEmail

    /**
     * The email is saved right away, before subscription, so it stays stored even if the returned
     * Completable is never subscribed or fails.
     */
    override fun sendMessage(mail: String, message: String, sendFrom: String): Completable {
        emailPreferences.userEmail = mail
        return Completable
            .defer {
                sendEmailSingle(
                    sendFrom = sendFrom,
                    email = mail,
                    message = message
                )

            }.subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
            .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
    }


    private fun sendEmailSingle(sendFrom: String, email: String, message: String): Completable =
        createEmailSingle(
            email = email,
            message = message,
            deviceInfo = buildDeviceInfo(sendFrom)
        )

    /**
     * Placeholders are filled in order: SDK level, model, manufacturer, a fixed version string,
     * network type, operator name, install source and sendFrom. The Int SDK level works with %s
     * because %s formats any object.
     */
    override fun buildDeviceInfo(sendFrom: String): String {
        var deviceInfo = "${String.format(
            Locale.getDefault(),
            deviceInfoFormat,
            Build.VERSION.SDK_INT,
            Build.MODEL,
            Build.MANUFACTURER,
            "11.10.2",
            NetworkUtils.getInternetType(),
            NetworkUtils.getOperatorName(),
            App.getDefaultAppName(),
            sendFrom)
        }"

        // Each stored preference int is used as an ordinal index into its enum. A value outside
        // that enum's range throws ArrayIndexOutOfBoundsException.
        val billingSpecs = ProductSpecifications(
            productType = ProductType.values()[AppPreferences.getSubscriptionType(context)],
            productState = ProductState.values()[AppPreferences.getSubscriptionState(context)],
            productSource = ProductSource.values()[AppPreferences.getSubscriptionSource(context)])

        deviceInfo += "\n purchaseInfo: $billingSpecs"

        return deviceInfo
    }

    private fun createEmailSingle(
        email: String,
        message: String,
        deviceInfo: String
    ): Completable = Completable.create { emitter ->
        try {
            // execute() blocks the subscribing thread, which is why sendMessage subscribes on
            // Schedulers.io().
            val response = apiService.sendFeedback(email, deviceInfo, message).execute()

            if (response.isSuccessful) {
                emitter.onComplete()
            } else {
                // A response without success status is reported as a bare Throwable with no
                // message, so subscribers cannot tell it apart from other failures by type.
                emitter.onError(Throwable())
            }
        } catch (e: Exception) {
            // A caught exception is emitted only while the subscriber is still attached.
            if (!emitter.isDisposed()) {
                emitter.onError(e)
            }
        }
    }

    private val deviceInfoFormat = " OS API Level: %s\n" +
            " Model (and Manufacturer): %s(%s)\n" +
            " App version: %s\n" +
            " Internet type: %s\n" +
            " Operator name: %s\n" +
            " Installed from: %s\n" +
            " Send from: %s"

}
