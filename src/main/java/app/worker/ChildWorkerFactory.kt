/*
 * Builds one kind of WorkManager worker from a context and its parameters.
 */
package app.worker

import android.content.Context
import androidx.work.ListenableWorker
import androidx.work.WorkerParameters

interface ChildWorkerFactory {
    fun createWorker(context: Context, params: WorkerParameters): ListenableWorker
}
