package ui.contracts

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.v_2

interface AdsDialogView : v_2 {
    fun close()
    /**
     * Returns a non-null AppCompatActivity, so callers need no null check.
     */
    fun getHostActivity(): AppCompatActivity
}
