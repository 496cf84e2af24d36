/*
 * Base activity that sends the hardware volume keys to the music stream and records itself as the
 * app's top activity while resumed. On pause it clears that slot only when it still holds this
 * activity, so it never clears a slot held by another one.
 */
package com.app.ui.activity

import android.app.Activity
import android.media.AudioManager
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import provider.AppProvider

open class BaseActivity() : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setVolumeControlStream(AudioManager.STREAM_MUSIC)
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        AppProvider[this].topActivity = this
    }

    override fun onPause() {
        clearActivity()
        super.onPause()
    }

    override fun onStop() {
        super.onStop()
    }

    private fun clearActivity() {
        val topActivity: Activity? = AppProvider[this].topActivity
        if (topActivity != null && topActivity == this) {
            AppProvider[this].topActivity = null
        }
    }
}
