/*
 * Background worker that rebuilds one activity event from its input data and saves it through the
 * use case.
 */
package com.app.user_activity.worker

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.ListenableWorker
import androidx.work.WorkerParameters
import domain.ActivityEventType
import domain.ManageUserActivityEventUseCase
import domain.UserActivityPlace

class UserActivityEventSaveWorker(
    private val manageUserActivityEventUseCase: ManageUserActivityEventUseCase,
    context: Context,
    params: WorkerParameters
) : CoroutineWorker(context, params) {

    override suspend fun doWork(): ListenableWorker.Result {
        // A missing time is not rejected and is saved as -1.
        val time = inputData.getLong(TIME_KEY, -1)
        // Enum values arrive as ordinals. A missing key gives -1, and any index outside the enum's
        // range makes getOrNull return null, so the work fails without saving.
        val type = ActivityEventType.values().getOrNull(inputData.getInt(STATE_KEY, -1))
            ?: return ListenableWorker.Result.failure()
        val place = UserActivityPlace.values().getOrNull(inputData.getInt(PLACE_KEY, -1))
            ?: return ListenableWorker.Result.failure()
        val clarification = inputData.getString(CLARIFICATION_KEY)

        manageUserActivityEventUseCase.save(time, type, place, clarification)
        return ListenableWorker.Result.success()
    }

    companion object {
        /**
         * Keys shared with the code that builds this worker's input Data.
         */
        const val TIME_KEY = "TimeKey"
        const val STATE_KEY = "StateKey"
        const val PLACE_KEY = "PlaceKey"
        const val CLARIFICATION_KEY = "ClarificationKey"
    }
}
