/*
 * Callback that is handed a non-null AuthorizationMethodsActivity.
 */
package auth.di

import com.app.authorization.ui.AuthorizationMethodsActivity

interface AuthorizationMethodsCallback {
    fun onAuthorizationMethodsActivity(activity: AuthorizationMethodsActivity)
}
