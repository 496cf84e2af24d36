package com.app.tools;

import android.os.AsyncTask;

import java.util.concurrent.Executor;

/**
 * A background task in the manner of AsyncTask: doInBackground runs on a worker thread,
 * onPreExecute, onProgressUpdate, onPostExecute and onCancelled on the main thread. Unlike
 * AsyncTask, doInBackground may throw InterruptedException; a run that ends that way counts as
 * cancelled, so onCancelled is called instead of onPostExecute.
 */
public abstract class AsyncTaskBase {

    public enum DownloadState {
        PENDING, RUNNING, FINISHED
    }

    /**
     * The thread pool that tasks may be run on in parallel.
     */
    public static final Executor executor = AsyncTask.THREAD_POOL_EXECUTOR;

    private final Task task = new Task();

    /**
     * params is the very array passed to execute, so a subclass can cast it back to its type.
     */
    protected abstract Object doInBackground(Object[] params) throws InterruptedException;

    protected void onPreExecute() {
    }

    protected void onProgressUpdate(Object... values) {
    }

    protected void onPostExecute(Object result) {
    }

    protected void onCancelled() {
    }

    /**
     * Called from doInBackground; the values reach onProgressUpdate on the main thread.
     */
    protected final void publishProgress(Object... values) {
        task.publish(values);
    }

    public final boolean isCancelled() {
        return task.isCancelled();
    }

    public final boolean cancel(boolean mayInterruptIfRunning) {
        return task.cancel(mayInterruptIfRunning);
    }

    /**
     * Runs the task after the tasks started before it, one at a time, as AsyncTask.execute does.
     */
    public final AsyncTaskBase execute(Object... params) {
        task.execute(params);
        return this;
    }

    public final AsyncTaskBase executeOnExecutor(Executor exec, Object... params) {
        task.executeOnExecutor(exec, params);
        return this;
    }

    public final DownloadState getState() {
        switch (task.getStatus()) {
            case RUNNING:
                return DownloadState.RUNNING;
            case FINISHED:
                return DownloadState.FINISHED;
            default:
                return DownloadState.PENDING;
        }
    }

    private final class Task extends AsyncTask<Object, Object, Object> {

        @Override
        protected Object doInBackground(Object... params) {
            try {
                return AsyncTaskBase.this.doInBackground(params);
            } catch (InterruptedException e) {
                cancel(false);
                return null;
            }
        }

        @Override
        protected void onPreExecute() {
            AsyncTaskBase.this.onPreExecute();
        }

        @Override
        protected void onProgressUpdate(Object... values) {
            AsyncTaskBase.this.onProgressUpdate(values);
        }

        @Override
        protected void onPostExecute(Object result) {
            AsyncTaskBase.this.onPostExecute(result);
        }

        @Override
        protected void onCancelled() {
            AsyncTaskBase.this.onCancelled();
        }

        void publish(Object... values) {
            publishProgress(values);
        }
    }
}
