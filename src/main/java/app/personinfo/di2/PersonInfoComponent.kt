/*
 * Injection contract: a Factory builds the component, which then injects PersonInfoActivity.
 */
package app.personinfo.di2

import com.app.authorization.personinfo.ui.PersonInfoActivity

interface PersonInfoComponent {
    interface Factory {
        fun create(): PersonInfoComponent
    }

    fun inject(activity: PersonInfoActivity)
}
