/*
 * A WorkManager factory that looks up the requested worker class in an injected map and delegates
 * creation to the matching ChildWorkerFactory provider. It returns null when no entry matches or
 * when any exception is thrown, including when the class name cannot be loaded.
 */
package app.worker

import android.content.Context
import androidx.work.ListenableWorker
import androidx.work.WorkerFactory
import androidx.work.WorkerParameters
import javax.inject.Provider

class MapWorkerFactory(
    private val workerFactories: Map<Class<out ListenableWorker>,
    @JvmSuppressWildcards Provider<ChildWorkerFactory>>
) : WorkerFactory() {

    override fun createWorker(
        appContext: Context,
        workerClassName: String,
        workerParameters: WorkerParameters
    ): ListenableWorker? =
        try {
            val foundEntry =
                workerFactories.entries.find { Class.forName(workerClassName).isAssignableFrom(it.key) }
            val factoryProvider = foundEntry?.value
            factoryProvider?.get()?.createWorker(appContext, workerParameters)
        } catch (e: Exception) {
            null
        }
}
