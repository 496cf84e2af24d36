/*
 * Shows a connection error banner that, unlike its parent, keeps an offline-listening button
 * visible in every error state and opens MainActivity when that button is pressed. The parent
 * constructor inflates this class's layout through the overridden getLayoutId before this class's
 * init runs, so the button lookup here finds it. Every layout change re-runs updateConnectionIcon,
 * which hides the icon on short landscape screens and shows it again once there is room and an
 * error is set.
 */
package com.app.custom

import android.content.Context
import android.content.res.Configuration
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import com.app.activity.MainActivity
import com.p74.player.R

class ConnectionProblemTryOfflineView(context: Context, attrs: AttributeSet?) :
        ConnectionProblemView(context, attrs) {

    private val tryOfflineButton: Button

    init {
        tryOfflineButton = findViewById<View>(R.id.button_offline_listening) as Button
        tryOfflineButton.setOnClickListener { onTryOfflineClick(context) }

        addOnLayoutChangeListener { _, _, _, _, _, _, _, _, _ ->
            updateConnectionIcon(context, this)
        }
    }

    /**
     * Does not call super, so it repeats the parent's flag and clickability changes itself, then
     * sets the offline-specific message and shows the button.
     */
    override fun showNoInternetError() {
        if (isNoInternetMessageShow) {
            return
        }
        isNoInternetMessageShow = true
        isNoServerMessageShow = false
        isUnknownErrorShow = false
        setClickable(false)
        connectionProblemIcon?.setImageResource(R.drawable.no_internet_connection)
        connectionProblemTextView?.setText(R.string.no_internet_connection_try_listen_offline)
        tryOfflineButton.visibility = VISIBLE
        visibility = VISIBLE
    }

    override fun showNoServerError() {
        // super returns early when this error is already shown; the button is still made visible
        // either way.
        super.showNoServerError()
        tryOfflineButton.visibility = VISIBLE
    }

    override fun showUnknownError() {
        super.showUnknownError()
        tryOfflineButton.visibility = VISIBLE
    }

    override fun getLayoutId(): Int {
        return R.layout.connection_problem_try_offline
    }

    companion object {
        private fun onTryOfflineClick(context: Context) {
            context.startActivity(MainActivity.createIntent(context, 0))
        }

        private fun updateConnectionIcon(context: Context, connectionView: ConnectionProblemTryOfflineView) {
            val config = context.getResources().getConfiguration()
            // Example: screenHeightDp 400 in landscape hides the icon; in portrait with any error
            // flag set the icon is shown; with no flag set and enough room, visibility is left
            // unchanged.
            if (config.screenHeightDp < 600 && config.orientation == Configuration.ORIENTATION_LANDSCAPE) { //hide icon in landscape with small space(less then 600dp height)
                connectionView.connectionProblemIcon?.visibility = View.GONE
            } else if (connectionView.isNoInternetMessageShow ||
                    connectionView.isNoServerMessageShow ||
                    connectionView.isUnknownErrorShow) {
                connectionView.connectionProblemIcon?.visibility = View.VISIBLE
            }
            connectionView.connectionProblemIcon?.parent?.requestLayout()

        }
    }
}
