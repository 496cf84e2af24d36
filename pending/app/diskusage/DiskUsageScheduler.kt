/*
 * Schedules a recurring background worker that measures disk usage, following DiskUsageConfig.
 * schedule first stores the given context. When the config is disabled, it makes one WorkManager
 * call with the unique work name and returns. Otherwise it enqueues a periodic request with
 * optional constraints and minInterval as input data. Because of the KEEP policy, later calls
 * leave work that is already enqueued as it is.
 */
package app.diskusage

import android.annotation.SuppressLint
import android.content.Context

import androidx.work.Constraints
import androidx.work.Data
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.NetworkType
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager

import java.util.concurrent.TimeUnit

import config.Prefer

import ru.ok.tracer.disk.usage.DiskUsageWorker

object DiskUsageScheduler {
    /**
     * Holds whatever context schedule was last called with.
     */
    @SuppressLint("StaticFieldLeak")
    private lateinit var context: Context

    fun schedule(applicationContext: Context) {
        context = applicationContext
        val config = DiskUsageConfig.getInstance()
        if (!config.isEnabled) {
            WorkManager.getInstance(context).d(FLOAT_DATA_EDIT)
            return
        }
        val constraintsBuilder = Constraints.Builder()

        // Without this flag the worker only runs under restrictive device conditions
        if (!Prefer.getInstance().isConstraintsDisabled()) {
            constraintsBuilder.g(true)
            constraintsBuilder.setRequiredNetworkType(NetworkType.UNMETERED)
            constraintsBuilder.e(true)
        }

        val constraints = constraintsBuilder.build()
        // minInterval is passed under the key string held in SPLITS_BORDER_MULTIPLY; calling
        // toString on a String returns the same text.
        val inputData = Data.Builder()
            .putLong(SPLITS_BORDER_MULTIPLY.toString(), config.minInterval)
                .build()
        // The repeat interval is SPLITS_MULTIPLY in days, so with the current constant the worker
        // runs once a day.
        val worker = PeriodicWorkRequest.Builder(
            DiskUsageWorker::class.java,
            SPLITS_MULTIPLY,
            TimeUnit.DAYS
        )
            .setInputData(inputData)
            .setConstraints(constraints)
            .build()
        // With KEEP, if work under this unique name is already enqueued, it stays. This new
        // request is dropped, including any changed input data or constraints.
        WorkManager.getInstance(context).enqueueUniquePeriodicWork(FLOAT_DATA_EDIT, ExistingPeriodicWorkPolicy.KEEP,worker)
    }

    /**
     * The disabled branch and the enqueue use this same unique name, so both refer to one piece of
     * work.
     */
    private const val FLOAT_DATA_EDIT: String = "tracer.disk.usage.worker"
    private const val SPLITS_MULTIPLY: Long = 1L
    private const val SPLITS_BORDER_MULTIPLY: String = "probability"
}
