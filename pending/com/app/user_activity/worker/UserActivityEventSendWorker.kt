/*
 * Background worker that asks the use case to send stored activity events and reports success once
 * send() returns; an exception from send() propagates out of doWork.
 */
package com.app.user_activity.worker

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.ListenableWorker
import androidx.work.WorkerParameters
import domain.ManageUserActivityEventUseCase

class UserActivityEventSendWorker(
    private val manageUserActivityEventUseCase: ManageUserActivityEventUseCase,
    context: Context,
    params: WorkerParameters
) : CoroutineWorker(context, params) {

    override suspend fun doWork(): ListenableWorker.Result {
        manageUserActivityEventUseCase.send()
        return ListenableWorker.Result.success()
    }

    companion object
}
