/*
 * Holds one connection error banner whose state lives in three flags, at most one of which is true
 * after any show call. Each show method returns at once when its own error is already displayed;
 * otherwise it clears the other two flags, sets clickability, icon and text, and makes the view
 * visible. reset clears all flags and hides the view, so the next show call runs in full. The
 * layout comes from getLayoutId, which subclasses override.
 */
package com.app.custom

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.p74.player.R

open class ConnectionProblemView(context: Context, attrs: AttributeSet?) :
    FrameLayout(context, attrs) {

    /**
     * These flags keep a repeated show call from re-applying the same error and are read and
     * written by subclasses.
     */
    protected var isNoInternetMessageShow: Boolean
    protected var isNoServerMessageShow: Boolean
    protected var isUnknownErrorShow: Boolean
    protected var connectionProblemIcon: ImageView?
    protected var connectionProblemTextView: TextView?

    init {

        // getLayoutId is open and runs here during construction, so a subclass override runs
        // before that subclass's own fields are set and must not read them.
        View.inflate(context, getLayoutId(), this)

        visibility = GONE

        isNoInternetMessageShow = false
        isNoServerMessageShow = false
        isUnknownErrorShow = false

        connectionProblemIcon =
            findViewById<View>(R.id.connection_problem_icon) as ImageView
        connectionProblemTextView =
            findViewById<View>(R.id.connection_problem_desc_tv) as TextView
    }

    protected open fun getLayoutId() = R.layout.connection_problem_wrapper

    open fun reset() {
        isNoInternetMessageShow = false
        isNoServerMessageShow = false
        isUnknownErrorShow = false
        visibility = GONE
        connectionProblemIcon?.setImageDrawable(null)
    }

    open fun showNoInternetError() {
        if (isNoInternetMessageShow) {
            return
        }
        isNoInternetMessageShow = true
        isNoServerMessageShow = false
        isUnknownErrorShow = false
        // Not clickable for a missing network, while the server and unknown errors make the view
        // clickable.
        setClickable(false)
        connectionProblemIcon?.setImageResource(R.drawable.no_internet_connection)
        connectionProblemTextView?.setText(R.string.no_internet_connection)
        visibility = VISIBLE
    }

    open fun showNoServerError() {
        if (isNoServerMessageShow) {
            return
        }
        isNoServerMessageShow = true
        isNoInternetMessageShow = false
        isUnknownErrorShow = false
        setClickable(true)
        connectionProblemIcon?.setImageResource(R.drawable.no_server_connection)
        connectionProblemTextView?.text = context.getString(R.string.service_unavailable_description)
        visibility = VISIBLE
    }

    open fun showUnknownError() {
        if (isUnknownErrorShow) {
            return
        }
        isUnknownErrorShow = true
        isNoServerMessageShow = false
        isNoInternetMessageShow = false
        setClickable(true)
        connectionProblemIcon?.setImageResource(R.drawable.image_unknown_error)
        connectionProblemTextView?.setText(R.string.unknown_error_description)
        visibility = VISIBLE
    }

    /** The same as [reset]: hides the view and clears the shown error. */
    open fun hide() = reset()

    /** The same as [showNoInternetError]. */
    open fun showNoInternetMessage() = showNoInternetError()

    /** The same as [showNoServerError]. */
    open fun showNoServerMessage() = showNoServerError()
}
