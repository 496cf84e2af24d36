/*
 * Lifecycle-owning dialog view that can close itself and return its AppCompatActivity host.
 */
package ui.contracts

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.LifecycleOwner

interface AdsDialogView : LifecycleOwner {
    fun close()
    fun getHostActivity(): AppCompatActivity
}
