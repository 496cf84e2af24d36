/*
 * Callback that receives an AuthorizationActivity; the parameter is nullable, so implementers must
 * handle null.
 */
package auth.di

import com.app.authorization.ui.AuthorizationActivity

interface AuthorizationActivityCallback {
    fun onAuthorizationActivity(activity: AuthorizationActivity?)
}
