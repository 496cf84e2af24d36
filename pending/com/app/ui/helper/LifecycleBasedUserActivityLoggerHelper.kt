/*
 * Registers a lifecycle observer that records a START event for the given place on each resume and
 * an END event on each pause, with the current clarification text. The observer removes itself on
 * destroy. Registration only happens while the lifecycle is still INITIALIZED.
 */
package com.app.ui.helper

import android.util.Log
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import domain.ActivityEventType
import domain.UserActivityPlace
import usecase.SaveAndSendUseCase

class LifecycleBasedUserActivityLoggerHelper(
    private val saveAndSendUseCase: SaveAndSendUseCase
) {

    /**
     * Method for logging activity event START and END.
     */
    fun trackLifecycle(
        lifecycle: Lifecycle,
        place: UserActivityPlace,
        clarification: (() -> String?)?
    ) {
        // A lifecycle that has already moved past INITIALIZED only gets an error log, and no
        // observer is added.
        if (lifecycle.currentState != Lifecycle.State.INITIALIZED) {
            Log.e("LifecycleBasedUALHelper", "Lifecycle must be in INITIALIZED state. Current state is ${lifecycle.currentState}")
            return
        }

        val listener = object : DefaultLifecycleObserver {
            override fun onPause(owner: LifecycleOwner) {
                // The clarification lambda is called anew at each event, so it reports the value
                // at that moment; a null lambda saves a null clarification.
                saveAndSendUseCase.saveAndSend(System.currentTimeMillis(), ActivityEventType.END, place, clarification?.invoke())
                super.onPause(owner)
            }

            override fun onResume(owner: LifecycleOwner) {
                saveAndSendUseCase.saveAndSend(System.currentTimeMillis(), ActivityEventType.START, place, clarification?.invoke())
                super.onResume(owner)
            }

            override fun onDestroy(owner: LifecycleOwner) {
                // Removing the observer on destroy lets the lifecycle drop this observer along
                // with the place and lambda it holds.
                lifecycle.removeObserver(this)
                super.onDestroy(owner)
            }
        }
        lifecycle.addObserver(listener)
    }

    companion object
}
