/*
 * Shows email-binding errors; as a LifecycleOwner it supplies the scope the presenter launches
 * requests in.
 */
package app.bindemail2

import androidx.lifecycle.LifecycleOwner
import com.app.bind_email.domain.EmailBindingResponse

interface EmailBindingView: LifecycleOwner {
    fun showEmptyEmailError()
    fun showEmptyPasswordError()
    fun showBindingError(response: EmailBindingResponse)
    fun showInvalidPasswordError()
    fun showInvalidEmailError()
}
