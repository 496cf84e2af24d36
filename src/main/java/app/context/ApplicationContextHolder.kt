/*
 * Declares a mutable, nullable Android Context property for implementers to hold.
 */
package app.context

import android.content.Context

interface ApplicationContextHolder {

    var applicationContext: Context?
}
