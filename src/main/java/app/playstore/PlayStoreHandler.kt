package app.playstore

import android.app.Activity
import android.content.Context
import android.net.Uri
import install.InlineInstaller
import install.InstallCallback
import install.InstallMode
import install.InstallResult
import install.IntentFactory

class PlayStoreHandler : UrlHandler {
    /**
     * Reading query parameter names throws for a non-hierarchical URI, so such a URI counts as not
     * handled.
     */
    override fun canHandle(uri: Uri) = runCatching {
        when (uri.scheme) {
            "market" -> {
                uri.host == "details" && ("id" in uri.queryParameterNames)
            }

            else -> {
                // This branch covers http, https and every other scheme alike.
                uri.host == "play.google.com" && "id" in uri.queryParameterNames && (uri.path == "/d" || uri.path == "/store/apps/details")
            }
        }
    }.getOrDefault(false)

    override fun launch(context: Context, uri: Uri, callback: InstallCallback) =
        InlineInstaller.deliver(startInlineInstall(context, uri.toInlineInstallUri()), callback)

    fun startInlineInstall(context: Context, uri: Uri): InstallResult {
        return runCatching {
            val intent = IntentFactory.create(uri, false).apply {
                setPackage("com.android.vending")
                putExtra("overlay", true)
                putExtra("callerId", context.packageName)
            }

            // No activity can handle the intent: report failure
            intent.resolveActivity(context.packageManager)
                ?: return InstallResult.failure()
            if (context is Activity) {
                context.startActivityForResult(intent, 0)
            } else {
                context.startActivity(intent)
            }
            InstallResult(true, InstallMode.InlineInstall)
        }.getOrDefault(InstallResult.failure())
    }
}
