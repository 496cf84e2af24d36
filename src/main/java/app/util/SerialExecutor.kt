/*
 * A lock-free queue feeds one shared drain runnable, and the scheduled flag lets only one drain
 * run tasks at a time.
 */
package app.util

import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.Executor
import java.util.concurrent.atomic.AtomicBoolean

// Runs submitted tasks one at a time, in submission order, on the delegate executor.
class SerialExecutor(private val delegate: Executor) : Executor {

    private val tasks = ConcurrentLinkedQueue<Runnable>()
    private val runner = DrainRunnable()
    private val scheduled = AtomicBoolean(false)

    private inner class DrainRunnable : Runnable {
        override fun run() {
            drainQueue()
        }
    }

    private fun drainQueue() {
        // The finally block also runs when a task throws, so that exception leaves this drain but
        // queued tasks are still resubmitted.
        try {
            while (true) {
                val task = tasks.poll() ?: break
                task.run()
            }
        } finally {
            // Clearing before rechecking catches a task that execute added while the flag was
            // still set; compareAndSet prevents a second submit.
            scheduled.set(false)
            if (tasks.isNotEmpty() && scheduled.compareAndSet(false, true)) {
                delegate.execute(runner)
            }
        }
    }

    override fun execute(command: Runnable) {
        tasks.add(command)
        if (scheduled.compareAndSet(false, true)) {
            delegate.execute(runner)
        }
    }
}
