package o6

import android.app.Activity
import android.view.View
import android.widget.TextView
import com.app.ui.activity.AutoPlayVideoActivity
import com.app.ui.activity.ZWebViewActivity
import e5.DeepLinksInteractor
import inappmessage.AppUrlAction
import inappmessage.VideoUrlAction
import inappmessage.WebUrlAction
import net.solnoto.zlogger.EventLogger

/**
 * Shows an [InAppMessage] in the main screen's message view and runs its action on a tap: a web
 * address opens in the web-view screen, a video address in the auto-play video screen, an app
 * address goes through the deep links.
 */
class InAppMessageUiElement(
    private val activity: Activity,
    private val view: View,
    private val eventLogger: EventLogger,
    private val deepLinksInteractor: DeepLinksInteractor
) {

    fun show(message: InAppMessage) {
        (view as? TextView)?.text = message.text
        view.visibility = View.VISIBLE
        view.setOnClickListener {
            eventLogger.logEvent("in_app_message_click")
            when (val action = message.action) {
                is AppUrlAction -> deepLinksInteractor.open(action.url)
                is WebUrlAction -> ZWebViewActivity.launchUrl(activity, action.url)
                is VideoUrlAction -> AutoPlayVideoActivity.start(activity, action.url)
                null -> Unit
            }
            hide()
        }
    }

    fun hide() {
        view.visibility = View.GONE
        view.setOnClickListener(null)
    }
}
