package app.di.component

import app.bindemail2.EmailBindingComponent

/**
 * The components of the screens that App hands out to them.
 */
class CommonComponent {

    fun emailBindingComponent(): EmailBindingComponent = EmailBindingComponent()
}
