/*
 * Turns the launching intent into a screen route and hands it to the attached view. attach first
 * checks a permission. If the permission is missing, it starts the description screen and stops.
 * Otherwise known custom actions are mapped onto fixed data URIs. The intent is then routed by its
 * data, by a shared-link extra, or to the home route.
 */
package app.deeplink2

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import app.deeplink.route.RouteFactory
import com.app.ui.activity.PermissionDescriptionActivity
import permissions.PermissionChecker

class DeepLinkPresenter(
        private val deepLinkInteractor: RouteFactory
) : DeepLinkContract {

    /**
     * Null after detach, and any route produced while no view is attached is dropped.
     */
    private var view: DeepLinkView? = null

    private fun handleSharedLink(bundle: Bundle) {
        val sharedLink = bundle.getString("shared_link")
        // A missing or empty shared_link extra leads to the home route, so no empty URI is parsed.
        if (sharedLink == null || sharedLink.isEmpty()) {
            openDefaultScreen()
            return
        }
        openDeepLink(Uri.parse(sharedLink))
    }

    /**
     * A null URI falls back to the home route.
     */
    private fun openDeepLink(deepLink: Uri?) {
        if (deepLink != null) {
            val screenRoute = deepLinkInteractor.createDeepLinkRoute(deepLink.toString())
            view?.showDeepLink(screenRoute)
        } else {
            openDefaultScreen()
        }
    }

    private fun openDefaultScreen() {
        view?.showDeepLink(deepLinkInteractor.createHomeRoute())
    }

    private fun handleIntent(intent: Intent?) {
        if (intent != null) {
            when {
                // Needs both an action and data. An intent with data but no action skips this
                // branch and is judged by its extras.
                intent.action != null && intent.data != null -> {
                    openDeepLink(intent.data)
                }
                intent.extras != null -> {
                    handleSharedLink(intent.extras!!)
                }
                else -> {
                    openDefaultScreen()
                }
            }
        } else {
            openDefaultScreen()
        }
    }

    private fun applyCustomAction(intent: Intent?) {
        // Sets the intent's data for the four known custom actions so that handleIntent routes
        // them by URI. Any other action leaves the intent unchanged.
        when (intent?.action) {
            "net.solnoto.mobile.customactions.SEARCH" -> {
                intent?.setData(Uri.parse("https://music.example/search"))
            }
            "net.solnoto.mobile.customactions.DOWNLOAD_LIST_FRAGMENT" -> {
                intent?.setData(Uri.parse("https://music.example/mymusic"))
            }
            "net.solnoto.mobile.customactions.DAILY_PLAYLIST" -> {
                intent?.setData(Uri.parse("https://music.example/daily/playlist"))
            }
            "net.solnoto.mobile.customactions.MUSICSET" -> {
                intent?.setData(Uri.parse("https://music.example/musicset"))
            }
        }

    }

    override fun attach(view: DeepLinkView, intent: Intent?, activity: Activity) {
        this.view = view
        // Without the permission no route is shown, even though the view is already attached.
        if (!PermissionChecker().hasPermission(activity)) {
            PermissionDescriptionActivity.start(activity)
            return
        }
        // Must run before handleIntent, because routing reads the data set here.
        applyCustomAction(intent)
        handleIntent(intent)
    }

    override fun detach() {
        this.view = null
    }

    companion object {
        private val TAG = DeepLinkPresenter::class.java.simpleName
    }


}
